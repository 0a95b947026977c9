/*
 * Stand-in of the XMPP chat server (see ChatServer): one client connection. Speaks the client side
 * of XMPP that Smack 3.2.1 uses: plain stream (no STARTTLS offered, so SecurityMode.enabled goes on
 * without it), SASL PLAIN, stream restart, resource bind and session, then hands messages, presence
 * and IQs to the server. Whitespace keep-alives are skipped by the parser.
 */
package standin.chat;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class ClientSession implements Runnable {
    private static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String BIND = "urn:ietf:params:xml:ns:xmpp-bind";
    static final String JSON = "urn:xmpp:json:0";

    private final ChatServer server;
    private final Socket socket;
    private volatile Writer out;
    /** The domain the client asked for in its stream header; echoed as the service name. */
    String domain = "localhost";
    String uid;
    String resource;
    volatile boolean bound;

    ClientSession(ChatServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    String fullJid() {
        return uid + "@" + domain + "/" + resource;
    }

    @Override
    public void run() {
        try {
            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            // After SASL success the client opens a new stream on the same socket: a new parser
            // reads it (the client waits for <success/>, so the old parser has read nothing of it).
            while (readStream(in)) {
            }
        } catch (Exception e) {
            // the client went away or sent broken XML: the session ends
        } finally {
            close();
            server.closed(this);
        }
    }

    /** Reads one stream; returns true when the client restarts it after authenticating. */
    private boolean readStream(Reader in) throws Exception {
        XmlPullParser parser = new MXParser();
        parser.setInput(in);
        int event = parser.next();
        while (event != XmlPullParser.START_TAG) {
            if (event == XmlPullParser.END_DOCUMENT) {
                return false;
            }
            event = parser.next();
        }
        if (parser.getAttributeValue(null, "to") != null) {
            domain = parser.getAttributeValue(null, "to");
        }
        send("<?xml version='1.0'?><stream:stream xmlns=\"jabber:client\""
                + " xmlns:stream=\"http://etherx.jabber.org/streams\" id=\"" + Integer.toHexString(hashCode())
                + "\" from=\"" + Xml.esc(domain) + "\" version=\"1.0\"><stream:features>"
                + (uid == null ? "<mechanisms xmlns=\"" + SASL + "\"><mechanism>PLAIN</mechanism></mechanisms>"
                : "<bind xmlns=\"" + BIND + "\"/><session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/>")
                + "</stream:features>");
        while (true) {
            event = parser.next();
            if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
                send("</stream:stream>"); // the client closed its stream
                return false;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            Xml stanza = Xml.read(parser);
            if (uid == null) {
                if (stanza.name.equals("auth") && authenticate(stanza)) {
                    return true;
                }
            } else if (stanza.name.equals("iq")) {
                handleIq(stanza);
            } else if (stanza.name.equals("message") && bound) {
                server.onMessage(this, stanza);
            } else if (stanza.name.equals("presence") && bound) {
                server.onPresence(this, stanza);
            }
        }
    }

    /** SASL PLAIN: [authzid] NUL uid NUL token, checked by the server's token check. */
    private boolean authenticate(Xml auth) {
        String[] parts = {};
        try {
            parts = new String(Base64.getDecoder().decode(auth.text.trim()), StandardCharsets.UTF_8).split("\0", -1);
        } catch (IllegalArgumentException ignored) {
        }
        if (!"PLAIN".equals(auth.attr("mechanism"))) {
            send("<failure xmlns=\"" + SASL + "\"><invalid-mechanism/></failure>");
        } else if (parts.length == 3 && server.checkToken(parts[1], parts[2])) {
            uid = parts[1];
            send("<success xmlns=\"" + SASL + "\"/>");
            return true;
        } else {
            send("<failure xmlns=\"" + SASL + "\"><not-authorized/></failure>");
        }
        return false;
    }

    private void handleIq(Xml iq) {
        String id = iq.attr("id") == null ? "" : Xml.esc(iq.attr("id"));
        String type = iq.attr("type");
        if (!"get".equals(type) && !"set".equals(type)) {
            return; // results and errors need no answer
        }
        String head = "<iq type=\"result\" id=\"" + id + "\" from=\"" + Xml.esc(domain) + "\">";
        Xml bind = iq.child("bind");
        Xml query = iq.child("query");
        Xml json = iq.child("json");
        if (bind != null) {
            resource = bind.childText("resource");
            if (resource == null || resource.trim().isEmpty()) {
                resource = "standin" + Integer.toHexString(hashCode());
            }
            bound = true;
            send(head + "<bind xmlns=\"" + BIND + "\"><jid>" + Xml.esc(fullJid()) + "</jid></bind></iq>");
        } else if (!bound) {
            send("<iq type=\"error\" id=\"" + id + "\"><error type=\"auth\"><not-authorized"
                    + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
        } else if (iq.child("session") != null || iq.child("ping") != null) {
            send(head + "</iq>");
        } else if (query != null && "jabber:iq:roster".equals(query.attr("xmlns"))) {
            send(head + "<query xmlns=\"jabber:iq:roster\"/></iq>"); // no roster: chats go by uid
        } else if (json != null && JSON.equals(json.attr("xmlns"))) {
            // a room request (join 104, heartbeat 109, room chat...): answered with its status
            send(head + "<json xmlns=\"" + JSON + "\">" + Xml.esc(server.onRoomRequest(this, json.text))
                    + "</json></iq>");
        } else {
            send("<iq type=\"error\" id=\"" + id + "\" from=\"" + Xml.esc(domain) + "\"><error type=\"cancel\">"
                    + "<service-unavailable xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
        }
    }

    /** Writes a message stanza to this client. */
    void sendMessage(String from, String type, String body) {
        send("<message type=\"" + type + "\" from=\"" + Xml.esc(from) + "\" to=\"" + Xml.esc(fullJid())
                + "\"><body>" + Xml.esc(body) + "</body></message>");
    }

    synchronized void send(String xml) {
        if (out == null) {
            return; // not started yet
        }
        try {
            out.write(xml);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
