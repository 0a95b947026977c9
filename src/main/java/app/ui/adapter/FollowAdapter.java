/*
 * Binds a list of FriendInfo entries into follow-list rows showing avatar, name, gender, level,
 * live state, fans-club badge and a follow button whose label follows the relation value. Most
 * actions are not carried out here. Follow clicks, live-reminder toggles and pin or unpin requests
 * are posted to EventBus as HistoryRecordEvent objects, so a subscriber does the work and
 * refreshes the adapter. The row's "more" button opens the popup built by showFollowPopup, whose
 * pin option depends on the count given to setTopCount. Only a successful remark edit changes the
 * data directly, through updateUsername.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.renmezo.ImageLoader2;
import com.alsania.domain.EnterType;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.fansclub.FansClubIconResource;
import com.alsania.event.HistoryRecordEvent;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.CardActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.OnItemActionListener;
import com.alsania.utils.Utils;
import com.alsania.utils.ShowConstants;
import com.alsania.view.RemarkDialog;

import org.greenrobot.eventbus.EventBus;

import app.show.ui.adapter.holder.SearchViewHolder;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.List;

/**
 * 关注 列表 adapter
 */
public class FollowAdapter extends BaseListAdapter<FriendInfo, SearchViewHolder> {

    /**
     * 列表模式
     */
    private int listMode;
    /**
     * 是否显示关注按钮；true=显示
     */
    private boolean showFollowButton;
    /**
     * Number of entries already pinned, supplied from outside through setTopCount and 0 until
     * then; the pin option refuses once it reaches 3.
     */
    private int topCount;
    /**
     * Holds the popup most recently opened, so its option handlers can dismiss it; each
     * showFollowPopup call replaces it.
     */
    private PopupWindow popupWindow;
    /**
     * Fans-club icon set read once when the adapter is created and reused for the badge lookup of
     * every row in bindView.
     */
    private List<FansClubIconResource> fansClubIcons = ResourceManager.getFansClubIconResources();

    /**
     * @param context 上下文
     * @param data    要展示 的数据
     * @param showFollowButton    是否显示 关注按钮
     * @param listMode            列表模式
     */
    public FollowAdapter(Context context, List<FriendInfo> data, boolean showFollowButton, int listMode) {
        super(context, data);
        this.showFollowButton = showFollowButton;
        this.listMode = listMode;
    }

    /**
     * One handler shared by the follow button in all relation states; it only posts an event and
     * leaves the row as it is until the data is refreshed.
     */
    private OnItemActionListener followClickListener = new OnItemActionListener() {

        @Override
        public void onItemClick(View view, Object item, int position) {
            // A position of -1 is treated as no valid row, so no event is posted.
            if (position == -1) {
                return;
            }
            FriendInfo info = (FriendInfo) item;
            // Relation 0 or 1 (labelled "关注" and "回关", not yet following) gives type 1, while 2
            // and every other value give type 2; for example relation 3 ("互粉") gives type 2.
            int type = (info.getRelation() == 0 || info.getRelation() == 1) ? 1 : 2;
            HistoryRecordEvent recordEvent=new HistoryRecordEvent(HistoryRecordEvent.Type.FOLLOW,type,info.getUid(),position);
            EventBus.getDefault().post(recordEvent);
        }

        @Override
        public void onItemChildClick(View view, Object item, int position, int childPosition) {

        }

    };


    /**
     * The position was captured when the popup was opened, so it must still point at the same item
     * when the dialog reports success; only that row is redrawn.
     */
    private void updateUsername(String remark, int position) {
        items.get(position).setUsername(remark);
        notifyItemChanged(position);
    }


