package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltatec.App;
import com.taltatec.TaltaTecRequestConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * The tests' shared helper: logs in through the app's own task 10000 (stored as the app stores it), waits on the
 * main looper, reads and taps screens.
 */
public final class HomeLogin {
    private HomeLogin() {
    }

    /** Points the app at the backend as the start does, then logs the account (phone) in with the seed's password. */
    public static void login(BackendServer backend, String account) {
        login(account);
    }

    /** Logs the account in with the seed's password on the backend last started, as the login screen does. */
    public static void login(String account) {
        assertEquals(0, ((Number) passwordLogin(account, "pass1234").get("statuscode")).intValue());
        LoginPrefs.getInstance().setLoginType(0); // an account login, as the login screens record it
    }

    /** The answer to task 10000 (password login) for account and password. */
    public static Map<?, ?> passwordLogin(String account, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        return send(new RequestTask(10000, params));
    }

    /** Logs in as a visitor (task 20015), recorded as login type 4 as LoadingActivity records it. */
    public static void visitor(BackendServer backend) {
        assertEquals(0, ((Number) send(new RequestTask(20015, new HashMap<>())).get("statuscode")).intValue());
        LoginPrefs.getInstance().setLoginType(4);
    }

    /** Points the app at the backend last started as the start does: the hosts as the portal names them. */
    public static void connect() {
        TaltaTecRequestConfig config = new TaltaTecRequestConfig("android_elbedex_appver", "4.5.0");
        config.secret = "YOUR_APP_SECRET"; // as LoadingActivity sets it up from the portal
        String base = System.getProperty(BackendServer.SETTING);
        App.getInstance().init(base, base + "/php", config, RuntimeEnvironment.getApplication());
        AppPreferences.savePrivacyStatus(true); // agreed on the first run's dialog
    }

    private static Map<?, ?> send(RequestTask task) {
        connect();
        Object[] answer = new Object[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            answer[0] = msg.obj;
            return true;
        });
        ServiceHelper.sendTaskWithHandler(task, RuntimeEnvironment.getApplication(), handler);
        waitFor(() -> answer[0] != null);
        assertNotNull("no answer to task " + task.getTaskId(), answer[0]);
        return (Map<?, ?>) answer[0];
    }

    /**
     * Another user's phone, over its own HTTP: logs the account in (serv_login.php, the seed's password) and GETs
     * pathAndQuery with that session from the backend last started; answers the answer's "data".
     */
    public static JsonObject phone(String account, String pathAndQuery) throws IOException, InterruptedException {
        String session = get("serv_login.php?account=" + account + "&password=pass1234").get("sessionid").getAsString();
        return get(pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "sessionid=" + session);
    }

    private static JsonObject get(String pathAndQuery) throws IOException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty(BackendServer.SETTING) + "/" + pathAndQuery)).build();
        String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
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

    /** The first visible view under view showing text. */
    public static View byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view after the app's double-tap guard has passed. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Scrolls the view's screen to it (a list of entries longer than the window), then taps it as shown. */
    public static void tapScrolledTo(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        tapShown(view);
    }

    /** Taps the view as a person would: only when it shows, has a size and lies in its window. */
    public static void tapShown(View view) {
        assertNotNull("no such view to tap", view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.graphics.Rect inWindow = new android.graphics.Rect();
        org.junit.Assert.assertTrue("can't be seen to tap: " + view, view.isShown() && view.getWidth() > 0
                && view.getHeight() > 0 && view.getGlobalVisibleRect(inWindow) && !inWindow.isEmpty());
        if (view.getParent() instanceof android.widget.AdapterView) { // a list's row: the list takes the tap
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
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
