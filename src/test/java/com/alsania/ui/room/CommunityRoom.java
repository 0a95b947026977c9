package com.alsania.ui.room;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.ui.show.AudioShowActivityTest;
import com.alsania.ui.show.AudioShowLauncher;

import com.alsania.ui.show.AudioShowActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Test helper: logs in through task 10000 and enters a room through AudioShowLauncher, as the app does. */
public final class CommunityRoom {
    private CommunityRoom() {
    }

    /** Runs the main looper and its clock until done holds (about 5 s at most); answers whether it holds. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        return false;
    }

    /** Logs in with the password (task 10000), as the room's own test does. */
    public static void login(BackendServer backend, String account) throws InterruptedException {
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
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("the launcher opened no room", started[0]);
        ActivityController<AudioShowActivity> room = Robolectric.buildActivity(AudioShowActivity.class, started[0]);
        room.setup();
        waitFor(() -> room.get().roomInfo != null);
        return room.get();
    }

    /** The text of every shown view under root, joined by " | ". */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The dialog shown last, after the looper has run until one shows. */
    public static Dialog latestDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
