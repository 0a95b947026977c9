package com.galvavik.poker.bean;

/**
 * A packet handed on by the server: sender, the real recipient, its namespace and body, sent as
 * JSON in the body of a forward message.
 */
public class ForwardPacket {
    private String from;
    private String to;
    private String namespace;
    private String body;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
