/*
 * Click handler for the fourth slot's info area, which bindRankItem attaches when list index 2 is
 * bound and there are not exactly three anchors. A tap passes a FourthAnchorClickRunnable to the
 * activity's checkAndRun.
 */
package com.alsania.show.utils.pk;

import android.view.View;

class FourthAnchorClickListener
        implements android.view.View.OnClickListener {

    final MultiPkLayout layout;
    final MultiPkLayout.PkAnchorRank rank;

    FourthAnchorClickListener(MultiPkLayout multipklayout, MultiPkLayout.PkAnchorRank pkanchorrank) {
        this.layout = multipklayout;
        this.rank = pkanchorrank;
    }

    @Override
    public void onClick(View v) {
        layout.activity.checkAndRun(
                new FourthAnchorClickRunnable(this));
    }
}
