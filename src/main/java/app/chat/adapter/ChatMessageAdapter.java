/*
 * Binds chat messages into a list using four row layouts: own messages, the other side's messages,
 * a full-width image card, and gift rows. For each row, convert picks a branch from the view type
 * and shows a timestamp header only when more than five minutes have passed since the previous
 * item in mData. It then switches content views on or off according to the message type code and
 * loads images through ImageLoader2. Own rows also show a state indicator taken from getState, and
 * text rows from the other side get link handling through ChatUiUtils. Taps and long presses are
 * registered by view id and reach the host through the base adapter's child listeners, while
 * setShouldAnimate arms a one-shot entrance animation.
 */
package app.chat.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import chat.entity.MessageInfo;

import com.renmezo.ImageLoader2;
import com.torvefen.sjchat.R;

import app.chat.ChatManager;
import app.chatui.ChatUiUtils;
import app.chatui.emoji.EmojiUtil;
import app.common.chat.message.ChatMessageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows are bound straight from mData, the list handed to the constructor, so each row finds its
 * own position by searching that list rather than by asking the holder.
 */
public class ChatMessageAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<MessageInfo, com.chad.library.adapter.base.BaseViewHolder> {


    /**
     * Kept only to pass to ChatUiUtils.applyUrlSpans for HTML text rows from the other side.
     */
    private Activity activity;

    //当前用户的id
    private int selfUid;
    //当前用户头像
    private String selfAvatar;
    //对方用户头像

    private String peerAvatar;
    //是否显示昵称和状态
    private boolean showNickname;
    /**
     * One-shot flag: set by setShouldAnimate, then consumed and cleared by the next bind of an
     * own-message row at the last position.
     */
    private boolean shouldAnimate = false;

    /**
     * sourceTag and sourceType are stored only to forward to ChatUiUtils.applyUrlSpans with each
     * HTML text message from the other side.
     */
    private String sourceTag;
    private int sourceType;

