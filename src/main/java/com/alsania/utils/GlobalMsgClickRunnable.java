/*
 * Deferred action handed to exitRoomAndRun; once the room is left, it opens the clicked message's
 * room.
 */
package com.alsania.utils;

class GlobalMsgClickRunnable
        implements Runnable
{

    final GlobalMsgClickListener listener;

    GlobalMsgClickRunnable(GlobalMsgClickListener clickListener)
    {
        listener = clickListener;
    }

    @Override
    public void run()
    {
        listener.manager.openRoom(listener.item);
    }
}
