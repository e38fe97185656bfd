/*
 * Exercises the buffered file sink made by its factory. A synced seek overwrites in place, and
 * bytes written after the last sync still reach the file at the position where they were written,
 * even when a seek or a length change follows before the next sync.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.sink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BufferedFileSinkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes from offset 1 of an array that has one extra leading byte, so the sink must honour
     * the offset; for "abc" the array has four bytes and three are written.
     */
    private static void write(FileSink sink, String s) throws Exception {
        byte[] b = ("#" + s).getBytes(StandardCharsets.UTF_8);
        sink.write(b, 1, b.length - 1);
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void seekableSinkOverwritesAtTheSyncedPosition() throws Exception {
        BufferedFileSink.Factory factory = new BufferedFileSink.Factory();
        assertTrue(factory.supportsSeek());
        File file = tmp.newFile();
        FileSink sink = factory.create(file);
        write(sink, "abc");
        sink.sync();
        assertEquals("abc", read(file));
        sink.seek(1);
        write(sink, "Z");
        sink.sync();
        sink.close();
        assertEquals("aZc", read(file));
    }

    @Test
    public void unsyncedBytesLandWhereTheyWereWrittenBeforeASeekOrTruncation() throws Exception {
        File file = tmp.newFile();
        FileSink sink = new BufferedFileSink.Factory().create(file);
        write(sink, "abcdef");
        sink.sync();
        write(sink, "XY");
        // This seek happens while "XY" is still pending; the expected file shows "XY" stored at
        // offset 6, after the synced "abcdef", before "Z" replaces "b" at offset 1.
        sink.seek(1);
        write(sink, "Z");
        sink.close();
        assertEquals("aZcdefXY", read(file));

        sink = new BufferedFileSink.Factory().create(file);
        sink.seek(8);
        write(sink, "Q");
        // The "Q" written at offset 8 and never synced is cut away by truncating to two bytes,
        // which leaves "aZ".
        sink.setLength(2);
        sink.close();
        assertEquals("aZ", read(file));
    }
}
