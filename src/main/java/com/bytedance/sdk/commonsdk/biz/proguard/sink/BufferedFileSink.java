package com.bytedance.sdk.commonsdk.biz.proguard.sink;

import com.bytedance.sdk.commonsdk.biz.proguard.output.SinkProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A {@link FileSink} which buffers writes in memory on top of a {@link RandomAccessFile}.
 */
public class BufferedFileSink implements FileSink {

    private final BufferedOutputStream out;
    private final RandomAccessFile file;
    private final FileDescriptor fd;

    BufferedFileSink(File logFile) throws IOException {
        file = new RandomAccessFile(logFile, "rw");
        fd = file.getFD();
        // The stream shares the file's descriptor, so flushed bytes land at the file pointer; seek
        // and setLength flush first, so buffered bytes land where they were written.
        out = new BufferedOutputStream(new FileOutputStream(file.getFD()));
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
    }

    @Override
    public void sync() throws IOException {
        // Flush first: bytes still held in the buffer would otherwise miss the sync.
        out.flush();
        fd.sync();
    }

    @Override
    public void close() throws IOException {
        // Closing the stream flushes remaining buffered bytes before the file itself is closed.
        out.close();
        file.close();
    }

    @Override
    public void seek(long position) throws IOException {
        out.flush();
        file.seek(position);
    }

    @Override
    public void setLength(long newLength) throws IOException {
        out.flush();
        file.setLength(newLength);
    }

    public static class Factory implements SinkProvider.Factory {
        @Override
        public boolean supportsSeek() {
            return true;
        }

        @Override
        public FileSink create(File file) throws IOException {
            return new BufferedFileSink(file);
        }
    }
}
