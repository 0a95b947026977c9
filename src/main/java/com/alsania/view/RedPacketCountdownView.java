/*
 * Hosts the room red-packet layout inside this RelativeLayout and offers two setters that write a
 * capped count badge and a caller-formatted time string into that layout's text views.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;

public class RedPacketCountdownView extends RelativeLayout {
    public RedPacketCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor inflates the layout with no parent and then adds it as the only child,
        // so findViewById in the setters only works after construction has run.
        View view = RelativeLayout.inflate(context, R.layout.room_red_packet_layout, null);
        addView(view);

    }


    public RedPacketCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = RelativeLayout.inflate(context, R.layout.room_red_packet_layout, null);
        addView(view);
    }

    public RedPacketCountdownView(Context context) {
        super(context);
        View view = RelativeLayout.inflate(context, R.layout.room_red_packet_layout, null);
        addView(view);

    }

    public void setRedPacketNum(int num) {
        // Counts above 99 are clamped, so 150 shows as "99".
        if (num > 99) {
            num = 99;
        }
        TextView tvRedPacketNum = findViewById(R.id.tv_home_red_packet_num);

        // A count of 1, 0 or a negative value hides the badge entirely; only 2 and up are shown.
        if (num > 1) {
            tvRedPacketNum.setText(String.valueOf(num));
            tvRedPacketNum.setVisibility(VISIBLE);
        } else {
            tvRedPacketNum.setVisibility(GONE);
        }
    }

    public void setTimeData(String timeData) {
        TextView tvRedPacket = findViewById(R.id.tv_home_red_packet);
        tvRedPacket.setText(timeData);
    }
}
