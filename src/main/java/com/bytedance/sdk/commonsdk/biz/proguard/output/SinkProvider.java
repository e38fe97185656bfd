package com.bytedance.sdk.commonsdk.biz.proguard.output;

import com.bytedance.sdk.commonsdk.biz.proguard.sink.FileSink;

import java.io.File;
import java.io.IOException;

/**
 * How a download engine gets the sink it writes a file through.
 */
public final class SinkProvider {
    public interface Factory {
        /** Whether the sinks made can seek, i.e. a download can resume into them. */
        boolean supportsSeek();

        FileSink create(File file) throws IOException;
    }
}
