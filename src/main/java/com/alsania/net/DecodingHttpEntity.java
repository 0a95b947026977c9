package com.alsania.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps an entity whose body is encoded and exposes it decoded; subclasses supply only the
 * decoder.
 */
abstract class DecodingHttpEntity extends HttpEntityWrapper {

  // Cache the decoded stream to return the same instance if called twice.
  private InputStream cachedStream;

  public DecodingHttpEntity(HttpEntity wrapped) {
    super(wrapped);
  }

  // Get a decoded (decompressed, ...) input stream.
  abstract InputStream decodeStream(InputStream in) throws IOException;

  // Open and decode the stream. When decoding throws an IOException the
  // original input stream is closed.
  private InputStream openDecodedStream() throws IOException {
    // Get the original stream.
    InputStream in = super.getContent();

    // Closes the raw stream if the decoder cannot be built, so the connection's stream is not left
    // open.
    try {
      return decodeStream(in);
    } catch (IOException ioe) {
      in.close();
      throw ioe;
    }
  }

  // Returns a cached decoded stream for streaming content.
  @Override
  public InputStream getContent() throws IOException {
    // Streaming content can be read only once, so every call returns the same decoded stream.
    // Repeatable content gets a fresh decoder each call.
    if (super.isStreaming()) {
      if (cachedStream == null) {
        cachedStream = openDecodedStream();
      }
      return cachedStream;
    } else {
      return openDecodedStream();
    }
  }

  @Override
  public void writeTo(final OutputStream out) throws IOException {
    if (out == null) {
      throw new IllegalArgumentException("Output stream may not be null");
    }

    // Goes through getContent(), so a streaming entity writes from its cached stream and closes it
    // afterwards.
    InputStream in = getContent();

    try {
      byte[] tmp = new byte[2048];
      int l;
      while ((l = in.read(tmp)) != -1) {
        out.write(tmp, 0, l);
      }
    } finally {
      in.close();
    }
  }
}
