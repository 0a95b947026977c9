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
import org.robolectric.shadows.ShadowDialog;

import app.stage.dialog.StageProgrammeDialog;

/** J17: Anna goes on air in her programme slot; Bo entering then sees the stage programme (the room info's), as she does, and a tap lists the shows. */
@RunWith(RobolectricTestRunner.class)
public class StageRoomManagerTest {
    private LoggedIn app;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    private static StageRoomProgrammeView programme(View view) {
        if (view instanceof StageRoomProgrammeView) return view.isShown() ? (StageRoomProgrammeView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StageRoomProgrammeView found = programme(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aViewerEnteringTheAnchorsRoomInHerSlotSeesTheProgrammeAndSoDoesShe() throws Exception {
        app = new LoggedIn("13800000001"); // Anna goes live in her slot
        AudioShowActivity anna = GoLiveTest.goLive(20001);
        CommunityRoom.waitFor(() -> programme(anna.liveShowView) != null);
        assertNotNull("the anchor's room shows no stage programme", programme(anna.liveShowView));
        AudioShowActivityTest.login("13800000002"); // then Bo enters her room from the hall
        AudioShowActivity room = AudioShowActivityTest.enterFromHall("Anna");
        CommunityRoom.waitFor(() -> programme(room.liveShowView) != null && ShadowDialog.getLatestDialog() instanceof StageProgrammeDialog);
        assertNotNull("the viewer's room shows no stage programme", programme(room.liveShowView));
        Dialog dialog = ShadowDialog.getLatestDialog(); // the day's programme, once a day
        String texts = CommunityRoom.texts(dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("舞台节目") && texts.contains("Anna") && texts.contains("正在演出") && texts.contains("Chen"));
        dialog.dismiss();
        HomeLogin.tapShown(programme(room.liveShowView).findViewById(R.id.tv_stage_room_programme)); // a tap lists the shows again
        CommunityRoom.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof StageProgrammeDialog);
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
