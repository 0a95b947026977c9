package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.taltatec.App;
import com.taltatec.TaltaTecRequestConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Test helper: the backend stand-in, a user logged in through the app's task 10000, and a bounded wait. */
public final class LoggedIn {
    public final BackendServer backend = BackendServer.start();

    /** Starts the stand-in and logs the account in (13800000001 Anna, ...2 Bo, ...3 Chen; password pass1234). */
    public LoggedIn(String account) {
        TaltaTecRequestConfig config = new TaltaTecRequestConfig("android_elbedex_appver", "4.5.0");
        config.secret = "YOUR_APP_SECRET";
        App.getInstance().init(backend.baseUrl(), backend.baseUrl(), config, RuntimeEnvironment.getApplication());
        as(account);
    }

    /** Logs another account in through task 10000; the login is stored in AppPreferences. */
    public void as(String account) {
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

    /** Runs the main looper until the condition holds (at most ~5 s); returns whether it did. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** Lets answers already on their way arrive (~0.3 s). */
    public static void settle() {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether a visible TextView under view shows text containing part. */
    public static boolean shows(View view, String part) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), part)) return true;
            }
        }
        return false;
    }

    public static boolean shows(Activity activity, String part) {
        return shows(activity.getWindow().getDecorView(), part);
    }

    /** The next activity the given one started, waiting for it. */
    public static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    public void stop() {
        backend.stop();
    }
}
