package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.taltatec.App;
import com.taltatec.TaltaTecRequestConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Sets the hosts as the portal names them (LoadingActivity), then logs in through the app's password-login task (10000), as ServiceHelperTest does; waits on the main looper. */
final class GiftTestLogin {
    private GiftTestLogin() {
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    static void login(String phone) throws InterruptedException {
        TaltaTecRequestConfig config = new TaltaTecRequestConfig("android_elbedex_appver", "4.5.0");
        config.secret = "YOUR_APP_SECRET";
        String base = System.getProperty(BackendServer.SETTING);
        App.getInstance().init(base, base + "/php", config, RuntimeEnvironment.getApplication());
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
    }
}
