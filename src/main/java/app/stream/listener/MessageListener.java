/*
 * Single callback receiving one String; StreamController.sendPacket takes it as a parameter.
 */
package app.stream.listener;

public interface MessageListener {
    void onMessage(String callback);
}