    /**
     * Registers the four row layouts, so each MessageInfo must report a view type from 0 to 3,
     * since no other type has a layout registered here. showNickname also decides whether the
     * state indicators on own rows appear.
     */
    public ChatMessageAdapter(List<MessageInfo> data, Activity activity, int selfUid
            , String selfAvatar, String peerAvatar, boolean showNickname,
                              String sourceTag,int sourceType) {
        super(data);
        this.activity = activity;

        this.selfUid = selfUid;
        this.selfAvatar = selfAvatar;
        this.peerAvatar = peerAvatar;
        this.showNickname = showNickname;
        this.sourceTag = sourceTag;
        this.sourceType = sourceType;

        addItemType(0, R.layout.layout_chat_me_item);
        addItemType(1, R.layout.layout_chat_other_item);
        addItemType(2, R.layout.layout_chat_whole_item);
        addItemType(3, R.layout.layout_chat_gift_item);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, MessageInfo item) {
        // Branches on the layout the row was inflated from, which follows the item type registered
        // in the constructor.
        switch (holder.getItemViewType()) {
            //自己
            case 0:
                // 禁止item复用
                holder.setIsRecyclable(false);
                //文字布局
                FrameLayout fl_chat = holder.getView(R.id.fl_chat);
                //图片布局
                RelativeLayout rl_chat_me_pic = holder.getView(R.id.rl_chat_me_pic);
                //文字布局中的图片内容
                ImageView iv_chat_imageView = holder.getView(R.id.iv_chat_imageView);
                //头像
                ImageView iv_chat_me_avatar = holder.getView(R.id.iv_chat_me_avatar);
                //状态
                ImageView btn_chat_state_tv = holder.getView(R.id.btn_chat_state_tv);
                // The three indicators share one spot, and each state from 1 to 5 below sets the
                // visibility of all three so that at most one shows.
                ImageView btn_chat_state_tv_sending = holder.getView(R.id.btn_chat_state_tv_sending);
                ImageView iv_chat_state_failed = holder.getView(R.id.iv_chat_state_failed);
                //文字内容
                TextView tv_chat_me_context = holder.getView(R.id.tv_chat_me_context);
                //语音内容
                ImageView im_chat_me_audio = holder.getView(R.id.im_chat_me_audio);
                //图片内容
                ImageView iv_chat_me_bitmap = holder.getView(R.id.iv_chat_me_bitmap);
                //视频播放图标
                ImageView iv_play_me = holder.getView(R.id.iv_play_me);

                TextView tv_chat_time = holder.getView(R.id.tv_chat_time);

                // indexOf scans the whole list and matches by equals, so binding cost grows with
                // list length; the index drives both the timestamp check and the last-row
                // animation test.
                int currentPosition = mData.indexOf(item);

                // Dateline is in seconds (it is multiplied by 1000 for Date), so the header hides
                // when the gap to the previous item is at most 300 seconds: previous 1000 and
                // current 1250 give 250 and hide it, while current 1301 gives 301 and shows it.
                // The first item always shows its header, and a negative gap also hides it.
                if (currentPosition != 0 && (item.getDateline() - mData.get(currentPosition - 1).getDateline() <= 5 * 60 * 1)) {
                    tv_chat_time.setVisibility(View.GONE);

                } else {

                    tv_chat_time.setVisibility(View.VISIBLE);
                    Date currentDate = new Date(item.getDateline() * 1000L);
                    // A new formatter is built on each bind and uses the device's default locale
                    // and time zone.
                    String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(currentDate);
                    tv_chat_time.setText(dateString);
                }


                //根据状态,来设置显示内容和显示状态
                switch (item.getState()) {
                    // State 1 shows a static image, state 2 a looping animation and state 3
                    // another static image, each only when showNickname is true.
                    case 1:
                        if (showNickname) {
                            btn_chat_state_tv.setVisibility(View.VISIBLE);
                            ImageLoader2.loadResource(mContext, R.drawable.chat_message_state_green_bg_image, btn_chat_state_tv);
                        } else {
                            btn_chat_state_tv.setVisibility(View.GONE);
                        }
                        btn_chat_state_tv_sending.setVisibility(View.GONE);
                        iv_chat_state_failed.setVisibility(View.GONE);
                        break;
                    case 2:
                        if (showNickname) {
                            btn_chat_state_tv_sending.setVisibility(View.VISIBLE);
                            btn_chat_state_tv_sending.setImageResource(R.drawable.chat_message_state_sending);
                            // The drawable set just above must be an animation list for this cast
                            // to succeed. start() has no effect on a running animation, so it is
                            // stopped first to restart from the first frame.
                            AnimationDrawable sendingAnim = (AnimationDrawable) btn_chat_state_tv_sending.getDrawable();
                            if (sendingAnim.isRunning()) {
                                sendingAnim.stop();
                            }
                            sendingAnim.start();
                        } else {
                            btn_chat_state_tv_sending.setVisibility(View.GONE);
                        }
                        btn_chat_state_tv.setVisibility(View.GONE);
                        iv_chat_state_failed.setVisibility(View.GONE);
                        break;
                    case 3:
                        if (showNickname) {
                            btn_chat_state_tv.setVisibility(View.VISIBLE);
                            ImageLoader2.loadResource(mContext, R.drawable.chat_message_state_orange_bg_image, btn_chat_state_tv);
                            // Stops any animation still running on the hidden sending view; the
                            // null check covers a view whose drawable was never set.
                            AnimationDrawable sendingAnim = (AnimationDrawable) btn_chat_state_tv_sending.getDrawable();
                            if (sendingAnim != null && sendingAnim.isRunning()) {
                                sendingAnim.stop();
                            }
                        } else {
                            btn_chat_state_tv.setVisibility(View.GONE);
                        }

                        btn_chat_state_tv_sending.setVisibility(View.GONE);
                        iv_chat_state_failed.setVisibility(View.GONE);
                        break;
                    case 4:
                    case 5:
                        // States 4 and 5 show iv_chat_state_failed whatever showNickname is, stop
                        // any sending animation and hide the other two indicators.
                        iv_chat_state_failed.setVisibility(View.VISIBLE);
                        ImageLoader2.loadResource(mContext, R.drawable.chat_message_state_red_bg_image, btn_chat_state_tv);
                        AnimationDrawable sendingAnimationDrawable = (AnimationDrawable) btn_chat_state_tv_sending.getDrawable();
                        if (sendingAnimationDrawable != null && sendingAnimationDrawable.isRunning()) {
                            sendingAnimationDrawable.stop();
                        }
                        btn_chat_state_tv_sending.setVisibility(View.GONE);
                        btn_chat_state_tv.setVisibility(View.GONE);
                        break;
                    // Any other state leaves the indicators as the freshly inflated, non-reused
                    // layout has them.
                    default:

                        break;
                }


                // Type 2 hides the text bubble, shows the picture frame without the play icon, and
                // loads the thumbnail URL with 10dp rounded corners; both tap and long press are
                // reported.
                if (item.getType() == 2) {
                    fl_chat.setVisibility(View.GONE);
                    iv_chat_imageView.setVisibility(View.GONE);
                    rl_chat_me_pic.setVisibility(View.VISIBLE);
                    iv_play_me.setVisibility(View.GONE);

                    ImageLoader2.loadRoundedImage(mContext, item.getThumburl(), ChatUiUtils.dpToPixels(10), R.drawable
                            .icon_chat_default_photo, R.drawable
                            .icon_chat_default_photo, iv_chat_me_bitmap);

                    holder.addOnClickListener(R.id.iv_chat_me_bitmap);
                    holder.addOnLongClickListener(R.id.iv_chat_me_bitmap);
                } else if (item.getType() == 8) {
                    fl_chat.setVisibility(View.GONE);
                    iv_chat_imageView.setVisibility(View.GONE);
                    rl_chat_me_pic.setVisibility(View.VISIBLE);
                    iv_play_me.setVisibility(View.VISIBLE);

                    // Type 8 forces the picture to a 100dp square, loads getUrl rather than the
                    // thumbnail and shows the play icon; only taps are reported.
                    ViewGroup.LayoutParams layoutParams = iv_chat_me_bitmap.getLayoutParams();
                    layoutParams.width = ChatUiUtils.dpToPixels(100);
                    layoutParams.height = ChatUiUtils.dpToPixels(100);
                    iv_chat_me_bitmap.setLayoutParams(layoutParams);

                    ImageLoader2.loadWithPlaceholder(mContext, item.getUrl(), R.drawable
                            .icon_chat_default_photo, R.drawable.icon_chat_default_photo, iv_chat_me_bitmap);

                    holder.addOnClickListener(R.id.iv_chat_me_bitmap);
                } else if (item.getType() == 3) {
                    // Type 3 keeps the bubble and shows the audio icon; the text view inside is
                    // not filled and no listener is added.
                    fl_chat.setVisibility(View.VISIBLE);
                    iv_chat_imageView.setVisibility(View.GONE);
                    rl_chat_me_pic.setVisibility(View.GONE);
                    im_chat_me_audio.setVisibility(View.VISIBLE);
                } else if (item.getType() == 12) {
                    fl_chat.setVisibility(View.GONE);
                    iv_chat_imageView.setVisibility(View.VISIBLE);

                    // Type 12 treats the message text itself as the image path and shows it in a
                    // view outside the bubble; only long press is reported.
                    String imagePath = item.getMessage();
                    // getMemeSize must be "width_height" in raw pixels, not dp; for example
                    // "120_80" gives a 120 by 80 pixel view. A value without an underscore throws
                    // ArrayIndexOutOfBoundsException, and non-numeric parts throw
                    // NumberFormatException.
                    int imgPathWidth = Integer.parseInt(item.getMemeSize().split("_")[0]);
                    int imgPathHeight = Integer.parseInt(item.getMemeSize().split("_")[1]);
                    ViewGroup.LayoutParams layoutParams = iv_chat_imageView.getLayoutParams();
                    layoutParams.width = imgPathWidth;
                    layoutParams.height = imgPathHeight;
                    iv_chat_imageView.setLayoutParams(layoutParams);
                    ImageLoader2.loadWithPlaceholder(mContext, imagePath, R.drawable
                            .icon_default_emoji, R.drawable.icon_default_emoji, iv_chat_imageView);

                    holder.addOnLongClickListener(R.id.iv_chat_imageView);
                } else {
                    // Any other type is shown as text: emoji messages go through EmojiUtil and
                    // everything else is parsed as HTML. The long press is registered on the
                    // container ll_chat_me_text, not on the text view.
                    fl_chat.setVisibility(View.VISIBLE);
                    iv_chat_imageView.setVisibility(View.GONE);
                    rl_chat_me_pic.setVisibility(View.GONE);
                    im_chat_me_audio.setVisibility(View.GONE);

                    if (ChatMessageUtil.isEmojiMessage(item.getMessage())) {
                        EmojiUtil.setEmojiText(tv_chat_me_context, item.getMessage());
                    } else {
                        tv_chat_me_context.setText(Html.fromHtml(item.getMessage()));
                        // no links in self messages
                    }
                    holder.addOnLongClickListener(R.id.ll_chat_me_text);
                }
                //头像显示
                ImageLoader2.loadAvatar(mContext, selfAvatar, iv_chat_me_avatar);
                holder.addOnClickListener(R.id.iv_chat_me_avatar);

                // Plays only when armed and this row is the last one; clearing the flag stops
                // later binds of the same row, such as after a scroll, from replaying it.
                if (shouldAnimate && currentPosition == (getItemCount() - 1)) {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.right_alpha_enter);
                    holder.itemView.startAnimation(animation);
                    this.shouldAnimate = false;
                }
                break;
            //其他人
            case 1:
                // 禁止item复用
                holder.setIsRecyclable(false);


                FrameLayout fl_other_chat = holder.getView(R.id.fl_other_chat);
                // These two views are reset on every bind because the violation branch swaps them,
                // and all the other branches rely on this reset.
                TextView tv_chat_violation_info = holder.getView(R.id.tv_chat_violation_info);
                tv_chat_violation_info.setVisibility(View.GONE);
                RelativeLayout ll_chat_you = holder.getView(R.id.ll_chat_you);
                ll_chat_you.setVisibility(View.VISIBLE);
                RelativeLayout rl_chat_you_bitmap = holder.getView(R.id.rl_chat_you_bitmap);
                ImageView iv_chat_imageOtherView = holder.getView(R.id.iv_chat_other_imageView);
                TextView tv_chat_other_time = holder.getView(R.id.tv_chat_other_time);
                ImageView iv_chat_you_avatar = holder.getView(R.id.iv_chat_you_avatar);
                TextView tv_you_nickname = holder.getView(R.id.tv_you_nickname);
                // 文字内容
                TextView tv_chat_you_context = holder.getView(R.id.tv_chat_you_context);
                //语音内容
                ImageView im_chat_you_audio = holder.getView(R.id.im_chat_you_audio);
                //图片内容
                ImageView iv_chat_you_bitmap = holder.getView(R.id.iv_chat_you_bitmap);
                //视频播放图标
                ImageView iv_play_other = holder.getView(R.id.iv_play_other);

                // Uses the same position lookup and five-minute header rule as own rows.
                int currentPositionOther = mData.indexOf(item);


                if (currentPositionOther != 0 && (item.getDateline() - mData.get(currentPositionOther - 1).getDateline() <= 5 * 60 * 1)) {
                    tv_chat_other_time.setVisibility(View.GONE);


                } else {

                    tv_chat_other_time.setVisibility(View.VISIBLE);


                    Date currentDate = new Date(item.getDateline() * 1000L);
                    String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(currentDate);
                    tv_chat_other_time.setText(dateString);
                }

                //发言人显示
                if (showNickname) {
                    // The avatar comes from the message itself, unlike own rows, which use
                    // selfAvatar; showNickname only decides whether the nickname text appears.
                    ImageLoader2.loadAvatar(mContext, item.getAvatar(), iv_chat_you_avatar);
                    tv_you_nickname.setVisibility(View.VISIBLE);
                    tv_you_nickname.setText(item.getNickname());
                } else {
                    tv_you_nickname.setVisibility(View.GONE);
                    ImageLoader2.loadAvatar(mContext, item.getAvatar(), iv_chat_you_avatar);
                }

                // 违规对话框
                if (item.getType() == 14 || item.getType() == 1032) {
                    // Types 14 and 1032 hide the whole bubble row and show the message text in the
                    // standalone info view; no listener besides the avatar tap below is added for
                    // them.
                    ll_chat_you.setVisibility(View.GONE);
                    tv_chat_violation_info.setVisibility(View.VISIBLE);
                    tv_chat_violation_info.setText(item.getMessage());

                } else if (item.getType() == 2) {
                    // Types 2, 8, 3 and 12 mirror the own-row handling, using the other side's
                    // view ids.
                    fl_other_chat.setVisibility(View.GONE);
                    iv_chat_imageOtherView.setVisibility(View.GONE);
                    rl_chat_you_bitmap.setVisibility(View.VISIBLE);
                    iv_play_other.setVisibility(View.GONE);

                    ImageLoader2.loadRoundedImage(mContext, item.getThumburl(), ChatUiUtils.dpToPixels(10), R.drawable
                            .icon_chat_default_photo, R.drawable
                            .icon_chat_default_photo, iv_chat_you_bitmap);
                    holder.addOnClickListener(R.id.iv_chat_you_bitmap);
                    holder.addOnLongClickListener(R.id.iv_chat_you_bitmap);

                } else if (item.getType() == 8) {
                    fl_other_chat.setVisibility(View.GONE);
                    iv_chat_imageOtherView.setVisibility(View.GONE);
                    rl_chat_you_bitmap.setVisibility(View.VISIBLE);
                    iv_play_other.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams layoutParams = iv_chat_you_bitmap.getLayoutParams();
                    layoutParams.width = ChatUiUtils.dpToPixels(100);
                    layoutParams.height = ChatUiUtils.dpToPixels(100);
                    iv_chat_you_bitmap.setLayoutParams(layoutParams);
                    ImageLoader2.loadWithPlaceholder(mContext, item.getUrl(), R.drawable
                            .icon_chat_default_photo, R.drawable.icon_chat_default_photo, iv_chat_you_bitmap);


                    holder.addOnClickListener(R.id.iv_chat_you_bitmap);


                } else if (item.getType() == 3) {
                    fl_other_chat.setVisibility(View.VISIBLE);
                    iv_chat_imageOtherView.setVisibility(View.GONE);
                    rl_chat_you_bitmap.setVisibility(View.GONE);
                    im_chat_you_audio.setVisibility(View.VISIBLE);

                } else if (item.getType() == 12) {
                    fl_other_chat.setVisibility(View.GONE);
                    iv_chat_imageOtherView.setVisibility(View.VISIBLE);
                    String imagePath = item.getMessage();

                    int imgPathWidth = Integer.parseInt(item.getMemeSize().split("_")[0]);
                    int imgPathHeight = Integer.parseInt(item.getMemeSize().split("_")[1]);

                    ViewGroup.LayoutParams layoutParams = iv_chat_imageOtherView.getLayoutParams();
                    layoutParams.width = imgPathWidth;
                    layoutParams.height = imgPathHeight;
                    iv_chat_imageOtherView.setLayoutParams(layoutParams);


                    ImageLoader2.loadWithPlaceholder(mContext, imagePath, R.drawable
                            .icon_default_emoji, R.drawable.icon_default_emoji, iv_chat_imageOtherView);

                    holder.addOnLongClickListener(R.id.iv_chat_other_imageView);


                } else {
                    fl_other_chat.setVisibility(View.VISIBLE);
                    iv_chat_imageOtherView.setVisibility(View.GONE);
                    rl_chat_you_bitmap.setVisibility(View.GONE);
                    im_chat_you_audio.setVisibility(View.GONE);


                    // Set before the text so that link spans added below respond to taps; emoji
                    // text gets it as well.
                    tv_chat_you_context.setMovementMethod(LinkMovementMethod.getInstance());

                    if (ChatMessageUtil.isEmojiMessage(item.getMessage())) {
                        EmojiUtil.setEmojiText(tv_chat_you_context, item.getMessage());
                    } else {
                        tv_chat_you_context.setText(Html.fromHtml(item.getMessage()));
                        // Only HTML text goes through applyUrlSpans, together with the activity
                        // and source values from the constructor; emoji text skips it.
                        ChatUiUtils.applyUrlSpans(activity, tv_chat_you_context, sourceTag, sourceType, item);

                    }
                    // Unlike own rows, the long press is registered on the text view itself.
                    holder.addOnLongClickListener(R.id.tv_chat_you_context);
                }

                holder.addOnClickListener(R.id.iv_chat_you_avatar);
                break;



            case 2:
                ImageView iv_cv_chat = holder.getView(R.id.iv_cv_chat);
                ViewGroup.LayoutParams coverLayoutParams = iv_cv_chat.getLayoutParams();
                int screenWidth = ChatUiUtils.getScreenWidth();
                int padding = ChatUiUtils.dpToPixels(32);
                // Height is 47% of the screen width minus 32dp, using integer division: on a 1080
                // px screen where 32dp is 96 px, (1080 - 96) * 47 / 100 = 462 px.
                coverLayoutParams.height = (screenWidth - padding) * 47 / 100;
                iv_cv_chat.setLayoutParams(coverLayoutParams);
                // getMessage supplies the caption and getUrl the image; the whole card reports
                // taps via sj_chat_cv, and this row has no timestamp header.
                holder.setText(R.id.tv_cv_chat, item.getMessage());

                ImageLoader2.load(mContext, item.getUrl(), iv_cv_chat);
                holder.addOnClickListener(R.id.sj_chat_cv);
                break;
            case 3:

                ImageView iv_gift_uid = holder.getView(R.id.iv_gift_uid);
                ImageView iv_gift_fuid = holder.getView(R.id.iv_gift_fuid);
                ImageView iv_gift_id = holder.getView(R.id.iv_gift_id);
                TextView tv_gift_nickname = holder.getView(R.id.tv_gift_nickname);
                TextView tv_gift_num = holder.getView(R.id.tv_gift_num);


                //根据发件人判断是送出还是收入
                if (item.getFrom() == selfUid) {
                    // 自己发出 展示收入信息
                    ImageLoader2.load(mContext, peerAvatar, iv_gift_fuid);
                } else {
                    // 别人发的，展示自己礼物
                    ImageLoader2.load(mContext, selfAvatar, iv_gift_fuid);
                }
                //加载头像
                ImageLoader2.load(mContext, item.getAvatar(), iv_gift_uid);

                // getmGiftNote must hold at least four fields split by "||": an image source, a
                // nickname, an integer id and a count. For "img||nick||7||3", gid is 7, the label
                // shows nick and the count shows 3. Fewer fields throw
                // ArrayIndexOutOfBoundsException, and a non-integer third field throws
                // NumberFormatException.
                int gid = Integer.valueOf(item.getmGiftNote().split("\\|\\|")[2]);
                // The string ChatManager returns for gid is loaded as the image source; a null or
                // empty result falls back to the first note field.
                String title = ChatManager.getInstance().getTitle(gid);
                if (TextUtils.isEmpty(title)) {
                    ImageLoader2.load(mContext, item.getmGiftNote().split("\\|\\|")[0], iv_gift_id);
                } else {
                    ImageLoader2.load(mContext, title, iv_gift_id);
                }
                tv_gift_nickname.setText(item.getmGiftNote().split("\\|\\|")[1]);
                tv_gift_num.setText(item.getmGiftNote().split("\\|\\|")[3]);
                // Both avatars report taps; the gift image itself does not.
                holder.addOnClickListener(R.id.iv_gift_uid);
                holder.addOnClickListener(R.id.iv_gift_fuid);

                TextView tv_chat_time2 = holder.getView(R.id.tv_chat_time);

                // Gift rows apply the same five-minute header rule through their own tv_chat_time
                // view.
                int currentPosition2 = mData.indexOf(item);

                if (currentPosition2 != 0 && (item.getDateline() - mData.get(currentPosition2 - 1).getDateline() <= 5 * 60 * 1)) {
                    tv_chat_time2.setVisibility(View.GONE);

                } else {

                    tv_chat_time2.setVisibility(View.VISIBLE);
                    Date currentDate = new Date(item.getDateline() * 1000L);
                    String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(currentDate);
                    tv_chat_time2.setText(dateString);
                }

                break;


            default:
                break;
        }

    }


    @Override
    public void onViewRecycled(@NonNull com.chad.library.adapter.base.BaseViewHolder holder) {
        super.onViewRecycled(holder);

    }

    /**
     * Arms the entrance animation, so it must be set before the bind of the new last row. Only an
     * own-message row at the last position consumes it; if the last row is another kind, the flag
     * stays set until such a row is bound there.
     */
    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }


}
