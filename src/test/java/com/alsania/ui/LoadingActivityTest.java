/*
 * Drives LoadingActivity under Robolectric against a BackendServer, covering a first launch and
 * relaunches with a stored login. On a first launch the test opens the agreement dialog's link and
 * checks the page, agrees, dismisses the permission notice, and expects the login list. The
 * relaunches cover three cases: a valid password reaches home, a wrong password returns to the
 * login list with a toast, and a token login returns there with an error extra. Each test reads
 * the activity's next started Intent by class name, and one also reads the login saved in
 * AppPreferences.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alsania.utils.AppPreferences;
import com.alsania.utils.LoginPrefs;

import standin.backend.BackendServer;

/** A first run shows the agreement and the permission notice, then fetches the portal from the backend and routes on. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void firstRunShowsTheAgreementAndAgreeingRoutesToTheLoginList() throws Exception {
        // The activity is built from the same MAIN/LAUNCHER intent the launcher sends, so it
        // starts as on a real first launch.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // The agreement has to be the last dialog shown by the end of setup(), because
        // getLatestDialog returns only the most recent one.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // The TextView is found by its whole text, the rule_content_url_note string, and its
        // ClickableSpans are the tappable links.
        android.widget.TextView rules = (android.widget.TextView) HomeLogin.byText(agreement.getWindow().getDecorView(),
                activity.getString(R.string.rule_content_url_note));
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) rules.getText()).getSpans(0, rules.length(), android.text.style.ClickableSpan.class);
        links[0].onClick(rules); // the user agreement: its page is this machine's
        // Running the main looper lets the work posted by the link's onClick happen before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        String page = LoggedIn.next(activity).getStringExtra("url");
        // The URL must start with the base address BackendServer publishes in the system property
        // BackendServer.SETTING, followed by /mobile/.
        assertTrue(page, page.startsWith(System.getProperty(BackendServer.SETTING) + "/mobile/"));
        // The page is actually fetched, and its body must mention userAgreement.html.
        assertTrue(HtmlDisplayActivityTest.fetch(page).contains("userAgreement.html"));

        java.util.List<String> reads = HomeLogin.texts(agreement.getWindow().getDecorView()); // title, body, two buttons
        assertEquals("用户协议和隐私政策", reads.get(0));
        // The last two texts must be the two buttons, in this order.
        assertEquals(java.util.Arrays.asList("不同意并退出", "同意"), reads.subList(reads.size() - 2, reads.size()));
        // Tapping tv_dialog_use, the agree button, is what leads to the permission notice.
        HomeLogin.tapShown(agreement.findViewById(R.id.tv_dialog_use));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog permissionNotice = ShadowDialog.getLatestDialog(); // shown once, before permissions
        // A reference comparison proves a second dialog was shown rather than the agreement being
        // reused.
        assertTrue(permissionNotice != agreement && permissionNotice.isShowing());
        reads = HomeLogin.texts(permissionNotice.getWindow().getDecorView()); // the permissions, then the button
        // subList(1, ...) skips the first text and compares everything after it, in order.
        assertEquals(java.util.Arrays.asList("电话权限", "存储权限", "位置权限", "录音权限", "相机权限", "我知道了"), reads.subList(1, reads.size()));
        HomeLogin.tapShown(permissionNotice.findViewById(R.id.tv_know));
        Intent next = LoggedIn.next(activity); // the portal request goes to the stand-in
        // next() gives up after its bounded wait and returns null, which this message then
        // reports.
        assertNotNull("LoadingActivity routed nowhere", next);
        assertEquals("com.alsania.ui.login.LoginListActivity", next.getComponent().getClassName());
    }

    @Test
    public void storedLoginLogsInAgainAndRoutesToHome() throws Exception {
        // The login is stored before the activity is built, so its startup finds the credentials.
        Accounts.storeLogin("13800000002", "pass1234");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNotNull("not home", Accounts.next(HomeActivity.class.getName()));
        // Account 13800000002 has user id 10002, so the saved login must carry that id.
        assertEquals(10002, AppPreferences.loadLoginInfo(activity).getUserId());
    }

    @Test
    public void storedWrongPasswordReturnsToTheLoginListWithTheServersMessage() throws Exception {
        Accounts.storeLogin("13800000002", "stale-password");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = Accounts.next(null);
        assertEquals("com.alsania.ui.login.LoginListActivity", next.getComponent().getClassName());
        // The toast has to carry exactly the server's error text.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredTokenLoginReturnsToTheLoginList() throws Exception {
        Accounts.storeLogin("13800000002", "pass1234");
        LoginPrefs.getInstance().setLoginType(2); // a QQ login whose token the server no longer knows
        LoginPrefs.getInstance().saveThirdPartyAccount(2, "13800000002", "0123456789ab", "0");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = Accounts.next(null);
        assertEquals("com.alsania.ui.login.LoginListActivity", next.getComponent().getClassName());
        // In this case the reason travels to the login list as the "errorMsg" extra, not as a
        // toast.
        assertEquals("登录已失效，请重新登录", next.getStringExtra("errorMsg"));
    }
}
