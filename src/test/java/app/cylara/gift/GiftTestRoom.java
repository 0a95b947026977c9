package app.cylara.gift;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;

import java.util.function.BooleanSupplier;

/**
 * Does the start's steps (LoadingActivity): the hosts as the portal names them, the resource lists,
 * then the password login (task 10000); enters a room through the app's launcher; waits on the main
 * looper.
 */
public final class GiftTestRoom {
    private GiftTestRoom() {
    }

    /** HomeLogin.waitFor. */
    public static void waitFor(BooleanSupplier done) {
        HomeLogin.waitFor(done);
    }

    /** The start's resource lists, then the password login (HomeLogin.login). */
    public static void login(String phone) {
        HomeLogin.connect();
        DefaultResourceProvider resources = ResourceManager.getProvider(); // the start's resource step
        boolean[] loaded = {false};
        resources.getRsVersion(version -> resources.getRsData(version, 0, () -> loaded[0] = true));
        waitFor(() -> loaded[0]);
        HomeLogin.login(phone);
    }

    /** The room screen the launcher opens for roomId (AudioShowActivityTest.enter). */
    public static AudioShowActivity enter(int roomId) throws InterruptedException {
        return AudioShowActivityTest.enter(roomId).get();
    }

    /** Lets the screen's posted steps (50 ms tab switches, animations) run, the frames of a dialog over it drawn. */
    public static void settle() throws InterruptedException {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        android.graphics.Canvas canvas = window == null || window.getWidth() == 0 ? null : new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 31; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            if (canvas != null) window.draw(canvas);
        }
        Thread.sleep(410); // the panel takes taps 400 ms apart (by the wall clock)
    }

    /** The texts of the visible views under view (HomeLogin.texts). */
    public static java.util.List<String> shown(View view) {
        return HomeLogin.texts(view);
    }

    /** The first visible view under view showing text (HomeLogin.byText). */
    public static View byText(View view, String text) {
        return HomeLogin.byText(view, text);
    }
}
