/*
 * An IQ packet whose child element is always b in the com:message:broadcasts namespace, wrapping a
 * body string.
 */
package com.galvavik.poker.bean;

import java.io.Serializable;

import org.jivesoftware.smack.packet.IQ;

/**
 * @Description 广播的IQ包
 */
public class Broadcasts extends IQ implements Serializable {
    private String body;

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public String getChildElementXML() {
        // Serializing without a body fails at once with RuntimeException. The body is inserted
        // unescaped, so it must already be valid XML content.
        if (this.getBody() == null) {
            throw new RuntimeException("Broadcasts body is empty");
        }
        return "<" + this.getElementName() + " xmlns=\"" + this.getNamespace() + "\">" + this.getBody() + "</"
                + this.getElementName() + ">";
    }

    public String getElementName() {
        return "b";
    }

    public String getNamespace() {
        return "com:message:broadcasts";
    }
}
