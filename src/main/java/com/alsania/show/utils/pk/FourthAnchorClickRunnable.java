/*
 * Deferred action for FourthAnchorClickListener: it reads the bound anchor's room id and passes it
 * to MultiPkLayout.enterRoom, which applies the room-switch checks.
 */
package com.alsania.show.utils.pk;

class FourthAnchorClickRunnable implements Runnable {
    final FourthAnchorClickListener f;

    FourthAnchorClickRunnable(FourthAnchorClickListener fourthanchorclicklistener) {
        f = fourthanchorclicklistener;
    }

    @Override
    public void run() {
        f.layout.enterRoom(f.rank.getAnchorInfo().getRoomId());
    }
}
