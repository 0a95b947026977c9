/*
 * Chat input bar made of a text field plus audio, emoji, gift, menu and send controls. Each tap is
 * routed to one ItemClickListener as onItemClick(view, extra). A text watcher swaps the menu icon
 * for the send button whenever the field holds text. emojiShown records whether the emoji panel
 * should be open: the emoji button toggles it, menu and text-field taps reset it, and the emoji
 * icon image is kept in step. initView must be called after construction to attach the click
 * handlers and decide gift visibility.
 */
package chat.view;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsania.utils.TextFormatter;
import app.chat.ChatManager;
import app.chat2.OpenfireChatManager;
import app.chatui.ChatUiUtils;
import app.event.EventType;
import app.event.SjEventBuilder;
import chat.ui.ItemClickListener;

import com.torvefen.sjchat.R;

public class SJChatInputView extends RelativeLayout {

    private ImageView audioIcon, emojiIcon, menuIcon;
    private ImageView giftIcon;
    private Button sendButton;
    private EditText chatEditText;
    /**
     * Passed to the listener as the extra argument of emoji taps, so the listener can tell whether
     * to open or close the panel.
     */
    private boolean emojiShown = false;

    public SJChatInputView(Context context) {
        super(context);
        initViews(context);
    }

    public SJChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SJChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SJChatInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Shared by all four constructors. The layout is inflated into this view itself, so the ids
     * below are found among its children.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.layout_chat_input, this);
        audioIcon = findViewById(R.id.iv_chat_audio);
        emojiIcon = findViewById(R.id.iv_chat_emoji);
        giftIcon = findViewById(R.id.iv_chat_send_gift);
        menuIcon = findViewById(R.id.iv_chat_menu);
        chatEditText = findViewById(R.id.et_chat);
        sendButton = findViewById(R.id.btn_chat_send);
        chatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text present, the send button replaces the menu icon. With an empty field
                // the menu icon returns, unless OpenfireChatManager reports a custom server, in
                // which case neither menu nor send is shown.
                if (chatEditText.getText() != null && chatEditText.getText().toString().length() > 0) {
                    menuIcon.setVisibility(GONE);
                    sendButton.setVisibility(VISIBLE);
                } else {
                    if (OpenfireChatManager.getInstance().isUseCustomServer()) {
                        menuIcon.setVisibility(GONE);
                    } else {
                        menuIcon.setVisibility(VISIBLE);
                    }
                    sendButton.setVisibility(GONE);
                }
            }
        });
    }

    public void initView(ItemClickListener listener, String mSessionId, int aimUserId) {
        //屏蔽礼物按钮
        if (!TextUtils.isEmpty(mSessionId) && mSessionId.equals("1")) {
            giftIcon.setVisibility(GONE);
        } else if (ChatManager.getInstance().isAllowed(aimUserId)){
            giftIcon.setVisibility(VISIBLE);
        } else {
            giftIcon.setVisibility(GONE);
        }

        // The listener tells taps apart by the view passed. The extra is null except for emoji,
        // which passes a Boolean state, and send, which passes the message text.
        audioIcon.setOnClickListener(v -> listener.onItemClick(v, null));
        emojiIcon.setOnClickListener(v -> onEmojiClick(listener, v));
        giftIcon.setOnClickListener(v -> {
            // Taps that ChatUiUtils.isFastDoubleClick reports are dropped, so a quick double tap
            // triggers the gift action once.
            if (ChatUiUtils.isFastDoubleClick()){
                return;
            }
            listener.onItemClick(v, null);
        });
        menuIcon.setOnClickListener(v -> onMenuClick(listener, v));
        chatEditText.setOnClickListener(v -> onEditClick(listener, v));
        sendButton.setOnClickListener(v -> onSendClick(listener, v));
    }

    private void onEmojiClick(ItemClickListener listener, View v) {
        // The state is flipped before notifying, so the listener gets the new value: the first tap
        // passes true and the second passes false.
        emojiShown = !emojiShown;
        emojiIcon.setImageResource(emojiShown ? R.drawable.icon_chat_emoji_on : R.drawable.icon_chat_emoji_off);
        listener.onItemClick(v, emojiShown);
    }

    private void onMenuClick(ItemClickListener listener, View v) {
        // Menu taps reset emojiShown, so the next emoji tap passes true again.
        emojiShown = false;
        emojiIcon.setImageResource(R.drawable.icon_chat_emoji_off);
        listener.onItemClick(v, null);
    }

    private void onEditClick(ItemClickListener listener, View v) {
        if (emojiShown) {
            emojiIcon.setImageResource(R.drawable.icon_chat_emoji_off);
            emojiShown = false;
        }
        listener.onItemClick(v, null);
    }

    private void onSendClick(ItemClickListener listener, View v) {
        // An empty field sends nothing: no analytics event, no callback, and the field is left as
        // it is.
        final String content = chatEditText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            ChatManager chatManager = ChatManager.getInstance();
            SjEventBuilder eventBuilder = SjEventBuilder.create();
            eventBuilder.withCategory("Chat");
            eventBuilder.withPage("PrivateChat");
            eventBuilder.withAction("SendPrivate");
            eventBuilder.withType(EventType.Click);
            // The analytics event is sent before the listener gets the text. Clearing the field
            // afterwards fires the text watcher, which hides the send button again.
            chatManager.sendEvent(eventBuilder.getEvent());
            listener.onItemClick(v, content);
            chatEditText.setText("");
        }
    }


    /**
     * emojiShown becomes false whatever flag is. flag only picks the icon: true shows the off icon
     * and false shows the on icon.
     */
    public void changeEmojiState(boolean flag) {
        emojiShown = false;
        emojiIcon.setImageResource(flag ? R.drawable.icon_chat_emoji_off : R.drawable.icon_chat_emoji_on);
    }

    public void setEdChat(String contents) {
        chatEditText.setText(contents);
    }

    public void onEmojiDelete() {
        // Dispatches a single Delete key-down to the field, removing text before the cursor as the
        // keyboard's delete key would.
        chatEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    public void appendMessage(String content) {
        // The formatted text is added at the end of the field, not at the cursor.
        chatEditText.append(TextFormatter.getInstance().format(content));
    }

    public IBinder getDeviceWindowToken() {
        return chatEditText.getWindowToken();
    }

    /**
     * The text watcher can make the menu icon visible again when the field becomes empty, unless a
     * custom server is in use.
     */
    public void hideEmojiAndMore() {
        if (emojiIcon != null) {
            emojiIcon.setVisibility(GONE);
        }
        if (menuIcon != null) {
            menuIcon.setVisibility(GONE);
        }
    }
}
