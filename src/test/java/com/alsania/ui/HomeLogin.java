package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.LoginPrefs;

import com.taltatec.App;
import com.taltatec.TaltaTecRequestConfig;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Test helper: logs in through the app's own task 10000 (stored as the app stores it); reads and taps screens. */
public final class HomeLogin {
    private HomeLogin() {
    }

    /** Points the app at the backend as the start does, then logs the account (phone) in with the seed's password. */
    public static void login(BackendServer backend, String account) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", "pass1234");
        send(backend, new RequestTask(10000, params));
        LoginPrefs.getInstance().setLoginType(0); // an account login, as the login screens record it
    }

    /** Logs in as a visitor (task 20015), recorded as login type 4 as LoadingActivity records it. */
    public static void visitor(BackendServer backend) {
        send(backend, new RequestTask(20015, new HashMap<>()));
        LoginPrefs.getInstance().setLoginType(4);
    }

    private static void send(BackendServer backend, RequestTask task) {
        TaltaTecRequestConfig config = new TaltaTecRequestConfig("android_elbedex_appver", "4.5.0");
        config.secret = "YOUR_APP_SECRET"; // as LoadingActivity sets it up from the portal
        App.getInstance().init(backend.baseUrl(), backend.baseUrl(), config, RuntimeEnvironment.getApplication());
        AppPreferences.savePrivacyStatus(true); // agreed on the first run's dialog
        Object[] answer = new Object[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            answer[0] = msg.obj;
            return true;
        });
        ServiceHelper.sendTaskWithHandler(task, RuntimeEnvironment.getApplication(), handler);
        waitFor(() -> answer[0] != null);
        assertEquals(0, ((Number) ((Map<?, ?>) answer[0]).get("statuscode")).intValue());
    }

    /** The texts of the visible TextViews under view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Taps the view after the app's double-tap guard has passed. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Runs the main looper until done holds or about 5 s pass; returns done's last value. */
    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); // delayed posts come due too
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }
}
