/*
 * An OkHttp request body holding one string as UTF-8 bytes. The string is encoded once in setBody,
 * so contentLength always matches what writeTo writes, and the body can be written more than once.
 */
package com.taltatec.body;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** A request body of one string, its type set with setBody. */
public class StringRequestBody extends RequestBody {
    private MediaType mediaType;
    /**
     * The bytes start empty, so a body never given setBody sends zero bytes and has a null content
     * type.
     */
    private byte[] bytes = new byte[0];

    public void setBody(MediaType mediaType, String body) {
        this.mediaType = mediaType;
        this.bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws java.io.IOException {
        sink.write(bytes);
    }
}
