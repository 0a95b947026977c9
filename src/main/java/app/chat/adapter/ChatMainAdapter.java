/*
 * Binds a replaceable list of MessageUserInfo to the chat-list rows, recycling row views. Each
 * bind asks the ChatDataStore for the conversation's unread count, so the count reflects the store
 * whenever a row is drawn. Each bind also attaches whatever listener is set at that moment, so it
 * should be set before the rows appear.
 */
package app.chat.adapter;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvefen.sjchat.R;

import java.util.List;

import chat.database.ChatDataStore;
import chat.entity.MessageUserInfo;

/**
 * Rows of the chat list (SJChatMenuFragment): avatar with a live badge, name, last message, time,
 * and the conversation's unread count as the store has it now. A tap on the live badge goes to
 * the item click listener with the row's MessageUserInfo as tag R.id.chat_iv_tag.
 */
public class ChatMainAdapter extends BaseAdapter {

    private final Activity activity;
    private final ChatDataStore store;
    /**
     * This field is not final because setMessages swaps it. getCount reads its size directly, so
     * it must not be null.
     */
    private List<MessageUserInfo> messages;
    private View.OnClickListener itemClickListener;

    public ChatMainAdapter(Activity activity, List<MessageUserInfo> messages, ChatDataStore store) {
        this.activity = activity;
        this.messages = messages;
        this.store = store;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setMessages(List<MessageUserInfo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageUserInfo getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only new rows are inflated. Everything below is rebound on every call, because a
        // recycled view still shows another row's data.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_sjchat_main, parent, false);
        }
        MessageUserInfo info = getItem(position);
        // The time line multiplies getDateline() by 1000, which treats it as seconds; for example,
        // 60 becomes 60000 ms, shown relative to now.
        Glide.with(activity).load(info.getAvatar()).into((ImageView) view.findViewById(R.id.iv_sjchat_main_avatar));
        ((TextView) view.findViewById(R.id.tv_sjchat_main_name)).setText(info.getNickname());
        ((TextView) view.findViewById(R.id.tv_sjchat_main_message)).setText(preview(info));
        ((TextView) view.findViewById(R.id.tv_sjchat_main_time)).setText(
                DateUtils.getRelativeTimeSpanString(info.getDateline() * 1000L));
        // The uid and fuid pair identifies the conversation whose unread count is looked up.
        int unread = store.getUnreadCount(info.getUid(), info.getFuid());
        TextView unreadView = view.findViewById(R.id.tv_sjchat_main_unread);
        // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7". A count of 0 hides the
        // badge.
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        ImageView live = view.findViewById(R.id.iv_sjchat_main_live);
        // The badge shows only for live status 1.
        live.setVisibility(info.getLiveStatus() == 1 ? View.VISIBLE : View.GONE);
        // The tag lets the single shared listener tell which conversation's badge was tapped. It
        // is reset on each bind because a recycled view may still carry another row's info.
        live.setTag(R.id.chat_iv_tag, info);
        live.setOnClickListener(itemClickListener);
        return view;
    }

    /** The last message as the list shows it: text as it is, other kinds by name. */
    private static String preview(MessageUserInfo info) {
        // Types 2, 8, 12 and 25 show a fixed label instead of the message. Any other type shows
        // the text, with null shown as empty.
        switch (info.getType()) {
            case 2:
                return "[图片]";
            case 8:
                return "[视频]";
            case 12:
                return "[表情]";
            case 25:
                return "[礼物]";
            default:
                return info.getMessage() == null ? "" : info.getMessage();
        }
    }
}
