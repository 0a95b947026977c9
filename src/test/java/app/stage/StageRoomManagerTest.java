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

/** J17: Anna goes on air in her programme slot; Bo's room shows the stage programme (226) and a tap lists the shows. */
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
    public void theShowGoesOnAirAndATapOnTheProgrammeListsTheShows() throws Exception {
        app = new LoggedIn("13800000002");
        AudioShowActivity room = CommunityRoom.enter(app.backend, "13800000002", 20001, false); // Bo
        CommunityRoom.waitFor(() -> AudioShowActivityTest.shown(room.liveShowView).contains("Bo")); // joined the room
        app.as("13800000001"); // Anna goes live in her slot
        GoLiveTest.goLive(20001);
        app.as("13800000002");
        CommunityRoom.waitFor(() -> programme(room.liveShowView) != null);
        StageRoomProgrammeView view = programme(room.liveShowView);
        assertNotNull("the room shows no stage programme", view);
        HomeLogin.tap(view.findViewById(R.id.tv_stage_room_programme));
        CommunityRoom.waitFor(() -> ShadowDialog.getLatestDialog() instanceof StageProgrammeDialog
                && CommunityRoom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Chen"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String texts = CommunityRoom.texts(dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("舞台节目") && texts.contains("Anna") && texts.contains("Chen"));
    }
}
