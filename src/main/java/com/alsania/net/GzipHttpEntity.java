package com.alsania.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Exposes a gzip-compressed response body as plain bytes.
 */
public class GzipHttpEntity extends DecodingHttpEntity {

  public GzipHttpEntity(HttpEntity wrapped) {
    super(wrapped);
  }

  @Override
  InputStream decodeStream(final InputStream in) throws IOException {
    // GZIPInputStream reads the gzip header at once, so a body that is not gzip throws here. The
    // parent then closes the raw stream.
    return new GZIPInputStream(in);
  }

  // Clear any Content-Encoding header entries.
  @Override
  public Header getContentEncoding() {
    return null;
  }

  // When decoding we do not know the content length in advance.
  @Override
  public long getContentLength() {
    return -1;
  }
}
