package app.chatui.span;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsania.utils.DeepLinkHelper;

import chat.entity.MessageInfo;

/** A link in a chat message: a click opens its url through the app's deep links, with the chat's source type. */
public class LinkClickSpan extends ClickableSpan {
    private final Activity context;
    private final String url;
    private final int type;

    public LinkClickSpan(Activity context, String url, String sourceTag, int type, MessageInfo messageInfo) {
        this.context = context;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        DeepLinkHelper.startActivity(context, url, type);
    }
}
