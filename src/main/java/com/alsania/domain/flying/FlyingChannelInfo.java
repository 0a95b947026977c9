package com.alsania.domain.flying;

/**
 * One lane of the flying screen: freeState -1 empty, 0 free for the next message (the last one
 * has left its start), 1 taken; count is the messages still flying in it.
 */
public class FlyingChannelInfo {
    public int freeState = -1;
    public int count;
}
