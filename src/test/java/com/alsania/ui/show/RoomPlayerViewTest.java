package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.push.config.SdkConfig;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoggedIn;
import com.alsania.show.fragment.RoomPlayerView;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A viewer's room plays the anchor's published stream through LiveRoomPlayerEngine; a room nobody publishes to fails. */
@RunWith(RobolectricTestRunner.class)
public class RoomPlayerViewTest {
    private LoggedIn app;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /**
     * Bo's phone: a live SDK of its own, as his app in its own process has. The app keeps one a process; Anna's push
     * keeps hers (publishing), Bo's home screen starts the new one, and his phone pushes nothing.
     */
    public static void ownLiveSdk() throws Exception {
        for (Class<?> single : new Class<?>[]{app.live.LiveStreamManager.class, app.player2.LiveRoomPlayerEngine.class}) {
            java.lang.reflect.Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        SdkConfig.cacheEnabled = false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewerEntersTheLiveRoomFromTheHallAndItsPlayerPlaysTheStream() throws Exception {
        app = new LoggedIn("13800000001"); // Anna goes live in room 20001 (her stream starts, pushStatus reported)
        AudioShowActivity anchor = GoLiveTest.goLive(20001);
        AudioShowActivityTest.waitFor(() -> anchor.liveShowView.getVisibility() == View.VISIBLE && GoLiveTest.streamsIn("liveroom_10001").length == 1);
        assertEquals("her stream is not published", 1, GoLiveTest.streamsIn("liveroom_10001").length);
        app.as("13800000002"); // Bo
        ownLiveSdk();
        AudioShowActivity room = AudioShowActivityTest.enterFromHall("Anna");
        RoomPlayerView player = room.getRoomPlayerView();
        assertNotNull("the room has no player", player);
        View loading = player.findViewById(R.id.rl_play_loading);
        // past the player's 3 s check: a stream that reported no play state shows the loading text again
        AudioShowActivityTest.waitFor(() -> false);
        assertEquals("the player did not report playing", View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, player.getVideoView().getVisibility());
        GoLiveTest.save(room, null, new File("target/viewer-room.png"));

        // Dee's room is on air but nobody publishes to its address: the player fails, retries and gives up
        AudioShowActivity dee = AudioShowActivityTest.enterFromHall("Dee");
        View deeLoading = dee.getRoomPlayerView().findViewById(R.id.rl_play_loading);
        AudioShowActivityTest.waitFor(() -> false);
        assertEquals("a room with no stream played", View.VISIBLE, deeLoading.getVisibility());
        AudioShowActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && HomeLogin.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("拉流错误，请重试"));
        assertTrue("the player's failure was not reported", HomeLogin.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("拉流错误，请重试"));
    }
}
