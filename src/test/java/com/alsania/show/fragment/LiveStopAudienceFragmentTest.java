package com.alsania.show.fragment;

import static com.alsania.ui.show.AudioShowActivityTest.enter;
import static com.alsania.ui.show.AudioShowActivityTest.forgetProcessState;
import static com.alsania.ui.show.AudioShowActivityTest.login;
import static com.alsania.ui.show.AudioShowActivityTest.shown;
import static com.alsania.ui.show.AudioShowActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alsania.ui.HomeLogin;
import com.alsania.ui.show.AudioShowActivity;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.backend.BackendServer;

/** When the anchor ends the show, the viewer's room shows the end-of-live screen with two other rooms. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LiveStopAudienceFragmentTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        forgetProcessState();
    }

    @Test
    public void theAnchorsStopShowsTheEndOfLiveScreenWithOtherRooms() throws Exception {
        login("13800000002"); // Bo
        AudioShowActivity room = enter(20001).get();
        waitFor(() -> shown(room.liveShowView).contains("Bo"));

        // Anna's own app ends her show: her stop screen asks for the show's totals (type 3).
        assertEquals(1, HomeLogin.phone("13800000001", "v2/digitization/statistics/anchor/stat/stop/show?type=3").get("visitors").getAsInt());

        View stopScreen = room.findViewById(R.id.fl_stop_content2);
        waitFor(() -> shown(stopScreen).contains("Dee"));
        List<String> seen = shown(stopScreen);
        assertTrue(seen.toString(), seen.contains("Chen") && seen.contains("Dee")); // the two rooms to go on to
        assertTrue(seen.toString(), seen.contains("1")); // Bo's visit
        assertTrue(seen.toString(), seen.contains("本场观众")); // what the figure counts
        // laid over the room: opaque, so the room's bar and chat do not show through
        int background = ((android.graphics.drawable.ColorDrawable) ((android.view.ViewGroup) stopScreen).getChildAt(0).getBackground()).getColor();
        assertEquals(0xFF, android.graphics.Color.alpha(background));
        com.alsania.ui.show.GoLiveTest.save(room, null, new java.io.File("target/viewer-stop.png"));

        // a tap on the second room to go on to opens it
        HomeLogin.tapShown(room.findViewById(R.id.rl_recommend_room2));
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> {
            android.content.Intent started = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && AudioShowActivity.class.getName().equals(started.getComponent().getClassName())) next[0] = started;
            return next[0] != null;
        });
        assertTrue("the room tapped did not open", next[0] != null);
        int opened = next[0].getIntExtra("roomid", 0);
        assertTrue("opened room " + opened, opened == 20002 || opened == 20003);
    }

    /** The share settings the app stored had no live-end text (the backend's "4" an empty list): a share tap on the end-of-live screen leaves the screen as it was. */
    @Test
    public void aShareTapWithNoLiveEndTextStoredKeepsTheEndOfLiveScreen() throws Exception {
        login("13800000002"); // Bo
        AudioShowActivity room = enter(20001).get();
        waitFor(() -> shown(room.liveShowView).contains("Bo"));
        com.alsania.utils.AppPreferences.saveLiveEnd(new org.json.JSONArray()); // as HomeActivity.loadShareSettings stores data "4": []

        HomeLogin.phone("13800000001", "v2/digitization/statistics/anchor/stat/stop/show?type=3"); // Anna ends her show
        View stopScreen = room.findViewById(R.id.fl_stop_content2);
        waitFor(() -> shown(stopScreen).contains("Dee"));
        HomeLogin.tapShown(stopScreen.findViewById(R.id.iv_share_weixin));
        HomeLogin.tapShown(stopScreen.findViewById(R.id.iv_share_qq));
        assertTrue("the end-of-live screen went", stopScreen.isShown() && shown(stopScreen).contains("Dee"));
    }
}
