package app.lanrarex;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.textdecoration.view.TextDecorationDialog;
import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** The anchor picks a text decoration in her room; it is saved and the viewer in the room sees it. */
@RunWith(RobolectricTestRunner.class)
public class LanraRexControllerTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    @Test
    public void anchorSavesADecorationTheViewerSees() throws Exception {
        AudioShowActivity viewerRoom = CommunityRoom.enter(backend, "13800000002", 20001, false);
        CommunityRoom.waitFor(() -> AudioShowActivityTest.shown(viewerRoom.liveShowView).contains("Bo")); // joined the room
        AudioShowActivity anchorRoom = CommunityRoom.enter(backend, "13800000001", 20001, false);
        LanraRexController decoration = anchorRoom.getTextDecorationManager();
        assertNotNull("the anchor's room has no text decoration", decoration);

        decoration.loadDecorations();
        CommunityRoom.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextDecorationDialog);
        RecyclerView styles = ShadowDialog.getLatestDialog().findViewById(R.id.decoration_recycler);
        CommunityRoom.waitFor(() -> styles.getChildCount() > 1);
        styles.getChildAt(1).performClick(); // the first style (row 0 clears): shown on the anchor's screen and saved

        EditText viewerText = viewerRoom.findViewById(R.id.text_drag_edit);
        CommunityRoom.waitFor(viewerText::isShown); // the room's message 349 shows it to the viewer
        assertTrue("the viewer sees no decoration", viewerText.isShown());
    }
}
