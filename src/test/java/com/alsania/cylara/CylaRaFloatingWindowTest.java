package com.alsania.cylara;

import static com.alsania.ui.show.AudioShowActivityTest.enter;
import static com.alsania.ui.show.AudioShowActivityTest.forgetProcessState;
import static com.alsania.ui.show.AudioShowActivityTest.login;
import static com.alsania.ui.show.AudioShowActivityTest.shown;
import static com.alsania.ui.show.AudioShowActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.alsania.ui.HomeLogin;
import com.alsania.ui.LatelyWatchAnchorActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.GoLiveTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


import standin.backend.BackendServer;

/** Leaving a live voice room by "minimize" keeps it in the floating window; tapping the window enters it again. */
@RunWith(RobolectricTestRunner.class)
public class CylaRaFloatingWindowTest {
    /**
     * JUnit builds one instance per test method, so each test gets its own freshly started
     * backend.
     */
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        forgetProcessState();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void minimizingAVoiceRoomShowsTheFloatingWindowWhichEntersItAgain() throws Exception {
        login("13800000003"); // Chen goes live in his voice room from the home screen's live button
        AudioShowActivity live = GoLiveTest.goLive(20002);
        waitFor(() -> live.liveShowView.getVisibility() == View.VISIBLE);
        // Asked through Bo's phone number while Chen is still logged in; a live_status of 1 means
        // the backend has the room on air.
        assertEquals("his voice room is not on air", 1, HomeLogin.phone("13800000002", "v2/yrooms/20002/initialRooms?way=2").get("live_status").getAsInt());

        login("13800000002"); // Bo
        AudioShowActivity room = enter(20002).get();
        waitFor(() -> shown(room.liveShowView).contains("Bo"));
        assertTrue(room.isCylaRa());

        room.findViewById(R.id.btn_live_exit).performClick(); // the exit on the room's left page
        PopupWindow leave = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(leave != null && leave.isShowing());
        leave.getContentView().findViewById(R.id.audio_room_leave_popup_dialog_minimize).performClick();
        // Minimize finishes the room screen, so from here the floating window is the only way back
        // into the room.
        assertTrue(room.isFinishing());

        LatelyWatchAnchorActivity home = Robolectric.buildActivity(LatelyWatchAnchorActivity.class).setup().get(); // another screen of the app
        View floating = home.findViewById(R.id.audio_room_floating_avatar);
        assertNotNull("no floating window", floating);
        // The touch goes to the avatar's parent, the whole window, at (5, 5) near its top-left
        // corner.
        View window = (View) floating.getParent();
        com.alsania.ui.LoggedIn.settle(); // the avatar and the on-air mark load
        GoLiveTest.save(home, null, new File("target/floating-window.png"));
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point read as a tap, not a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent[] again = new Intent[1];
        // Each poll takes the next started intent off the queue, so intents for other screens are
        // skipped until one for AudioShowActivity comes.
        waitFor(() -> (again[0] = shadowOf(home).getNextStartedActivity()) != null
                && again[0].getComponent().getClassName().equals(AudioShowActivity.class.getName()));
        assertNotNull("the floating window entered no room", again[0]);
        // The extra defaults to 0 here, so an intent without a room id fails against 20002.
        assertEquals(20002, again[0].getIntExtra("roomid", 0));
        AudioShowActivity back = Robolectric.buildActivity(AudioShowActivity.class, again[0]).setup().get();
        waitFor(() -> shown(back.liveShowView).contains("Bo"));
        assertTrue(shown(back.liveShowView).contains("Bo")); // in the room again
        // A roomId of 0 shows the floating window let go of the room once Bo was back in it.
        assertEquals("the floating window stayed", 0, CylaRaFloatingWindow.roomId);
    }
}
