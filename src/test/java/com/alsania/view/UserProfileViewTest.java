package com.alsania.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alsania.ui.HomeLogin;
import com.alsania.ui.show.AudioShowActivityTest;
import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.room.RoomManageDialog;
import com.alsania.ui.show.AudioShowActivity;
import com.elbedex.ui.R;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.show.chat.ChatConnection;
import app.show.chat.ChatConnectionTest;
import standin.backend.BackendServer;

/** The anchor mutes and kicks a viewer from the user card, the viewer's room client hears it, and the admin list shows. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileViewTest {
    private final BackendServer backend = BackendServer.start();
    private ChatConnection viewerClient;

    @After
    public void stop() throws Exception {
        if (viewerClient != null) viewerClient.disconnect();
        backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** Bo's room client in room 20001, as the room connects it; the room's pushes go to the queue. */
    private BlockingQueue<String> viewerInRoom() throws Exception {
        CommunityRoom.login(backend, "13800000002");
        String[] token = new String[1];
        ApiClient.get3("/v2/openfire/admin/token/10002", new HashMap<>()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                token[0] = response.getString("str");
            }
        });
        CommunityRoom.waitFor(() -> token[0] != null);
        BlockingQueue<String> pushes = new LinkedBlockingQueue<>();
        viewerClient = ChatConnectionTest.joined(backend.chatPort, 10002, token[0], 20001, 2, pushes);
        return pushes;
    }

    /** Opens the viewer's card as the anchor (an open card is bound again) and taps one button of its manage menu. */
    private static void manage(AudioShowActivity room, int button) throws InterruptedException {
        int shown = ShadowDialog.getShownDialogs().size();
        room.showSeatDialogDirect(10002, false, true); // a tap on Bo in the room
        Dialog[] profile = new Dialog[1];
        CommunityRoom.waitFor(() -> (profile[0] = showing(R.id.iv_profile_manage)) != null && (shown == 0 || ShadowDialog.getShownDialogs().size() >= shown));
        HomeLogin.tap(profile[0].findViewById(R.id.iv_profile_manage)); // the card drops a second tap within its double-click time
        CommunityRoom.waitFor(() -> showing(button) != null);
        assertTrue("the menu shows no such button", showing(button).findViewById(button).isShown());
        showing(button).findViewById(button).performClick();
    }

    private static Dialog showing(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    @Test
    public void anchorMutesKicksAndSetsAnAdminFromTheCard() throws Exception {
        BlockingQueue<String> pushes = viewerInRoom();
        AudioShowActivity room = CommunityRoom.enter(backend, "13800000001", 20001, false);

        manage(room, R.id.btn_role_manager_talk_forbidden);
        assertEquals(10002, ChatConnectionTest.next(pushes, 203).getInt("uid"));
        manage(room, R.id.btn_role_manager_delete);
        assertEquals(10002, ChatConnectionTest.next(pushes, 204).getInt("uid"));

        manage(room, R.id.btn_role_manager);
        CommunityRoom.waitFor(() -> false);
        new RoomManageDialog(room, 20001).showDialog();
        CommunityRoom.waitFor(() -> CommunityRoom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Bo"));
        String admins = CommunityRoom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(admins, admins.contains("Bo"));
    }
}
