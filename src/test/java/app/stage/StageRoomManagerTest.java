package app.stage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.stage.view.StageRoomProgrammeView;
import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.stage.dialog.StageProgrammeDialog;
import standin.backend.BackendServer;

/** The room's stage programme: a tap on the programme lists the day's shows. */
@RunWith(RobolectricTestRunner.class)
public class StageRoomManagerTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    private static StageRoomProgrammeView programme(View view) {
        if (view instanceof StageRoomProgrammeView) return (StageRoomProgrammeView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StageRoomProgrammeView found = programme(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTapOnTheProgrammeListsTheShows() throws Exception {
        AudioShowActivity room = CommunityRoom.enter(backend, "13800000002", 20001, false);
        StageRoomProgrammeView view = programme(room.liveShowView);
        assertNotNull("the room has no stage programme", view);
        view.findViewById(R.id.tv_stage_room_programme).performClick();
        CommunityRoom.waitFor(() -> ShadowDialog.getLatestDialog() instanceof StageProgrammeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof StageProgrammeDialog);
        CommunityRoom.waitFor(() -> CommunityRoom.texts(dialog.getWindow().getDecorView()).contains("Chen"));
        String texts = CommunityRoom.texts(dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("舞台节目") && texts.contains("Anna") && texts.contains("Chen"));
    }
}
