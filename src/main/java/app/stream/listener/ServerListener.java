/*
 * Receives a peer count with its peers array, and disconnect notices.
 */
package app.stream.listener;

public interface ServerListener {
    void onPeersUpdate(int peerNum, String[] peers);

    void onDisconnected();
}
