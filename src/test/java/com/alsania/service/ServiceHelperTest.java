package com.alsania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.alsania.utils.AppPreferences;
import com.taltatec.App;
import com.taltatec.TaltaTecRequestConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendServer;

/** The numbered task layer: task 10000 (password login) through its route and parser to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHelperTest {
    private BackendServer backend;

    @Before
    public void start() {
        backend = BackendServer.start();
        TaltaTecRequestConfig config = new TaltaTecRequestConfig("android_elbedex_appver", "4.5.0");
        config.secret = "YOUR_APP_SECRET";
        App.getInstance().init(backend.baseUrl(), backend.baseUrl(), config, RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Map<?, ?> login(String password) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put("account", "13800000002");
        params.put("password", password);
        Object[] answer = new Object[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            answer[0] = msg.obj;
            return true;
        });
        ServiceHelper.sendTaskWithHandler(new RequestTask(10000, params), RuntimeEnvironment.getApplication(), handler);
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("no answer to task 10000", answer[0]);
        return (Map<?, ?>) answer[0];
    }

    @Test
    public void passwordLoginTaskRefusesAWrongPasswordAndStoresTheUserOnSuccess() throws Exception {
        assertNotEquals(0, ((Number) login("wrong").get("statuscode")).intValue());
        assertEquals(0, ((Number) login("pass1234").get("statuscode")).intValue());
        assertEquals(10002, AppPreferences.loadLoginInfo(RuntimeEnvironment.getApplication()).getUserId());
    }
}
