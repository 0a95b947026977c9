/*
 * Shows the current audio room as a draggable avatar bubble that reopens the room when tapped.
 * Room state (roomId, avatar, mic and seat flags, seat number, position) is static and shared by
 * every instance. Each instance owns only its inflated view and the parent it was attached to. The
 * usual order is: show records the room and connects RoomSocketManager one second later, attachTo
 * puts the bubble on a screen, and dismiss or leaveRoom clear the state and disconnect. The
 * constructor registers each instance with EventBus, so unregister has to be called to release it.
 */
package com.alsania.cylara;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.show.utils.CylaRaUtils;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.Utils;
import com.alsania.view.DragView;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.renmezo.ImageLoader2;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音聊天室小窗
 */
public class CylaRaFloatingWindow {

    private static boolean isOnMic;
    private static boolean isSeated;
    public static int roomId;
    private static String avatarUrl;
    private static int seatNum;
    /** Where the window sits (bottom right at first); a drag moves it and the next screen shows it there. */
    private static FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.END | android.view.Gravity.BOTTOM);
    private DragView floatingView;
    private SVGAImageView livingView;
    private ImageView avatarView;
    private View closeView;
    private Context context;
    private ViewGroup parentView;

    public CylaRaFloatingWindow(Context context) {
        this.context = context;
        floatingView = (DragView) LayoutInflater.from(context).inflate(R.layout.audio_room_floating_layout, null);
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Picks the re-entry path by isOnMic, which show fills from its isMaster argument.
     */
    private void enterRoom() {
        if (isOnMic) {
            AudioShowLauncher.pullAndEnterRoom(context, roomId, null, 0, null, 1, true);
        } else {
            AudioShowLauncher.enterRoomWithProtocol(context, roomId, null);
        }
    }

    /**
     * Acts only while isSeated. It clears the local seat state first, then posts actionType 12 for
     * roomId and seatNum and ignores the reply. Because it reads roomId, callers must run it
     * before roomId is reset.
     */
    private void leaveSeat() {
        if (isSeated) {
            com.alsania.show.utils.CylaRaUtils.clearSeatState();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("roomId", roomId);
            params.put("seatNum", seatNum);
            params.put("actionType", 12);
            ApiClient.post("/v2/yrooms/audio/seat/action", params).subscribe(new ResponseObserver() {
                @Override
                public void onResponseFinish(int requestTag, String url, BaseResponse responseBody) {

                }
            });
        }
    }

    public static ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    private void initViews() {
        avatarView = floatingView.findViewById(R.id.audio_room_floating_avatar);
        closeView = floatingView.findViewById(R.id.audio_room_floating_close);
        livingView = floatingView.findViewById(R.id.audio_room_floating_living);
        closeView.setOnClickListener(this::onCloseClick);
        floatingView.setOnDragViewClickListener(this::onFloatingClick);
    }

    /**
     * A roomId of 0 means no room, so the result is then false; with roomId 5 it is true for 7 and
     * false for 5.
     */
    public static boolean isInOtherRoom(int otherRoomId) {
        return roomId != 0 && roomId != otherRoomId;
    }

    /**
     * Does nothing until attachTo has set a parent. A seated user must confirm first, while anyone
     * else is dismissed at once.
     */
    private void onCloseClick(View v) {
        if (parentView != null) {
            if (isSeated) {
                showLeaveMicDialog();
            } else {
                dismiss();
            }
        }
    }

    private void onFloatingClick(View v) {
        enterRoom();
    }

    public static void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        CylaRaFloatingWindow.layoutParams = layoutParams;
    }

    /**
     * Stores isMaster in isOnMic and isMic in isSeated, then connects after 1000 ms on the main
     * thread.
     */
    public static void show(int roomNum, String avatar, boolean isMaster, boolean isMic, int seatNum, String host, int port, String token) {
        roomId = roomNum;
        avatarUrl = avatar;
        isOnMic = isMaster;
        isSeated = isMic;
        CylaRaFloatingWindow.seatNum = seatNum;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips a stale connect. If show(5) is followed within the second by show(8) or a
                // dismiss, the first runnable sees roomId 8 or 0 and returns.
                if (roomId != roomNum) {
                    return;
                }
                RoomSocketManager.connect(host, port, token, roomNum, isMaster ? 1 : 2);
            }
        }, 1000);
    }

    public void attachTo(ViewGroup parent) {
        // Needs a room and an avatar. It skips a view that already has a parent, since Android
        // throws when a view is added to a second parent.
        if (roomId == 0 || TextUtils.isEmpty(avatarUrl) || floatingView.getParent() != null) {
            return;
        }
        ImageLoader2.loadCroppedFromView(avatarUrl, avatarView);
        ImageLoader2.loadSvga(context, "living.svga", livingView);
        // The close button is hidden while isOnMic, so tapping to reopen the room is the only
        // action left.
        if (isOnMic) {
            closeView.setVisibility(View.GONE);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
        parent.addView(floatingView, layoutParams);
        this.parentView = parent;
    }

    /**
     * The seat is released only when rid differs from the stored roomId. The state is cleared and
     * the socket closed in either case.
     */
    public void leaveRoom(int rid) {
        if (roomId <= 0) {
            return;
        }
        CylaRaUtils.markRoomLeft(roomId);
        if (rid != roomId) {
            leaveSeat();
        }
        roomId = 0;
        avatarUrl = "";
        isOnMic = false;
        isSeated = false;
        RoomSocketManager.disconnect();
        if (parentView != null) {
            parentView.removeView(floatingView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFloatingMessage(FloatingMessage message) {
        if (message == null) {
            return;
        }
        // RoomSocketManager posts this event for socket messages of type 204 or 221, and for type
        // 410 with subType 7.
        if (message.getType() == FloatingMessage.FloatingMessageType.FLOATING_MSG_QUIT) {
            dismiss();
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void dismiss() {
        // State is cleared only while a room is set, but the view is removed from its parent on
        // every call.
        if(roomId > 0){
            leaveSeat();
            com.alsania.show.utils.CylaRaUtils.markRoomLeft(roomId);
            roomId = 0;
            avatarUrl = "";
            isOnMic = false;
            isSeated = false;
            RoomSocketManager.disconnect();
        }
        if (parentView != null) {
            parentView.removeView(floatingView);
        }
    }

    private void showLeaveMicDialog() {
        Utils.showConfirmDialog(context, null, "您正在麦上，确认下麦并退出房间？", context.getString(com.dravanex.R.string.negative), context.getResources().getColor(R.color.color_666666), context.getString(com.dravanex.R.string.positive), context.getResources().getColor(R.color.color_FF6956), this::onConfirmResult, true);
    }

    private void onConfirmResult(boolean result) {
        if (result) {
            dismiss();
        }
    }

    /**
     * With no room, the bubble is detached and the parent forgotten. Otherwise it reapplies the
     * shared layoutParams, which setLayoutParams may have replaced, and reloads the avatar.
     */
    public void updateLayout() {
        if (roomId == 0 && parentView != null) {
            parentView.removeView(floatingView);
            this.parentView = null;
            return;
        }
        if (parentView != null) {
            floatingView.setLayoutParams(layoutParams);
            ImageLoader2.loadCroppedFromView(avatarUrl, avatarView);
        }
    }
}
