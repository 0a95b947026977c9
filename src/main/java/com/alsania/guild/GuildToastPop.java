/*
 * Toast-like popup built on BasePopupWindow: the constructor inflates pop_show_toast, puts the
 * given text into its guild_pop_toast label and sets that view as content, while the two overrides
 * slide it in from the top on show and back up on dismiss.
 */
package com.alsania.guild;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.elbedex.ui.R;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import razerdp.basepopup.BasePopupWindow;

public class GuildToastPop extends BasePopupWindow {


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
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation()
    {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toDismiss();
    }
}
