package app.lanrarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.textdecoration.view.TextDecorationDialog;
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

/** Anna goes live, picks a text decoration in the styles her room offers, types it; the viewer in the room sees it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the decoration's box measured with real text sizes
public class LanraRexControllerTest {
    private LoggedIn app;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    @Test
    public void anchorSavesADecorationTheViewerSees() throws Exception {
        app = new LoggedIn("13800000002");
        AudioShowActivity viewerRoom = CommunityRoom.enter(app.backend, "13800000002", 20001, false);
        CommunityRoom.waitFor(() -> AudioShowActivityTest.shown(viewerRoom.liveShowView).contains("Bo")); // joined the room
        app.as("13800000001"); // Anna, anchor of room 20001
        AudioShowActivity anchorRoom = GoLiveTest.goLive(20001);

        CommunityRoom.waitFor(() -> HomeLogin.byText(anchorRoom.liveShowView, "文字") != null); // her room's screen is up
        HomeLogin.tapShown(HomeLogin.byText(anchorRoom.liveShowView, "文字")); // she picks her room's text decoration
        CommunityRoom.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextDecorationDialog); // her room offers its styles
        RecyclerView styles = ShadowDialog.getLatestDialog().findViewById(R.id.decoration_recycler);
        CommunityRoom.waitFor(() -> styles.getChildCount() > 1);
        HomeLogin.tapShown(styles.getChildAt(1)); // the first style (row 0 clears): shown on the anchor's screen
        EditText anchorText = anchorRoom.findViewById(R.id.text_drag_edit);
        CommunityRoom.waitFor(anchorText::isShown);
        anchorText.setText("Happy hour");
        anchorText.onEditorAction(EditorInfo.IME_ACTION_DONE); // Done saves it

        EditText viewerText = viewerRoom.findViewById(R.id.text_drag_edit);
        CommunityRoom.waitFor(() -> viewerText.isShown() && viewerText.getText().toString().equals("Happy hour")); // the room's message 349
        assertEquals("the viewer sees no decoration", "Happy hour", viewerText.isShown() ? viewerText.getText().toString() : "");
        CommunityRoom.waitFor(() -> readsWhole(anchorText) && readsWhole(viewerText)); // laid out to the text in both rooms
        assertTrue("anchor's box " + anchorText.getWidth(), readsWhole(anchorText));
        assertTrue("viewer's box " + viewerText.getWidth(), readsWhole(viewerText));
    }

    /** Whether the decoration's box is as wide and as high as its text. */
    private static boolean readsWhole(EditText text) {
        return text.getWidth() >= text.getPaint().measureText(text.getText().toString())
                && text.getHeight() - text.getPaddingTop() - text.getPaddingBottom() >= text.getLineHeight();
    }
}