    /**
     * 弹出 关注项目更多功能小弹窗
     */
    private void showFollowPopup(View view, final FriendInfo friendInfo, final int position) {
        // The menu is inflated again on every call, so its labels always match the FriendInfo
        // state at the moment "more" is tapped.
        View menuView = View.inflate(context, R.layout.layout_follow_popup_item, null);
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_live_remind = menuView.findViewById(R.id.tv_live_remind);
        View dotted_line = menuView.findViewById(R.id.dotted_line);
        TextView tv_put_top = menuView.findViewById(R.id.tv_put_top);
        TextView tv_set_remark = menuView.findViewById(R.id.tv_set_remark);
        // Each label offers the opposite of the current state: push_status 0 offers to turn
        // reminders on and any other value offers to turn them off; top_status works the same way
        // for pinning.
        if (friendInfo.getPush_status() == 0) {
            tv_live_remind.setText("开启开播提醒");
        } else {
            tv_live_remind.setText("关闭开播提醒");
        }
        if (friendInfo.getTop_status() == 0) {
            tv_put_top.setText("置顶");
        } else {
            tv_put_top.setText("取消置顶");
        }
        // The reminder option and its separator line are only offered for anchors; other users see
        // the pin and remark options alone.
        if (friendInfo.isAnchor()) {//如果是主播 就显示
            tv_live_remind.setVisibility(View.VISIBLE);
            dotted_line.setVisibility(View.VISIBLE);
        }else {
            tv_live_remind.setVisibility(View.GONE);
            dotted_line.setVisibility(View.GONE);
        }
        tv_set_remark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs after the dialog finishes. On success the returned content
                // becomes the displayed username. On failure the server message is toasted, or a
                // fixed text when that message is empty.
                RemarkDialog remarkDialog = new RemarkDialog(context, "Me", "Follow", friendInfo.getUid(), friendInfo.getUsername(), (success, message, content) -> {
                    if (success) {
                        updateUsername(content, position);
                    } else {
                        Utils.showToast(TextUtils.isEmpty(message) ? "修改备注名失败" : message);
                    }
                });
                remarkDialog.show();
                // The popup is closed as soon as the dialog is opened, so the dialog stays on
                // screen by itself.
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
        tv_live_remind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event carries 0 when reminders are off and 1 for any other push_status, so
                // the receiver can tell which way to switch; the remaining arguments are the same
                // in both branches.
                if (friendInfo.getPush_status() == 0) {
                    HistoryRecordEvent recordEvent=new HistoryRecordEvent(HistoryRecordEvent.Type.CHANGE_MESSAGE_STATE,friendInfo.getUid(),   0,4, position);
                    EventBus.getDefault().post(recordEvent);
                } else {
                    HistoryRecordEvent recordEvent=new HistoryRecordEvent(HistoryRecordEvent.Type.CHANGE_MESSAGE_STATE, friendInfo.getUid(), 1,4, position);
                    EventBus.getDefault().post(recordEvent);
                }
                popupWindow.dismiss();
            }
        });
        tv_put_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pinning is capped. With top_status 0 and topCount already 3 or more, a
                // toast is shown and nothing is posted. Unpinning always posts. Both events pass
                // the current top_status so the receiver can tell a pin from an unpin.
                if (friendInfo.getTop_status() == 0) {
                    if (topCount >= 3) {
                        Utils.showToastRes(R.string.get_top_max_txt);
                    } else {
                        HistoryRecordEvent recordEvent=new HistoryRecordEvent(HistoryRecordEvent.Type.GET_TOP, friendInfo.getUid(), friendInfo.getTop_status(), position);
                        EventBus.getDefault().post(recordEvent);
                    }
                } else {
                    HistoryRecordEvent recordEvent=new HistoryRecordEvent(HistoryRecordEvent.Type.GET_TOP, friendInfo.getUid(), friendInfo.getTop_status(), position);
                    EventBus.getDefault().post(recordEvent);
                }
                // The popup is dismissed in every branch, including a refused pin.
                popupWindow.dismiss();
            }
        });
        // Focusable together with outside-touchable lets a tap outside the popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // measure(0, 0) passes unspecified size specs, so the menu's natural width is known before
        // it is shown. For example, with a 200 px menu and a 40 px anchor the x offset is -200 +
        // 40 + 15 = -145.
        menuView.measure(0, 0);
        //弹窗右边缘对齐锚点视图右边缘，再向右偏移 15
        popupWindow.showAsDropDown(view, -menuView.getMeasuredWidth() + view.getWidth() + 15, 0);
    }

    /**
     * 设置已置顶数量，达到 3 个后不能再置顶
     *
     * @param count 已置顶数量
     */
    public void setTopCount(int count) {
        // Stores the count and rebinds every row; the value is only read later, when a pin option
        // is clicked.
        topCount = count;
        notifyDataSetChanged();
    }

    /**
     * 绑定列表项数据
     *
     * @param holder     当前 数据 视图 的 持有者
     * @param friendInfo item 信息
     */
    @Override
    protected void bindView(SearchViewHolder holder, FriendInfo friendInfo, int position) {
        // This name is replaced further down by a fixed text when banStatus is 1 or 2.
        holder.nickname.setText(friendInfo.getUsername());
        ImageLoader2.loadCropped(context, friendInfo.getAvatar(), holder.avatar);
        // A tap does nothing for a non-zero banStatus. An audio anchor with a positive active id
        // enters that room first. Otherwise live status 1 enters roomId. Any other case opens the
        // profile card and records an analytics click, so only the card path is tracked.
        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (friendInfo == null || friendInfo.getBanStatus() != 0) {
                    return;
                }
                if (friendInfo.isAudioAnchor() && friendInfo.getActiveCylaRaId() > 0) {
                    AudioShowLauncher.enterRoomWithProtocol(v.getContext(), friendInfo.getActiveCylaRaId(), friendInfo.getAvatar());
                } else if (friendInfo.getLiveStatus() == 1) {
                    AudioShowLauncher.enterRoomWithProtocol(v.getContext(), friendInfo.getRoomId(), friendInfo.getAvatar());
                } else {
                    Intent intent = new Intent(v.getContext(), CardActivity.class);
                    intent.putExtra("id", friendInfo.getUid());
                    intent.putExtra("enterType", EnterType.HOME_TAB_FOLLOW);
                    v.getContext().startActivity(intent);
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setPage("Home");
                    builder.setTab("Follow");
                    builder.setSource("Room");
                    builder.setAction(EventAction.Click);
                    builder.addParam("uid", friendInfo.getUid());
                    tracker.track(builder.build());
                }
            }
        });

        holder.avatarFrame.setAvatarFrameData(friendInfo.getAvatarFrameIcon());
        holder.intro.setText(friendInfo.getIntro());
        // Any gender value other than GENDER_MALE, including an unknown one, gets the girl icon.
        if (friendInfo.getGender() == ShowConstants.GENDER_MALE) {
            holder.gender.setImageResource(R.drawable.icon_gender_boy);
        } else {
            holder.gender.setImageResource(R.drawable.icon_gender_girl);
        }

        ImageLoader2.loadNoCache(context, friendInfo.getLevel_url(), holder.level);

        // The four branches differ only in background, label and text colour; each sends clicks to
        // followClickListener with this bind's position. Relation values above 2 fall into the
        // last branch, "互粉".
        if (friendInfo.getRelation() == 0) {//关注
            holder.followed.setBackgroundResource(R.drawable.icon_search_followed);
            holder.followed.setText("关注");
            holder.followed.setTextColor(Color.parseColor("#E686E7"));
            holder.followed.setTag(R.id.iv_search_avatar, friendInfo);
            holder.followed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followClickListener.onItemClick(v, friendInfo, position);
                }
            });
        } else if (friendInfo.getRelation() == 1) {//回关
            holder.followed.setBackgroundResource(R.drawable.icon_search_followed);
            holder.followed.setText("回关");
            holder.followed.setTextColor(Color.parseColor("#E686E7"));
            holder.followed.setTag(R.id.iv_search_avatar, friendInfo);
            holder.followed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followClickListener.onItemClick(v, friendInfo, position);
                }
            });
        } else if (friendInfo.getRelation() == 2) {//已关注
            holder.followed.setBackgroundResource(R.drawable.icon_home_followed);
            holder.followed.setText("已关注");
            holder.followed.setTextColor(Color.parseColor("#acabab"));
            holder.followed.setTag(R.id.iv_search_avatar, friendInfo);
            holder.followed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followClickListener.onItemClick(v, friendInfo, position);
                }
            });
        } else {//互粉
            holder.followed.setBackgroundResource(R.drawable.icon_home_followed);
            holder.followed.setText("互粉");
            holder.followed.setTextColor(Color.parseColor("#acabab"));
            holder.followed.setTag(R.id.iv_search_avatar, friendInfo);
            holder.followed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followClickListener.onItemClick(v, friendInfo, position);
                }
            });
        }
        // The button is fully set up for every row and only hidden afterwards; a change made
        // through setShowFollowButton reaches a row the next time it is bound.
        holder.followed.setVisibility(showFollowButton? View.VISIBLE: View.GONE);

        // 直播状态
        boolean isAudioLive = friendInfo.isAudioAnchor() && (friendInfo.getActiveCylaRaId() > 0 || friendInfo.getLiveStatus() == 1);
        // isLive only needs live status 1, while isAudioLive also needs an audio anchor. A row
        // that meets both takes the audio branch below.
        boolean isLive = friendInfo.getLiveStatus() == 1;
        // The tag on liveAnimation records what a reused row already shows: 0 for none, 1 for the
        // lottie animation, 2 for the svga. An indicator is only restarted when that state
        // changes, so rebinding a row already at 1 leaves its running animation alone.
        if (!isAudioLive && !isLive) {//都没在直播
            holder.liveAnimation.setTag(0);
            holder.liveAnimation.cancelAnimation();
            holder.liveAnimation.setVisibility(View.GONE);
            holder.livingSvga.setVisibility(View.GONE);
        } else if (isAudioLive) {//语音直播
            if (holder.liveAnimation.getTag() == null || (holder.liveAnimation.getTag() != null && !holder.liveAnimation.getTag().equals(1))) {
                holder.liveAnimation.setVisibility(View.VISIBLE);
                holder.liveAnimation.setAnimation("lottie/live_new.json");
                holder.liveAnimation.playAnimation();
                holder.liveAnimation.setTag(1);
                holder.livingSvga.setVisibility(View.GONE);
            }
        } else {//直播中
            if (holder.liveAnimation.getTag() == null || (holder.liveAnimation.getTag() != null && !holder.liveAnimation.getTag().equals(2))) {
                holder.livingSvga.setVisibility(View.VISIBLE);
                ImageLoader2.loadSvgaCached(context, "living.svga", holder.livingSvga);
                holder.liveAnimation.setVisibility(View.GONE);
                holder.liveAnimation.setTag(2);
            }
        }

        // Only audio-live rows show the live tag; video-live and idle rows both hide it.
        if (isAudioLive) {
            holder.liveTag.setVisibility(View.VISIBLE);
            holder.liveTag.setBackgroundResource(R.drawable.icon_live_tag_audio);
        } else if (isLive) {
            holder.liveTag.setVisibility(View.GONE);
        } else {
            holder.liveTag.setVisibility(View.GONE);
        }
        // A banned or cancelled user gets no "more" button. The mode check below then sets the
        // final visibility.
        if (friendInfo.getBanStatus() == 0) {
            holder.more.setVisibility(View.VISIBLE);
        } else {
            holder.more.setVisibility(View.GONE);
        }
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relation 0 or 1 means the user is not followed yet, so a hint to follow is shown
                // instead of the popup.
                if (friendInfo.getRelation() == 0 || friendInfo.getRelation() == 1) {
                    Utils.showToastRes(R.string.please_follow_txt);
                }else {
                    showFollowPopup(v, friendInfo, position);
                }

            }
        });
        // This block decides the final state of "more". It stays visible only in list mode 1 with
        // the follow button shown and banStatus 0, and pinned rows (top_status 1) get a grey
        // background. Otherwise mode 1 keeps the button's space with INVISIBLE so rows stay
        // aligned, while other modes remove it. The background is reset each time because rows are
        // reused.
        if (showFollowButton && listMode == 1 && friendInfo.getBanStatus() == 0) {
            holder.more.setVisibility(View.VISIBLE);
            if (friendInfo.getTop_status() == 1) {
                holder.itemLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
            } else {
                holder.itemLayout.setBackground(null);
            }
        } else {
            if (listMode == 1) {
                holder.more.setVisibility(View.INVISIBLE);
            } else {
                holder.more.setVisibility(View.GONE);
            }
            holder.itemLayout.setBackground(null);
        }
        // The level icon appears only for anchors; the ban switch below applies the same rule for
        // banStatus 0 and hides it for 1 and 2.
        if (!friendInfo.isAnchor()) {//如果是普通用户，隐藏主播等级
            holder.level.setVisibility(View.GONE);
        } else {
            holder.level.setVisibility(View.VISIBLE);
        }

        // Status 1 and 2 hide gender, level, badge and intro and replace the name. Any status
        // above 2 leaves whatever the earlier steps set.
        switch (friendInfo.getBanStatus()) {
            case 0: // 正常显示
                holder.gender.setVisibility(View.VISIBLE);
                holder.level.setVisibility(friendInfo.isAnchor() ? View.VISIBLE : View.GONE);
                holder.fansClubLevel.setVisibility(View.VISIBLE);
                holder.intro.setVisibility(View.VISIBLE);
                holder.nickname.setText(friendInfo.getUsername());
                break;
            case 1: // 封禁中
                holder.gender.setVisibility(View.GONE);
                holder.level.setVisibility(View.GONE);
                holder.fansClubLevel.setVisibility(View.GONE);
                holder.intro.setVisibility(View.GONE);
                holder.nickname.setText("账号已封禁");
                break;
            case 2: // 注销中
                holder.gender.setVisibility(View.GONE);
                holder.level.setVisibility(View.GONE);
                holder.fansClubLevel.setVisibility(View.GONE);
                holder.intro.setVisibility(View.GONE);
                holder.nickname.setText("账号已注销");
                break;
            default:
                break;
        }

        // 粉丝团
        if (friendInfo.getFansLevel() <= 0) {
            holder.fansClubLevel.setVisibility(View.GONE);
        } else {
            // The icon is chosen by level and the activity-anchor flag. When no icon matches, the
            // result is null and the badge is hidden.
            FansClubIconResource resource = ResourceManager.getFansClubIconResourcesByLevel(fansClubIcons, friendInfo.getFansLevel(), friendInfo.isActivityFansAnchor());
            if (resource == null) {
                holder.fansClubLevel.setVisibility(View.GONE);
            } else {
                holder.fansClubLevel.setVisibility(View.VISIBLE);
                holder.fansClubLevel.setFansClubBackground(resource, friendInfo.getFansName());
            }

        }
    }

    @Override
    protected SearchViewHolder createViewHolder(View view) {
        return new SearchViewHolder(view);
    }

    public void setShowFollowButton(boolean showFollowButton) {
        this.showFollowButton = showFollowButton;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_follow_item;
    }


}
