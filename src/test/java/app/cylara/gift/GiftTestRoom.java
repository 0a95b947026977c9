package app.cylara.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.taltatec.App;
import com.taltatec.TaltaTecRequestConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.alsania.utils.LoginPrefs;
import standin.backend.BackendServer;

/**
 * Does the start's steps (LoadingActivity): the hosts as the portal names them, the resource lists,
 * then the password login (task 10000); enters a room through the app's launcher; waits on the main
 * looper.
 */
public final class GiftTestRoom {
    private GiftTestRoom() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25)); // posted and animated steps too
            Thread.sleep(25);
        }
    }

    public static void login(String phone) throws InterruptedException {
        TaltaTecRequestConfig config = new TaltaTecRequestConfig("android_elbedex_appver", "4.5.0");
        config.secret = "YOUR_APP_SECRET";
        String base = System.getProperty(BackendServer.SETTING);
        App.getInstance().init(base, base + "/php", config, RuntimeEnvironment.getApplication());
        DefaultResourceProvider resources = ResourceManager.getProvider(); // the start's resource step
        boolean[] loaded = {false};
        resources.getRsVersion(version -> resources.getRsData(version, 0, () -> loaded[0] = true));
        waitFor(() -> loaded[0]);
        Map<String, Object> params = new HashMap<>();
        params.put("account", phone);
        params.put("password", "pass1234");
        Object[] answer = new Object[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            answer[0] = msg.obj;
            return true;
        });
        ServiceHelper.sendTaskWithHandler(new RequestTask(10000, params), RuntimeEnvironment.getApplication(), handler);
        waitFor(() -> answer[0] != null);
        assertEquals(0, ((Number) ((Map<?, ?>) answer[0]).get("statuscode")).intValue());
        LoginPrefs.getInstance().setLoginType(1);
    }

    /** The room screen the launcher opens for roomId, built from the intent it started. */
    public static AudioShowActivity enter(int roomId) throws InterruptedException {
        AudioShowLauncher.enterRoomWithProtocol(RuntimeEnvironment.getApplication(), roomId, "");
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("the launcher opened no room", started[0]);
        return Robolectric.buildActivity(AudioShowActivity.class, started[0]).setup().get();
    }

    /**
     * The next test's app runs ShowSelfApp.onCreate again in this class loader, where Glide keeps
     * that a view tag was used; its setTagId would then refuse. A process starts with none used.
     */
    public static void forgetGlideTag() throws ReflectiveOperationException {
        java.lang.reflect.Field used = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    /** Lets the screen's posted steps (50 ms tab switches, animations) run. */
    public static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Thread.sleep(410); // the panel takes taps 400 ms apart (by the wall clock)
    }

    /** The texts of the visible views under view. */
    public static java.util.List<String> shown(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(shown(((ViewGroup) view).getChildAt(i)));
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
}
