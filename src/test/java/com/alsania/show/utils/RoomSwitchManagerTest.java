package com.alsania.show.utils;

import static com.alsania.ui.show.AudioShowActivityTest.enter;
import static com.alsania.ui.show.AudioShowActivityTest.forgetProcessState;
import static com.alsania.ui.show.AudioShowActivityTest.login;
import static com.alsania.ui.show.AudioShowActivityTest.shown;
import static com.alsania.ui.show.AudioShowActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alsania.ui.HomeLogin;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.view.VerticalViewPager;
import com.elbedex.ui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.show.chat.ChatConnection;
import app.show.chat.ChatConnectionTest;
import app.show.chat.JsonRequest;
import com.zego.zegoliveroom.ZegoLiveRoom;
import standin.backend.BackendServer;

/** Swiping up in a room goes to the next live room the backend recommends, and its chat; the stop page's room opens; swiping down comes back. Each room's player shows, no cover or loading label over it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomSwitchManagerTest {
    private final BackendServer backend = BackendServer.start();
    private ChatConnection dee;
    private final ZegoLiveRoom annaPhone = onAir(10001, 20001), deePhone = onAir(10004, 20003);

    @After
    public void stop() throws Exception {
        if (dee != null) dee.disconnect();
        annaPhone.unInitSDK();
        deePhone.unInitSDK();
        backend.stop();
        forgetProcessState();
    }

    /** An anchor's phone publishing her show to her room's address in the live service (Zego stand-in), so her room's player plays. */
    private static ZegoLiveRoom onAir(int anchor, int roomId) {
        ZegoLiveRoom phone = new ZegoLiveRoom();
        phone.initSDK(0, null, null);
        phone.loginRoom("liveroom_" + anchor, 1, null);
        phone.addPublishTarget("zego://127.0.0.1/live/" + roomId, "show" + roomId, null);
        phone.startPublishing("show" + roomId, "", 0, "");
        return phone;
    }

    /** The room's two fetches of the room after it (on entering, on its info) have come, so none comes in after the next swipe. */
    private static void settled(AudioShowActivity room) {
        VerticalViewPager pager = room.findViewById(R.id.vertical_view_pager);
        waitFor(() -> pager.getAdapter().getCount() > pager.getCurrentItem() + 2);
    }

    /** A finger drawn up (or down) the room's right side, beside its chat, through the window, once the room settled; then the frames while the page settles. */
    private static void swipe(AudioShowActivity room, boolean up) {
        settled(room);
        View screen = room.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        float x = screen.getWidth() * 0.9f;
        float from = screen.getHeight() * (up ? 0.8f : 0.2f);
        float to = screen.getHeight() * (up ? 0.2f : 0.8f);
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, to, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** The room the swipe (or tap) entered, taken in place by the room screen; its player shows, no cover or loading label over it. */
    private static void entered(ActivityController<AudioShowActivity> controller, int roomId, String anchor) {
        AudioShowActivity room = controller.get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(room).getNextStartedActivity()) != null);
        assertNotNull("the swipe entered no room", next[0]);
        assertEquals(roomId, next[0].getIntExtra("roomid", 0));
        controller.newIntent(next[0]); // singleTask: the room screen takes the next room in place
        waitFor(() -> room.getRoomId() == roomId && shown(room.liveShowView).contains(anchor));
        assertEquals(roomId, room.getRoomId());
        assertTrue(shown(room.liveShowView).toString(), shown(room.liveShowView).contains(anchor));
        assertFalse("a loading label over the playing video", shown(room.getRoomPlayerView()).contains("加载中…"));
        View screen = room.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        int backdrop = ((ColorDrawable) room.findViewById(R.id.rl_scroll_view_player_container).getBackground()).getColor();
        // mid-screen, where the room's views leave the video free: the player's backdrop (no frame comes here), not a cover
        assertEquals(Integer.toHexString(backdrop), Integer.toHexString(drawn.getPixel(screen.getWidth() / 2, screen.getHeight() / 2)));
    }

    @Test
    public void swipingUpEntersTheNextLiveRoomAndItsChatAndSwipingDownComesBack() throws Exception {
        login("13800000002"); // Bo, in Anna's room 20001
        ActivityController<AudioShowActivity> controller = enter(20001);
        AudioShowActivity room = controller.get();
        VerticalViewPager pager = room.findViewById(R.id.vertical_view_pager);
        waitFor(() -> shown(room.liveShowView).contains("Bo") && pager.getAdapter().getCount() > 1);
        assertTrue("no next room was fetched", pager.getAdapter().getCount() > 1);

        BlockingQueue<String> toDee = new LinkedBlockingQueue<>(); // Dee's own client in her room 20003
        String token = HomeLogin.phone("13800000004", "v2/openfire/admin/token/10004").get("str").getAsString();
        dee = ChatConnectionTest.joined(backend.chatPort, 10004, token, 20003, 1, toDee);
        swipe(room, true);
        entered(controller, 20003, "Dee");
        JSONObject join;
        do {
            join = ChatConnectionTest.next(toDee, 104);
        } while (join.getInt("uid") != 10002); // Bo's app joined the next room's chat
        dee.sendRequest(new JsonRequest("{\"type\":107,\"subtype\":1,\"uid\":10004,\"from_uid\":10004,\"roomid\":20003,"
                + "\"nickname\":\"Dee\",\"text\":\"welcome Bo\"}"));
        waitFor(() -> shown(room.liveShowView).stream().anyMatch(t -> t.contains("Dee: welcome Bo"))); // the next room's chat
        assertTrue(shown(room.liveShowView).toString(), shown(room.liveShowView).stream().anyMatch(t -> t.contains("Dee: welcome Bo")));

        // Dee ends her show (and goes on air again); on the stop page Bo taps Anna's room
        settled(room);
        HomeLogin.phone("13800000004", "v2/digitization/statistics/anchor/stat/stop/show?type=3");
        View stopScreen = room.findViewById(R.id.fl_stop_content2);
        waitFor(() -> shown(stopScreen).contains("Anna"));
        HomeLogin.phone("13800000004", "v2/rooms/20003/pushStatus?pushStatus=true");
        View annaTile = room.findViewById(R.id.rl_recommend_room1);
        assertTrue(shown(annaTile).toString(), shown(annaTile).contains("Anna"));
        HomeLogin.tapShown(annaTile);
        entered(controller, 20001, "Anna");

        swipe(room, true); // to the room after Anna's, Dee's again
        entered(controller, 20003, "Dee");
        swipe(room, false);
        entered(controller, 20001, "Anna");
    }
}
