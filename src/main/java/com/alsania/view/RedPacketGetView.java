package com.alsania.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One grabbable red packet shown over the room: a tag with the sender's name, stacked by its index among the
 * count on display. The first tap opens it (type 1: opening, the queue waits), the second takes it off the screen.
 */
public class RedPacketGetView extends TextView {

    private int type;

    public RedPacketGetView(Activity activity, int uid, String sendNickName, String sendAvatar, int roomId,
                            int gameId, int sendUid, int count, int index, int isAnchor) {
        super(activity);
        setText(sendNickName);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFFE53935);
        setGravity(Gravity.CENTER);
        int px = (int) (60 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(px, px, Gravity.END | Gravity.CENTER_VERTICAL);
        lp.topMargin = index * px / 4;
        setOnClickListener(v -> {
            if (type == 0) {
                type = 1;
                setText(sendNickName + "\n" + gameId);
            } else {
                destroy();
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, lp);
    }

    public int getType() {
        return type;
    }

    public void destroy() {
        type = 0;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
