/*
 * Sends ApiClient requests through the network stack that App.init sets up, with both base URLs
 * pointed at a BackendServer started fresh for each test and stopped after it. The await helper
 * subscribes a ResponseObserver and blocks on HomeLogin.waitFor until the callback has stored a
 * code. The test then checks three things: a wrong password gives a non-zero status, the right one
 * gives status 0 and a session id, and once that id is set through setSessionId the balance
 * request succeeds with money 300.
 */
package com.taltatec.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.alsania.ui.HomeLogin;
import com.taltatec.App;
import com.taltatec.TaltaTecRequestConfig;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import standin.backend.BackendServer;

/** The taltatec stack (ApiClient → RequestHelper's DES bodies and signed URLs) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private BackendServer backend;

    @Before
    public void start() {
        backend = BackendServer.start();
        TaltaTecRequestConfig config = new TaltaTecRequestConfig("android_elbedex_appver", "1.0");
        config.secret = "YOUR_APP_SECRET"; // as LoadingActivity configures it
        App.getInstance().init(backend.baseUrl(), backend.baseUrl(), config, RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static BaseResponse await(Observable<BaseResponse> request) {
        // One-element arrays let the anonymous observer write results back, since it can only
        // capture effectively final locals.
        BaseResponse[] answer = new BaseResponse[1];
        // Integer.MIN_VALUE marks "no callback yet". Any code the observer delivers, including 0
        // for success, ends the wait.
        int[] code = {Integer.MIN_VALUE};
        request.subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int c, String msg, BaseResponse response) {
                code[0] = c;
                answer[0] = response;
            }
        });
        HomeLogin.waitFor(() -> code[0] != Integer.MIN_VALUE);
        // Fails with "no answer" if waitFor came back while the code still held the sentinel.
        assertNotEquals("no answer", Integer.MIN_VALUE, code[0]);
        return answer[0];
    }

    @Test
    public void passwordLoginThenTheSessionReadsTheBalance() throws Exception {
        Map<String, Object> wrong = new HashMap<>();
        wrong.put("account", "13800000002");
        wrong.put("password", "wrong");
        assertNotEquals(0, await(ApiClient.phpPost("serv_login.php", wrong)).result.statusCode());

        // Copies the account, so the only difference from the failed attempt is the password.
        Map<String, Object> right = new HashMap<>(wrong);
        right.put("password", "pass1234");
        BaseResponse login = await(ApiClient.phpPost("serv_login.php", right));
        assertEquals(0, login.result.statusCode());
        // The next GET succeeding depends on this session id taken from the login answer.
        App.getInstance().setSessionId(login.getString("sessionid"));

        BaseResponse money = await(ApiClient.get("/v2/users/money", new HashMap<>()));
        assertEquals(0, money.result.statusCode());
        assertEquals(300, money.getInt("money"));
    }
}
