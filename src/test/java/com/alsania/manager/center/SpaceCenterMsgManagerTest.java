package com.alsania.manager.center;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.alsania.ui.show.GoLiveTest;
import com.elbedex.ui.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.stage.StageRoomManagerTest;

/** Operations push the grab-C spot (331) to Anna's live room: the room shows who took it, with what, counting down; it and her programme strip below it both read whole; a tap on it opens its page, which closes. */
@RunWith(RobolectricTestRunner.class)
public class SpaceCenterMsgManagerTest {
    private LoggedIn app;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGrabCSpotShowsInTheRoom() throws Exception {
        app = new LoggedIn("13800000001"); // Anna
        AudioShowActivity room = GoLiveTest.goLive(20001);
        // joined: the room's member list (asked once in the chat room) shows her beside the anchor bar
        LoggedIn.waitFor(() -> java.util.Collections.frequency(AudioShowActivityTest.shown(room.liveShowView), "Anna") > 1);
        app.backend.community.pushGrabC(20001, 10002, 4, 2, 30); // Bo took it with two Castles
        LoggedIn.waitFor(() -> room.liveShowView.mSpaceCenterBgView.isShown());
        String seen = AudioShowActivityTest.shown(room.liveShowView.mSpaceCenterBgView).toString();
        assertTrue(seen, seen.contains("x2") && seen.contains("送"));
        // grab-C's row and her programme strip both read whole, one below the other
        LoggedIn.waitFor(() -> StageRoomManagerTest.programme(room.liveShowView) != null && !room.liveShowView.isLayoutRequested());
        View strip = StageRoomManagerTest.programme(room.liveShowView);
        Rect grabC = new Rect(), programme = new Rect();
        assertTrue(strip != null && room.liveShowView.mSpaceCenterBgView.getGlobalVisibleRect(grabC) && strip.getGlobalVisibleRect(programme));
        assertTrue(grabC + " " + programme, grabC.height() == room.liveShowView.mSpaceCenterBgView.getHeight() && programme.height() == strip.getHeight()
                && programme.width() == strip.getWidth() && !Rect.intersects(grabC, programme));
        // her tap on the banner opens grab-C's page over the room, loading its address; back closes it
        HomeLogin.tapShown(room.liveShowView.mSpaceCenterBgView);
        Dialog page = CommunityRoom.shownWith(R.id.wv_show_poster_show);
        WebView web = page.findViewById(R.id.wv_show_poster_show);
        assertTrue(web.getUrl(), web.isShown() && web.getHeight() > 0 && web.getUrl().startsWith(app.backend.baseUrl() + "/h5/cposition/run?"));
        page.onBackPressed();
        assertFalse(page.isShowing());
    }
}
