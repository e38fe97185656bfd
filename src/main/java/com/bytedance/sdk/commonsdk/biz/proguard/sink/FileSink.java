package com.bytedance.sdk.commonsdk.biz.proguard.sink;

import java.io.IOException;

/**
 * An abstraction over files.
 */
public interface FileSink {
  void write(byte[] buffer, int offset, int length) throws IOException;

  /** Ensure all data and metadata has been written to the underlying disk. */
  void sync() throws IOException;

  void close() throws IOException;

  /** Set the file pointer from the beginning. */
  void seek(long position) throws IOException, IllegalAccessException;

  void setLength(long newLength) throws IOException, IllegalAccessException;
}
