/*
 * Deferred action for ThirdAnchorClickListener: it passes the bound anchor's room id to
 * MultiPkLayout.enterRoom for the room-switch checks.
 */
package com.alsania.show.utils.pk;

class ThirdAnchorClickRunnable implements Runnable {
    final ThirdAnchorClickListener f;

    ThirdAnchorClickRunnable(ThirdAnchorClickListener thirdanchorclicklistener) {
        f = thirdanchorclicklistener;
    }

    @Override
    public void run() {
        f.layout.enterRoom(f.rank.getAnchorInfo().getRoomId());
    }
}
