/*
 * An IQ packet of type SET whose child element name, namespace and body are all supplied by the
 * caller before it is sent.
 */
package com.galvavik.poker.bean;

import java.io.Serializable;

import org.jivesoftware.smack.packet.IQ;

public class GameMessage extends IQ implements Serializable {

    private String namespace;
    private String elementName;
    private String body;

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementName() {
        return this.elementName;
    }

    public String getNamespace() {
        return this.namespace;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return this.body;
    }

    /**
     * Every message is marked SET when it is constructed; callers can still change the type
     * through IQ.setType.
     */
    public GameMessage() {
        super.setType(Type.SET);
    }

    @Override
    public String getChildElementXML() {
        // Name and namespace are not checked, so an unset one is concatenated as the text "null".
        if (this.getBody() == null) {
            throw new RuntimeException("body is empty");
        }
        return "<" + this.getElementName() + " xmlns=\"" + this.getNamespace() + "\">" + this.getBody() + "</"
                + this.getElementName() + ">";
    }

}
