/*
 * Inflates the hall's room-list title layout into this view. setInfoValue then hides it regardless
 * of the theme info it is given.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.show.bean.ShowRoomThemeInfo;

public class RoomThemeTitleItem extends RelativeLayout {
    private View titleView;

    public RoomThemeTitleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Because inflate with attachToRoot true returns the root, titleView is this view itself, so
     * this call hides the whole item whatever entity is passed.
     */
    public void setInfoValue(ShowRoomThemeInfo entity) {
        titleView.setVisibility(View.GONE);
    }

    public RoomThemeTitleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titleView = LayoutInflater.from(context).inflate(R.layout.room_list_chassify_title_hall, this, true);
        TextView tv_room_list_title = (TextView) findViewById(R.id.tv_room_list_title);
        ImageView iv_room_list_num = (ImageView) findViewById(R.id.iv_room_list_num);
        RelativeLayout tv_room_list_more = (RelativeLayout) findViewById(R.id.tv_room_list_more);

    }

}
