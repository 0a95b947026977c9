/*
 * Stand-in helper of the XMPP chat-server stand-in (ChatServer): one received XML stanza read from
 * an XmlPull parser into a small tree, and the escaping used when stanzas are written.
 */
package standin.chat;

import org.xmlpull.v1.XmlPullParser;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Xml {
    final String name;
    final Map<String, String> attrs = new HashMap<>();
    final List<Xml> children = new ArrayList<>();
    String text = "";

    private Xml(String name) {
        this.name = name;
    }

    /** Reads the element the parser stands on (a START_TAG) up to its end tag. */
    static Xml read(XmlPullParser parser) throws Exception {
        Xml element = new Xml(parser.getName());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            element.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                element.children.add(read(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                break;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new EOFException("stream ended inside <" + element.name + ">");
            }
        }
        element.text = text.toString();
        return element;
    }

    String attr(String key) {
        return attrs.get(key);
    }

    Xml child(String childName) {
        for (Xml child : children) {
            if (child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    String childText(String childName) {
        Xml child = child(childName);
        return child == null ? null : child.text;
    }

    static String esc(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
