/*
 * Click handler for the second slot's info area, attached by bindRankItem for list index 1. A tap
 * passes a SecondAnchorClickRunnable to the activity's checkAndRun.
 */
package com.alsania.show.utils.pk;

import android.view.View;

class SecondAnchorClickListener
        implements android.view.View.OnClickListener {
    final MultiPkLayout layout;
    final MultiPkLayout.PkAnchorRank rank;

    SecondAnchorClickListener(MultiPkLayout multipklayout, MultiPkLayout.PkAnchorRank pkanchorrank) {
        this.layout = multipklayout;
        this.rank = pkanchorrank;
    }

    @Override
    public void onClick(View v) {
        layout.activity.checkAndRun(
                new SecondAnchorClickRunnable(this));
    }
}
