/*
 * Mutable holder for one outgoing request: a tag, an HttpMethod header, a raw byte payload and two
 * HashMap<String, Object> parameter maps. It has only plain getters and setters, so every field
 * stays null until it is set, and readers must handle null. Nothing here checks the fields against
 * each other.
 */
package app.stream.listener;

import live.stream.config.HttpMethod;

import java.util.HashMap;

public class StreamPacket {

    private String tag;

    private HttpMethod header;

    private byte[] payload;

    private HashMap<String, Object> objectParams;

    private HashMap<String, Object> stringParams;

    public byte[] getPayload() {
        return payload;
    }

    public HashMap<String, Object> getObjectParams() {
        return objectParams;
    }

    public HashMap<String, Object> getStringParams() {
        return stringParams;
    }

    public String getTag() {
        return tag;
    }

    public HttpMethod getHeader() {
        return header;
    }

    /**
     * The array reference is stored as given, not copied. Later changes to the caller's array
     * therefore show through getPayload, and the same holds for both maps set below.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setObjectParams(HashMap<String, Object> objectParams) {
        this.objectParams = objectParams;
    }

    public void setStringParams(HashMap<String, Object> stringParams) {
        this.stringParams = stringParams;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setHeader(HttpMethod header) {
        this.header = header;
    }
}
