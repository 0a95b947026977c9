package com.alsania.guild;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.elbedex.ui.R;

import android.view.animation.TranslateAnimation;

import razerdp.basepopup.BasePopupWindow;

public class GuildToastPop extends BasePopupWindow {


    /**
     * Popup that shows the given content text in the guild_pop_toast view of pop_show_toast.
     */
    public GuildToastPop(Context context, String content)
    {
        super(context);
        View v = createPopupById(R.layout.pop_show_toast);
        TextView show_toast = (TextView) v.findViewById(R.id.guild_pop_toast);
        show_toast.setText(content);
        setContentView(v);
    }

    @Override
    protected Animation onCreateShowAnimation()
    {
        // slides in from its left edge, beside the anchor it is shown at
        Animation f = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        f.setDuration(300);
        return f;
    }

    @Override
    protected Animation onCreateDismissAnimation()
    {
        Animation f = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        f.setDuration(300);
        return f;
    }
}
