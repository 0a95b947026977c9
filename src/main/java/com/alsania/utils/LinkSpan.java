/*
 * A clickable text span for the audio show screen that routes a tapped link. User links go to the
 * screen's live show view, and other urls become intents through DeepLinkHelper and are started.
 * The class also implements View.OnClickListener, whose onClick has the same signature as the
 * span's, so one method serves both.
 */
package com.alsania.utils;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsania.ui.show.AudioShowActivity;

public class LinkSpan extends ClickableSpan implements View.OnClickListener {
    private AudioShowActivity activity;
    private String url;
    private int spanUserId;

    public LinkSpan(AudioShowActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the span keeps the text's own color rather than the link color,
        // and shows no underline.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // With spanUserId at its default of 0, clicks go on to the url branches.
        if (spanUserId > 0) {
            activity.liveShowView.onSpanClicked(spanUserId,null);
        } else if (url.startsWith("showself://user/")) {
            int userId = parseUserId(url);
            if(userId > 0){
                activity.liveShowView.onSpanClicked(spanUserId,userId);
            }
        } else {
            try {
                Intent intent = DeepLinkHelper.parseUrlToIntent(url, activity);
                if (intent != null) {
                    // A link back to AudioShowActivity is dropped while its drawer is open; other
                    // intents are started through DeepLinkHelper.
                    if (intent != null && intent.getComponent() != null
                            && AudioShowActivity.class.getName()
                            .equals(intent.getComponent().getClassName()))
                        if (activity.drawerOpen)
                            return;
                    DeepLinkHelper.startActivity(activity, intent);
                }
            } catch (Exception e) {
                // Parsing or start failures are only logged.
                e.printStackTrace();
            }
        }
    }

    private int parseUserId(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("showself")) {
                    String by1 = url.substring(11);
                    String[] values = by1.split("/");
                    if (values != null && values.length > 1 && "user".endsWith(values[0])) {
                        return Integer.parseInt(values[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
