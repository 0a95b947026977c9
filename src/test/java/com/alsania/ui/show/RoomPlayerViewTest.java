package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.alsania.ui.LoggedIn;
import com.alsania.show.fragment.RoomPlayerView;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** J12: a viewer's room plays the anchor's stream through LiveRoomPlayerEngine once the anchor is live. */
@RunWith(RobolectricTestRunner.class)
public class RoomPlayerViewTest {
    private LoggedIn app;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewerEntersTheLiveRoomFromTheHallAndItsPlayerPlaysTheStream() throws Exception {
        app = new LoggedIn("13800000001"); // Anna goes live in room 20001 (her stream starts, pushStatus reported)
        AudioShowActivity anchor = GoLiveTest.goLive(20001);
        AudioShowActivityTest.waitFor(() -> anchor.liveShowView.getVisibility() == View.VISIBLE && GoLiveTest.streamsIn("liveroom_10001").length == 1);
        assertEquals("her stream is not published", 1, GoLiveTest.streamsIn("liveroom_10001").length);
        app.as("13800000002"); // Bo
        AudioShowActivity room = AudioShowActivityTest.enterFromHall("Anna");
        RoomPlayerView player = room.getRoomPlayerView();
        assertNotNull("the room has no player", player);
        View loading = player.findViewById(R.id.rl_play_loading);
        // past the player's 3 s check: a stream that reported no play state shows the loading text again
        AudioShowActivityTest.waitFor(() -> false);
        assertEquals("the player did not report playing", View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, player.getVideoView().getVisibility());
        GoLiveTest.save(room, null, new File("target/viewer-room.png"));
    }
}
