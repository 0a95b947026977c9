package com.alsania.show.utils;

/** What a flying-screen view tells its manager about the channel (lane) index it flies in. */
public interface FlyScreenCallback {
    /** The message has left the screen. */
    void onFlyEnd(int index);

    /** The message's tail has passed the exit offset: the channel may take the next one. */
    void onChannelFree(int index);
}
