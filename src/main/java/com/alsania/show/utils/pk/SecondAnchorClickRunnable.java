/*
 * Deferred action for SecondAnchorClickListener: it passes the bound anchor's room id to
 * MultiPkLayout.enterRoom, which decides whether the jump is allowed.
 */
package com.alsania.show.utils.pk;

class SecondAnchorClickRunnable implements Runnable {
    final SecondAnchorClickListener f;

    SecondAnchorClickRunnable(SecondAnchorClickListener secondanchorclicklistener) {
        f = secondanchorclicklistener;
    }

    @Override
    public void run() {
        f.layout.enterRoom(f.rank.getAnchorInfo().getRoomId());
    }
}
