package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.alsania.ui.HomeActivity;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LiveStopActivity;
import com.alsania.ui.LoggedIn;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.pk.VideoQuality;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** An anchor goes live from the home screen's live button (her stream published, her room on air), changes quality from her room and stops to the end screen, whose 返回首页 brings back that home. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {
    private LoggedIn app;
    /** The home screen the last goLive started from. */
    private static ActivityController<HomeActivity> homeScreen;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** The logged-in anchor taps the home screen's live button and gets her push room (roomId), with its screen up. */
    public static AudioShowActivity goLive(int roomId) throws Exception {
        com.alsania.utils.LoginPrefs.getInstance().setLoginType(0); // a password login, as the login screen stores it
        com.alsania.utils.AppPreferences.savePrivacyStatus(true); // agreed at the first start (LoadingActivityTest)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        Intent[] started = new Intent[1];
        LoggedIn.waitFor(() -> {
            home.findViewById(R.id.home_live_show).performClick();
            started[0] = shadowOf(home).getNextStartedActivity();
            return started[0] != null && started[0].getComponent().getClassName().equals(AudioShowActivity.class.getName());
        });
        assertNotNull("the live button started no room", started[0]);
        assertTrue(started[0].getBooleanExtra("pushOrpull", false));
        assertEquals(roomId, started[0].getIntExtra("roomid", 0));
        return Robolectric.buildActivity(AudioShowActivity.class, started[0]).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anchorGoesLiveChangesQualityAndStopsToTheEndScreen() throws Exception {
        app = new LoggedIn("13800000001"); // Anna, anchor of room 20001
        HomeLogin.phone("13800000001", "v2/digitization/statistics/anchor/stat/stop/show"); // her seeded show ends: off air
        AudioShowActivity room = goLive(20001);
        View preview = room.findViewById(R.id.liveView);
        assertNotNull("no camera preview", preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        AudioShowActivityTest.waitFor(() -> room.liveShowView.getVisibility() == View.VISIBLE && streamsIn("liveroom_10001").length == 1);
        assertEquals("the room's screen did not come up over the started stream", View.VISIBLE, room.liveShowView.getVisibility());

        // her stream is in the live service's room, and the backend has her room on air
        ZegoStreamInfo[] streams = streamsIn("liveroom_10001");
        assertEquals("no stream published", 1, streams.length);
        assertEquals("10001", streams[0].streamID);
        assertEquals(1, HomeLogin.phone("13800000002", "v2/yrooms/20001/initialRooms?way=2").get("live_status").getAsInt());

        // she closes the beauty panel the room opened on her way in with its own button: her beauty values go to the backend
        Dialog beauty = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.v_top) != null) beauty = d;
        }
        assertNotNull("no beauty panel", beauty);
        save(room, beauty, new File("target/golive-beauty.png"));
        HomeLogin.tapShown(beauty.findViewById(R.id.v_top));
        assertEquals(false, beauty.isShowing());
        LoggedIn.settle();

        // her room's text decoration: the styles open from her room's button, each saying what it is
        HomeLogin.tapShown(HomeLogin.byText(room.liveShowView, "文字"));
        AudioShowActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.alsania.textdecoration.view.TextDecorationDialog
                && HomeLogin.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("样式1"));
        Dialog styles = ShadowDialog.getLatestDialog();
        assertTrue(HomeLogin.texts(styles.getWindow().getDecorView()).toString(),
                HomeLogin.texts(styles.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("不使用", "样式1", "样式2", "样式3")));
        save(room, styles, new File("target/golive-decoration.png"));
        styles.cancel();

        HomeLogin.tapShown(HomeLogin.byText(room.liveShowView, "清晰度"));
        LoggedIn.settle();
        save(room, ShadowDialog.getLatestDialog(), new File("target/golive-quality.png"));
        HomeLogin.tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.text_layout));
        LoggedIn.settle();
        Dialog ratio = ShadowDialog.getLatestDialog();
        save(room, ratio, new File("target/golive-ratio.png"));
        HomeLogin.tapShown(ratio.findViewById(R.id.gaoqing_text));
        AudioShowActivityTest.waitFor(() -> room.getVideoQuality() == VideoQuality.Video_720);
        assertEquals(VideoQuality.Video_720, room.getVideoQuality());

        // she stops with her room's close button and confirms
        HomeLogin.tapShown(room.findViewById(R.id.iv_room_close));
        View stopConfirm = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btn_custom_notice_dialog_right) != null) stopConfirm = d.findViewById(R.id.btn_custom_notice_dialog_right);
        }
        assertNotNull("no stop confirmation", stopConfirm);
        HomeLogin.tapShown(stopConfirm);
        Intent end = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveStopActivity.class.getName(), end.getComponent().getClassName());
        assertTrue(end.getBooleanExtra("isMaster", false));

        // her end screen asks for the show's totals (the room hears 221) and says what each figure counts
        LiveStopActivity stopPage = Robolectric.buildActivity(LiveStopActivity.class, end).setup().get();
        android.widget.TextView visitors = stopPage.findViewById(R.id.tv_audience_num);
        AudioShowActivityTest.waitFor(() -> visitors.getText().length() > 0);
        assertTrue("no visitor count", visitors.getText().toString().matches("\\d+"));
        java.util.List<String> seen = HomeLogin.texts(stopPage.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("本场观众", "本场收获（票）")));
        save(stopPage, null, new File("target/golive-stop.png"));

        // 返回首页: the home she went live from takes it, with no stop page or room left above it
        HomeLogin.tapShown(stopPage.findViewById(R.id.btn_back));
        HomeActivity home = started(homeScreen, shadowOf(stopPage).getNextStartedActivity(), stopPage);
        assertSame("a second home over the first", homeScreen.get(), home);
        assertTrue(room.isFinishing() && stopPage.isFinishing());
        LoggedIn.settle();
        save(home, null, new File("target/golive-home-again.png"));
    }

    /** A start of the running home as the system takes it: a singleTask home (by the manifest) gets it in onNewIntent and the screens above it finish; any other comes up new over them. */
    public static HomeActivity started(ActivityController<HomeActivity> running, Intent intent, Activity above) throws Exception {
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityInfo home = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (home.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        above.finish();
        return running.newIntent(intent).get();
    }

    /** The streams published in a room of the live service (Zego stand-in), as a client joining it sees them. */
    public static ZegoStreamInfo[] streamsIn(String zegoRoom) {
        ZegoLiveRoom service = new ZegoLiveRoom();
        service.initSDK(0, null, null);
        ZegoStreamInfo[][] streams = new ZegoStreamInfo[1][];
        service.loginRoom(zegoRoom, 2, (code, list) -> streams[0] = list);
        AudioShowActivityTest.waitFor(() -> streams[0] != null);
        service.unInitSDK();
        return streams[0];
    }

    /** The screen drawn (with the dialog, if any, over it at the bottom) as a PNG. */
    public static void save(Activity screen, Dialog dialog, File out) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View over = dialog.getWindow().getDecorView();
            canvas.translate(0, decor.getHeight() - over.getHeight());
            over.draw(canvas);
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
