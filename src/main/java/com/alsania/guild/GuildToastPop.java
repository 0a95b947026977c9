package com.alsania.guild;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.elbedex.ui.R;

import k.a.d.a;
import k.a.d.b;

import razerdp.basepopup.BasePopupWindow;

public class GuildToastPop extends BasePopupWindow {


    /**
     * Popup that shows the given content text in the guild_pop_toast view of pop_show_toast.
     */
    public GuildToastPop(Context context, String content)
    {
        super(context);
        View v = d(R.layout.pop_show_toast);
        TextView show_toast = (TextView) v.findViewById(R.id.guild_pop_toast);
        show_toast.setText(content);
        T(v);
    }

    @Override
    protected Animation onCreateShowAnimation()
    {
        a f = b.a();
        f.c(k.a.d.f_2.y);
        return ((b.a)f).f();
    }

    @Override
    protected Animation onCreateDismissAnimation()
    {
        a f = b.a();
        f.c(k.a.d.f_2.v);
        return ((b.a)f).f();
    }
}
