package app.h5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import com.tencent.smtt.sdk.WebView;

import com.alsania.ui.HomeLogin;
import com.alsania.ui.room.CommunityRoom;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import chat.ui.activity.ChatUsers;
import standin.backend.BackendServer;

/** An H5 notice that operations push to a viewer over chat opens its web dialog in the room; its close, a mark, closes it. */
@RunWith(RobolectricTestRunner.class)
public class H5NoticeManagerTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        ChatUsers.endProcess();
    }

    @Test
    public void pushedNoticeOpensItsDialogInTheRoom() throws Exception {
        ChatUsers.startLoggedIn(); // Bo starts the app: the splash logs in and the chat service connects
        CommunityRoom.enter(backend, "13800000002", 20001, false);

        String url = backend.baseUrl() + "/h5/notice.html";
        backend.community.pushH5Notice(10002, url, "room", 600); // operations push a room notice to Bo
        CommunityRoom.waitFor(() -> H5DialogManager.getInstance().isShowing());
        Dialog dialog = CommunityRoom.shownWith(R.id.h5_common_dialog_webView);
        WebView web = dialog.findViewById(R.id.h5_common_dialog_webView);
        assertTrue(web.getUrl(), web.getUrl().startsWith(url));
        android.widget.ImageView close = dialog.findViewById(R.id.h5_common_dialog_iv_close); // a closeable notice
        assertTrue("the close shows no mark", close.getDrawable() != null);
        HomeLogin.tapShown(close);
        assertFalse(dialog.isShowing());
    }
}
