/*
 * Click handler for the third slot's info area when exactly three anchors are bound and the slot
 * holds list index 2. A tap passes a ThirdAnchorInfoClickRunnable to checkAndRun.
 */
package com.alsania.show.utils.pk;

import android.view.View;

class ThirdAnchorInfoClickListener
        implements android.view.View.OnClickListener {

    final MultiPkLayout layout;
    final MultiPkLayout.PkAnchorRank rank;

    ThirdAnchorInfoClickListener(MultiPkLayout multipklayout, MultiPkLayout.PkAnchorRank pkanchorrank) {
        this.layout = multipklayout;
        this.rank = pkanchorrank;
    }

    @Override
    public void onClick(View v) {
        layout.activity.checkAndRun(
                new ThirdAnchorInfoClickRunnable(this));
    }
}
