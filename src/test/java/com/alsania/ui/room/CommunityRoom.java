package com.alsania.ui.room;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alsania.ui.HomeLogin;
import com.alsania.ui.show.AudioShowActivityTest;
import com.alsania.ui.show.AudioShowLauncher;

import com.alsania.ui.show.AudioShowActivity;
import com.taltatec.request.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Test helper: logs in through task 10000 and enters a room through AudioShowLauncher, as the app does. */
public final class CommunityRoom {
    private CommunityRoom() {
    }

    /** HomeLogin.waitFor: runs the main looper and its clock until done holds (about 5 s at most); answers whether it holds. */
    public static boolean waitFor(BooleanSupplier done) {
        return HomeLogin.waitFor(done);
    }

    /** Logs in with the password (task 10000), as the room's own test does. */
    public static void login(BackendServer backend, String account) {
        AudioShowActivityTest.login(account);
    }

    /**
     * Logs in and enters the room through AudioShowLauncher: a viewer's room (way 2), or with push
     * the anchor's own live room (way 1, "pushOrpull"); GoLiveTest.goLive enters it from the home screen.
     */
    public static AudioShowActivity enter(BackendServer backend, String account, int roomId, boolean push) throws InterruptedException {
        login(backend, account);
        if (push) {
            // the go-live screen starts it from an activity
            Activity goLive = Robolectric.buildActivity(Activity.class).setup().get();
            AudioShowLauncher.pullAndEnterRoom(goLive, roomId, "", 0, "", 0, false);
        } else {
            AudioShowLauncher.enterRoomWithProtocol(RuntimeEnvironment.getApplication(), roomId, "");
        }
        ActivityController<AudioShowActivity> room = AudioShowActivityTest.opened();
        waitFor(() -> room.get().roomInfo != null);
        return room.get();
    }

    /** Sends Anna (room 20001) count gifts gid as the gift panel does, and waits for the answer. */
    public static void giveAnna(int gid, int count) {
        give(20001, 10001, gid, count);
    }

    /** The logged-in user gives the anchor anchorUid of roomId count gifts gid, as the gift panel sends them; asserts they were given. */
    public static void give(int roomId, int anchorUid, int gid, int count) {
        Map<String, Object> gift = new HashMap<>();
        gift.put("roomid", roomId);
        gift.put("giftcount", count);
        gift.put("type", 1);
        gift.put("fuid", anchorUid);
        gift.put("gids", gid);
        org.junit.Assert.assertTrue("the gift was not given", com.alsania.ui.LoggedIn.answered(ApiClient.phpPost("/serv_givegift_shall.php", gift)));
    }

    /** The text of every shown view under root (HomeLogin.texts), joined by " | ". */
    public static String texts(View root) {
        return String.join(" | ", HomeLogin.texts(root));
    }

    /** The showing dialog that holds viewId, after the looper has run until one shows (the stage programme may open over or under it). */
    public static Dialog shownWith(int viewId) throws InterruptedException {
        return shownWhere(d -> d.findViewById(viewId) != null, "view " + viewId);
    }

    /** The showing dialog that shows text, likewise. */
    public static Dialog shownWith(String text) throws InterruptedException {
        return shownWhere(d -> texts(d.getWindow().getDecorView()).contains(text), text);
    }

    /** The showing dialog that holds viewId now, or null. */
    public static Dialog showing(int viewId) {
        return showing(d -> d.findViewById(viewId) != null);
    }

    private static Dialog showing(java.util.function.Predicate<Dialog> holds) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && holds.test(d)).findFirst().orElse(null);
    }

    private static Dialog shownWhere(java.util.function.Predicate<Dialog> holds, String what) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> (found[0] = showing(holds)) != null);
        org.junit.Assert.assertNotNull("no dialog shows " + what, found[0]);
        return found[0];
    }
}
