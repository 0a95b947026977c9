/*
 * Deferred action for ThirdAnchorInfoClickListener: it passes the bound anchor's room id to
 * MultiPkLayout.enterRoom, which decides whether switching rooms is allowed.
 */
package com.alsania.show.utils.pk;

class ThirdAnchorInfoClickRunnable implements Runnable {
    final ThirdAnchorInfoClickListener f;

    ThirdAnchorInfoClickRunnable(ThirdAnchorInfoClickListener thirdanchorinfoclicklistener) {
        f = thirdanchorinfoclicklistener;
    }

    @Override
    public void run() {
        f.layout.enterRoom(f.rank.getAnchorInfo().getRoomId());
    }
}
