package com.alsania.show.utils;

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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alsania.ui.show.AudioShowActivity;
import com.alsania.view.VerticalViewPager;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.backend.BackendServer;

/** J13: swiping up in a room goes to the next live room the backend recommends. */
@RunWith(RobolectricTestRunner.class)
public class RoomSwitchManagerTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        forgetProcessState();
    }

    /** A finger drawn from the bottom of the pager to its top, as the pager takes it. */
    private static void swipeUp(VerticalViewPager pager) {
        long down = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        float from = pager.getHeight() * 0.8f;
        float to = pager.getHeight() * 0.1f;
        pager.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            pager.onTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        pager.onTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, to, 0));
    }

    @Test
    public void swipingUpEntersTheNextLiveRoom() throws Exception {
        login("13800000002"); // Bo, in Anna's room 20001
        ActivityController<AudioShowActivity> controller = enter(20001);
        AudioShowActivity room = controller.get();
        VerticalViewPager pager = room.findViewById(R.id.vertical_view_pager);
        waitFor(() -> shown(room.liveShowView).contains("Bo") && pager.getAdapter().getCount() > 1);
        assertTrue("no next room was fetched", pager.getAdapter().getCount() > 1);

        swipeUp(pager);
        View screen = room.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) { // the screen's frames while the page settles
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(room).getNextStartedActivity()) != null);
        assertNotNull("the swipe entered no room", next[0]);
        assertEquals(20003, next[0].getIntExtra("roomid", 0));
        controller.newIntent(next[0]); // the room screen takes the next room in place
        waitFor(() -> room.getRoomId() == 20003 && shown(room.liveShowView).contains("Dee"));
        assertEquals(20003, room.getRoomId());
        assertTrue(shown(room.liveShowView).toString(), shown(room.liveShowView).contains("Dee"));
    }
}
