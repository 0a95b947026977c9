/*
 * Click handler for the third slot's info area when that slot is filled from list index 3, with
 * four or more anchors. A tap passes a ThirdAnchorClickRunnable to checkAndRun.
 */
package com.alsania.show.utils.pk;

import android.view.View;

class ThirdAnchorClickListener
        implements android.view.View.OnClickListener {
    final MultiPkLayout layout;
    final MultiPkLayout.PkAnchorRank rank;

    ThirdAnchorClickListener(MultiPkLayout multipklayout, MultiPkLayout.PkAnchorRank pkanchorrank) {
        this.layout = multipklayout;
        this.rank = pkanchorrank;
    }

    @Override
    public void onClick(View v) {
        layout.activity.checkAndRun(
                new ThirdAnchorClickRunnable(this));
    }
}
