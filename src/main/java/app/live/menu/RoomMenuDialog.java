/*
 * Builds and shows an AlertDialog list whose third entry depends on the viewer: show works out
 * whether the logged-in user is the room's anchor, offers settings in that case and report
 * otherwise, and routes each pick to the activity's own dialogs and screens.
 */
package app.live.menu;

import android.app.AlertDialog;
import android.content.Intent;

import com.alsania.ui.room.RoomEffectSettingsDialog;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.ShowReportActivity;
import com.alsania.ui.show.ShowSettingActivity;

/**
 * The room's "more" menu: room settings (notice and greeting, anchor only; the answer comes back
 * to the activity as request 500), effect switches, share and report.
 */
public class RoomMenuDialog {

    public static final int REQUEST_ROOM_SETTING = 500;

    private final AudioShowActivity activity;
    private AlertDialog dialog;
    /**
     * Set by the caller before show; it goes to the effect dialog and to both the settings and
     * report screens, and stays 0 if never set.
     */
    private int roomId;

    public RoomMenuDialog(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public boolean isShowing() {
        // False before the first show, when no dialog exists yet.
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Counts as not the anchor when either the anchor or the login info is still missing.
        final boolean isAnchor = activity.anchor != null && activity.loginInfo != null
                && activity.anchor.getAnchor_uid() == activity.loginInfo.getUserId();
        // The picked index decides the action: 0 effects and 1 share for everyone, 2 room settings
        // or report by the isAnchor value captured here.
        String[] items = isAnchor ? new String[]{"特效设置", "分享", "房间设置"} : new String[]{"特效设置", "分享", "举报"};
        dialog = new AlertDialog.Builder(activity)
                .setItems(items, (d, which) -> {
                    if (which == 0) {
                        new RoomEffectSettingsDialog(activity, roomId).showDialog();
                    } else if (which == 1) {
                        activity.showShareDialog();
                    } else if (isAnchor) {
                        Intent intent = new Intent(activity, ShowSettingActivity.class);
                        intent.putExtra("roomid", roomId);
                        // A missing base info sends an empty notice instead of failing.
                        intent.putExtra("notice", activity.baseInfo != null ? activity.baseInfo.getNotice() : "");
                        // The anchor check above ensures anchor is non-null on this branch.
                        intent.putExtra("greetings", activity.anchor.getGreetings());
                        activity.startActivityForResult(intent, REQUEST_ROOM_SETTING);
                    } else {
                        Intent intent = new Intent(activity, ShowReportActivity.class);
                        intent.putExtra("roomid", roomId);
                        // The report still opens without the anchor's id and nickname when the
                        // anchor is unknown.
                        if (activity.anchor != null) {
                            intent.putExtra("fuid", activity.anchor.getAnchor_uid());
                            intent.putExtra("nickname", activity.anchor.getAnchor_nickname());
                        }
                        activity.startActivity(intent);
                    }
                })
                .create();
        dialog.show();
    }
}
