/*
 * Click handler for the global message container. When the drawer is closed and the message has a
 * URL, it compares the URL's room segment with the current room. A match shows a notice; otherwise
 * it leaves the current room before opening the target.
 */
package com.alsania.utils;

import android.text.TextUtils;
import android.view.View;

import com.dravanex.R;

class GlobalMsgClickListener implements View.OnClickListener
{
    final GlobalMsgEffectManager.GlobalMsgItem item;

    final GlobalMsgEffectManager manager;

    GlobalMsgClickListener(GlobalMsgEffectManager manager, GlobalMsgEffectManager.GlobalMsgItem item)
    {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        if (!manager.activity.drawerOpen && !TextUtils.isEmpty(item.url)) {
            String[] split = item.url.split("/");
            if(String.valueOf(manager.activity.getRoomId()).equals(split[3])) {
                Utils.showCustomDialog(manager.activity,null,"您已在此房间内 !",null,0,
                        manager.activity.getString(R.string.positive),
                        manager.activity.getResources().getColor(R.color.custom_dialog_positive),
                        null,true);
                return;
            }
            manager.activity.exitRoomAndRun(new GlobalMsgClickRunnable(this));
        }
    }
}
