package com.alsania.view.room;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.alsania.domain.pk.PKFKStatusInfo;
import com.alsania.domain.pk.PKFKUserInfo;

import java.util.List;

/**
 * The score bar of the fight-the-landlord PK. In the call-king phase it has one segment per
 * anchor, as wide as that anchor's share of the money and coloured by the anchor's colorId; in
 * the fight phase two segments, our side red (#e91f0c) and the other blue (#0090ff), the first
 * anchor of the list being this room's. The score-fly checks report a side whose money grew since
 * the last check; the warning blinks the bar until it ends.
 */
public class PKFKProgressBarContainer extends LinearLayout {
    private static final int OUR_COLOR = Color.parseColor("#e91f0c");
    private static final int OTHER_COLOR = Color.parseColor("#0090ff");
    private static final int[] CALL_KING_COLORS = {OUR_COLOR, OTHER_COLOR, Color.parseColor("#ffb400"),
            Color.parseColor("#2bc45b"), Color.parseColor("#9b51e0")};

    private boolean currentAnchorKing;
    private int lastLeftMoney;
    private int lastRightMoney;

    public PKFKProgressBarContainer(Context context) {
        this(context, null);
    }

    public PKFKProgressBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private View addSegment(int color) {
        View segment = new View(getContext());
        segment.setBackgroundColor(color);
        int height = (int) (12 * getResources().getDisplayMetrics().density);
        addView(segment, new LayoutParams(0, height, 1));
        return segment;
    }

    private void setShare(int index, int money) {
        View segment = getChildAt(index);
        if (segment != null) {
            LayoutParams params = (LayoutParams) segment.getLayoutParams();
            // An anchor without money still shows a sliver.
            params.weight = Math.max(money, 1);
            segment.setLayoutParams(params);
        }
    }

    public void addCallKingChildren(List<PKFKUserInfo> users) {
        removeAllViews();
        for (PKFKUserInfo user : users) {
            addSegment(CALL_KING_COLORS[Math.abs(user.getColorId()) % CALL_KING_COLORS.length]);
        }
        changeCallKingProgress(users, false);
    }

    public void changeCallKingProgress(List<PKFKUserInfo> users, boolean animate) {
        if (getChildCount() != users.size()) {
            addCallKingChildren(users);
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            setShare(i, users.get(i).getMoney());
        }
    }

    /** The first segment holds the other side's money, the second the landlord's (see changeFightKingProgress). */
    public void addFightKingChildren(List<PKFKUserInfo> users, View leftHead, View rightHead) {
        removeAllViews();
        currentAnchorKing = !users.isEmpty() && users.get(0).getIsLandlord() == 1;
        int landlordColor = currentAnchorKing ? OUR_COLOR : OTHER_COLOR;
        int farmerColor = currentAnchorKing ? OTHER_COLOR : OUR_COLOR;
        addSegment(farmerColor);
        addSegment(landlordColor);
        leftHead.setBackgroundColor(landlordColor);
        rightHead.setBackgroundColor(farmerColor);
        lastLeftMoney = 0;
        lastRightMoney = 0;
    }

    public void changeFightKingProgress(int farmerMoney, int landlordMoney, boolean animate) {
        setShare(0, farmerMoney);
        setShare(1, landlordMoney);
    }

    public boolean isCurrentAnchorKing() {
        return currentAnchorKing;
    }

    /** True when the landlord's money grew since the last check and the change is to be animated. */
    public boolean isShowLeftScoreFly(int leftMoney, int rightMoney, boolean animate) {
        boolean grew = leftMoney > lastLeftMoney;
        lastLeftMoney = leftMoney;
        return animate && grew;
    }

    /** True when the other side's money grew since the last check and the change is to be animated. */
    public boolean isShowRightScoreFly(int leftMoney, int rightMoney, boolean animate) {
        boolean grew = rightMoney > lastRightMoney;
        lastRightMoney = rightMoney;
        return animate && grew;
    }

    public void refreshPKValues() {
        endPKFKWarning();
        removeAllViews();
        currentAnchorKing = false;
        lastLeftMoney = 0;
        lastRightMoney = 0;
    }

    public void startPKFKWarning(PKFKStatusInfo status) {
        Animation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }

    public void endPKFKWarning() {
        clearAnimation();
    }
}
