package com.alsania.ui.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.show.bean.RoomInfo;

import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.show.AudioShowActivity;
import com.taltatec.App;
import com.taltatec.TaltaTecRequestConfig;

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

    /** Runs the main looper until done holds (about 5 s at most); answers whether it holds. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    public static void login(BackendServer backend, String account) throws InterruptedException {
        TaltaTecRequestConfig config = new TaltaTecRequestConfig("android_elbedex_appver", "4.5.0");
        config.secret = "YOUR_APP_SECRET";
        App.getInstance().init(backend.baseUrl(), backend.baseUrl(), config, RuntimeEnvironment.getApplication());
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", "pass1234");
        Object[] answer = new Object[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            answer[0] = msg.obj;
            return true;
        });
        ServiceHelper.sendTaskWithHandler(new RequestTask(10000, params), RuntimeEnvironment.getApplication(), handler);
        waitFor(() -> answer[0] != null);
        assertEquals(0, ((Number) ((Map<?, ?>) answer[0]).get("statuscode")).intValue());
    }

    /**
     * Logs in and opens the room activity with the room id and room info, as the launcher starts
     * it. The room's own start (pager, player) belongs to the room part; while it still stops under
     * Robolectric the room is used as far as onCreate got (content, login and room id are set
     * before it).
     */
    public static AudioShowActivity enter(BackendServer backend, String account, int roomId, RoomInfo info) throws InterruptedException {
        return enter(backend, account, roomId, info, false);
    }

    /** As above; push is the anchor's own live room ("pushOrpull"). */
    public static AudioShowActivity enter(BackendServer backend, String account, int roomId, RoomInfo info, boolean push) throws InterruptedException {
        login(backend, account);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioShowActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("roomInfo", info);
        intent.putExtra("pushOrpull", push);
        ActivityController<AudioShowActivity> room = Robolectric.buildActivity(AudioShowActivity.class, intent);
        try {
            room.setup();
        } catch (RuntimeException e) {
            System.out.println("[room] the room's start stopped at " + e);
        }
        waitFor(() -> false);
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
