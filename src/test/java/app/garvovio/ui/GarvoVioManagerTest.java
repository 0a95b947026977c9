package app.garvovio.ui;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.backend.BackendServer;

/** The room's gift pavilion: a gift the anchor receives lights in her pavilion. */
@RunWith(RobolectricTestRunner.class)
public class GarvoVioManagerTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** What the pavilion dialog (the room's "garvoVio" fragment) shows. */
    private static String pavilionTexts(AudioShowActivity room) {
        Fragment pavilion = room.getSupportFragmentManager().findFragmentByTag("garvoVio");
        if (!(pavilion instanceof DialogFragment) || ((DialogFragment) pavilion).getDialog() == null) return "";
        return CommunityRoom.texts(((DialogFragment) pavilion).getDialog().getWindow().getDecorView());
    }

    @Test
    public void aGiftSentToTheAnchorLightsInHerPavilion() throws Exception {
        AudioShowActivity room = CommunityRoom.enter(backend, "13800000002", 20001, false);
        // the gift panel sends a Heart to Anna
        CommunityRoom.giveAnna(2, 1);

        GarvoVioManager.INSTANCE.fetchMetaInfo(room, room.getRoomId()); // the wish banner's pavilion page
        CommunityRoom.waitFor(() -> pavilionTexts(room).contains("本周已点亮"));
        String texts = pavilionTexts(room);
        // the pavilion counts the lit gift, and the Popular category's page lights one of its two
        assertTrue(texts, texts.contains("Anna的礼物展馆") && texts.contains("本周点亮礼物 1/4") && texts.contains("本周已点亮 1/2"));
    }
}
