package app.stage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.stage.view.StageRoomProgrammeView;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.alsania.ui.show.GoLiveTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.stage.dialog.StageProgrammeDialog;

/** Anna goes on air in her programme slot; Bo entering then sees the stage programme (the room info's, with his follow of her), as she does, and a tap lists the shows; Bo follows Chen from his row of it. */
@RunWith(RobolectricTestRunner.class)
public class StageRoomManagerTest {
    private LoggedIn app;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    public static StageRoomProgrammeView programme(View view) {
        if (view instanceof StageRoomProgrammeView) return view.isShown() ? (StageRoomProgrammeView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StageRoomProgrammeView found = programme(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The programme sheet's row of the anchor named name. */
    private static View row(Dialog dialog, String name) {
        ViewGroup list = dialog.findViewById(R.id.rv_stage_room_programme);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (HomeLogin.texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aViewerEnteringTheAnchorsRoomInHerSlotSeesTheProgrammeAndSoDoesShe() throws Exception {
        app = new LoggedIn("13800000001"); // Anna goes live in her slot
        AudioShowActivity anna = GoLiveTest.goLive(20001);
        CommunityRoom.waitFor(() -> programme(anna.liveShowView) != null);
        assertNotNull("the anchor's room shows no stage programme", programme(anna.liveShowView));
        AudioShowActivityTest.login("13800000002"); // then Bo, who follows her, enters her room from the hall
        AudioShowActivity room = AudioShowActivityTest.enterFromHall("Anna");
        CommunityRoom.waitFor(() -> programme(room.liveShowView) != null && ShadowDialog.getLatestDialog() instanceof StageProgrammeDialog);
        assertNotNull("the viewer's room shows no stage programme", programme(room.liveShowView));
        Dialog dialog = ShadowDialog.getLatestDialog(); // the day's programme, once a day
        String texts = CommunityRoom.texts(dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("舞台节目") && texts.contains("Anna") && texts.contains("正在演出") && texts.contains("Chen"));
        assertTrue(CommunityRoom.texts(row(dialog, "Anna")), CommunityRoom.texts(row(dialog, "Anna")).contains("已关注")); // his follow of Anna, on her row
        assertTrue("the host row offers to follow Anna", !dialog.findViewById(R.id.iv_room_owner_attention_status).isShown()); // and on the host's row
        View chen = row(dialog, "Chen"); // Bo reads Chen's row and follows him by its button
        String read = CommunityRoom.texts(chen);
        assertTrue(read, read.contains("Chen's voice room") && read.contains("~") && read.contains("关注"));
        HomeLogin.tapShown(chen.findViewById(R.id.iv_anchor_attention_status));
        CommunityRoom.waitFor(() -> CommunityRoom.texts(row(dialog, "Chen")).contains("已关注"));
        assertTrue(CommunityRoom.texts(row(dialog, "Chen")), CommunityRoom.texts(row(dialog, "Chen")).contains("已关注"));
        assertTrue("the backend has no follow of Chen", HomeLogin.phone("13800000002", "serv_getfriends.php?type=2").toString().contains("\"uid\":\"10003\""));
        dialog.onBackPressed(); // the sheet closes
        assertTrue(!dialog.isShowing());
        HomeLogin.tapShown(programme(room.liveShowView).findViewById(R.id.tv_stage_room_programme)); // a tap lists the shows again
        CommunityRoom.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d != dialog && d instanceof StageProgrammeDialog));
        Dialog again = ShadowDialog.getShownDialogs().stream().filter(d -> d != dialog && d instanceof StageProgrammeDialog).findFirst().get();
        assertTrue(again.isShowing());
        CommunityRoom.waitFor(() -> row(again, "Chen") != null); // the backend's programme knows the follow
        assertTrue(CommunityRoom.texts(row(again, "Chen")), CommunityRoom.texts(row(again, "Chen")).contains("已关注"));
    }
}
