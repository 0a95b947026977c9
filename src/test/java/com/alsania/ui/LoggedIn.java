package com.alsania.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Test helper: the backend stand-in, a user logged in through the app's task 10000, and a bounded wait. */
public final class LoggedIn {
    public final BackendServer backend = BackendServer.start();

    /** Starts the stand-in and logs the account in (13800000001 Anna, ...2 Bo, ...3 Chen; password pass1234). */
    public LoggedIn(String account) {
        as(account);
    }

    /** Logs another account in through task 10000 (HomeLogin.login); the login is stored in AppPreferences. */
    public void as(String account) {
        HomeLogin.login(account);
    }

    /** HomeLogin.waitFor: runs the main looper until the condition holds (at most ~5 s); returns whether it did. */
    public static boolean waitFor(BooleanSupplier condition) {
        return HomeLogin.waitFor(condition);
    }

    /** Whether the request, sent as the app sends it, is answered with code 0 (within the bounded wait). */
    public static boolean answered(io.reactivex.Observable<com.taltatec.net.BaseResponse> request) {
        int[] answer = {1};
        request.subscribe(new com.taltatec.net.ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, com.taltatec.net.BaseResponse resp) {
                answer[0] = code;
            }
        });
        return waitFor(() -> answer[0] == 0);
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
        return view != null && HomeLogin.texts(view).stream().anyMatch(text -> text.contains(part));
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
