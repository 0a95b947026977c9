/*
 * Drives the settings page against a local BackendServer that each test starts in a field
 * initializer and stops in stop(). openSettings hosts SettingFragment in
 * FragmentContainerActivity. A tap on the page only records the next activity's intent. The test
 * takes that intent from Accounts.next and builds the activity itself, because Robolectric does
 * not launch started activities. Backend answers arrive asynchronously, so checks poll through
 * HomeLogin.waitFor. ShowSelfApp's expired-session flag is static and outlives a test, so tests
 * that need a live session reset it first.
 */
package com.alsania.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.ui.Accounts;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.BlacklistActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.AppConfig;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.LoginPrefs;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.backend.BackendServer;

/** From the settings page a user binds a phone with the SMS code and logs out to the login list; an expired session ends there too. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Not final: the session-expiry test swaps in a fresh server mid-test, and stop() has to stop
     * whichever instance is current at the end.
     */
    private BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    /** The settings page, as the me tab's settings button opens it. */
    public static Activity openSettings() {
        // FragmentContainerActivity chooses the fragment from the className extra. setup() runs
        // create through resume, so the rows exist and take clicks when this returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("className", SettingFragment.class.getName());
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    @Test
    public void aUserWithoutAPhoneBindsOneWithTheSmsCode() throws Exception {
        // An empty stored login, login type 4 and logIn(null, null) together start a session with
        // no phone number bound, which the bind path needs.
        Accounts.storeLogin("", "");
        LoginPrefs.getInstance().setLoginType(4); // a visitor: no phone yet
        Accounts.logIn(null, null);
        Activity settings = openSettings();
        settings.findViewById(R.id.setting_bind_phone).performClick();
        // The bind row's click only records the started intent, so BindPhoneActivity is built here
        // from what Accounts.next returns.
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, Accounts.next(BindPhoneActivity.class.getName())).setup().get();
        ((EditText) bind.findViewById(R.id.et_findpass_account)).setText("13900000010");
        bind.findViewById(R.id.btn_get_pin).performClick();
        ((EditText) bind.findViewById(R.id.et_findpass_pin)).setText(Accounts.smsCode(backend, "13900000010"));
        bind.findViewById(R.id.tv_findpass_getidentify_submit).performClick();
        HomeLogin.waitFor(bind::isFinishing);
        assertTrue(bind.isFinishing());
        // The bound number has to reach the stored login info, not only the server.
        assertEquals("13900000010", AppPreferences.loadLoginInfo(bind).getMobile());
        // A new settings page re-reads the stored login, so its phone row shows the number only if
        // it was saved.
        settings = openSettings(); // shows the bound number
        assertEquals("13900000010", ((TextView) settings.findViewById(R.id.setting_bind_phone)
                .findViewById(R.id.tv_setting_item_username)).getText().toString());
    }

    @Test
    public void boUnbindsHisPhoneWithTheRightCodeAndIsRefusedWithAWrongOne() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        openSettings().findViewById(R.id.setting_bind_phone).performClick();
        Activity unbind = Robolectric.buildActivity(BindPhoneActivity.class, Accounts.next(BindPhoneActivity.class.getName())).setup().get();
        unbind.findViewById(R.id.btn_get_pin).performClick();
        String code = Accounts.smsCode(backend, "13800000002");
        EditText pin = unbind.findViewById(R.id.et_findpass_pin);
        // Picks a code sure to differ from the issued one: if the real code is 000000 it sends
        // 000001, otherwise 000000.
        pin.setText(code.equals("000000") ? "000001" : "000000");
        unbind.findViewById(R.id.tv_findpass_getidentify_submit).performClick();
        assertTrue(HomeLogin.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After the refused code, mobilestatus is still 1; after the right code at the end it is
        // 0.
        assertEquals(1, AppPreferences.loadLoginInfo(unbind).getMobilestatus());

        pin.setText(code);
        unbind.findViewById(R.id.tv_findpass_getidentify_submit).performClick();
        // The message carries the latest toast, so a failure shows the server's answer.
        assertTrue("not unbound: " + ShadowToast.getTextOfLatestToast(), HomeLogin.waitFor(unbind::isFinishing));
        assertEquals(0, AppPreferences.loadLoginInfo(unbind).getMobilestatus());
    }

    @Test
    public void logoutAsksThenReturnsToTheLoginListWithoutTheStoredLogin() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        ShowSelfApp.setSessionExpired(false); // as home does when shown (static: earlier tests may have ended a session)
        Activity settings = openSettings();
        settings.findViewById(R.id.btn_setting_logout).performClick();
        // The logout tap shows a confirmation dialog, whose right button confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.dravanex.R.id.btn_custom_notice_dialog_right).performClick();
        assertNotNull(Accounts.next(LoginListActivity.class.getName()));
        // A login type of -1 is how the test checks that no stored login is left.
        assertEquals(-1, LoginPrefs.getInstance().getLoginType());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSendsTheUserToTheLoginList() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        ShowSelfApp.setSessionExpired(false); // as home does when shown
        backend.stop(); // the server restarts and forgets its sessions
        backend = BackendServer.start();
        // Opening the blacklist sends a request with the old session, which the new server does
        // not know.
        openSettings().findViewById(R.id.setting_black_name).performClick();
        Robolectric.buildActivity(BlacklistActivity.class, Accounts.next(BlacklistActivity.class.getName())).setup();
        assertNotNull(Accounts.next(LoginListActivity.class.getName()));
        // The login list alone is not enough: the user must also see this toast.
        assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** Settings → 清除图片缓存: no picture is left in the cache's pic folder when it says it is done. */
    @Test
    public void clearingThePictureCacheLeavesNoPictureInIt() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        // The file is made before the page opens; createNewFile returning true proves it was new,
        // so its absence later comes from the clear.
        File picture = new File(AppConfig.cachePicDir, "kept.png");
        picture.getParentFile().mkdirs();
        assertTrue(picture.createNewFile());
        Activity settings = openSettings();
        android.view.View clear = settings.findViewById(R.id.setting_delete_image);
        HomeLogin.tapScrolledTo(clear);
        assertTrue(HomeLogin.waitFor(() -> "清除图片缓存成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse("a picture stayed in cache/pic", picture.exists());
    }

    /** Settings → software update → 更新: the update page shows the download's progress and opens the installer. */
    @Test
    public void anUpdateDownloadsWithItsProgressShownAndOpensTheInstaller() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        Activity settings = openSettings();
        // Waits for a text containing 可升级, which shows that the update check has answered, before
        // the update row is tapped.
        HomeLogin.waitFor(() -> HomeLogin.texts(settings.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("可升级")));
        // The storage permission is granted before the tap, so the update flow runs as it does
        // with the permission held.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeLogin.tap(settings.findViewById(R.id.setting_soft_update));
        ShadowDialog.getLatestDialog().findViewById(com.dravanex.R.id.btn_custom_notice_dialog_right).performClick();
        Intent service; // the app starts other services too
        // Other services the app starts are skipped until UpdateService's intent comes up. If none
        // matches, getNextStartedService returns null and the loop fails on getComponent.
        do {
            service = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!com.alsania.service.UpdateService.class.getName().equals(service.getComponent().getClassName()));
        // Robolectric does not run started services, so the service is created and given one start
        // command (flags 0, startId 1).
        Robolectric.buildService(com.alsania.service.UpdateService.class, service).create().startCommand(0, 1);
        Activity update = Robolectric.buildActivity(com.alsania.ui.activity.UpdateAppActivity.class,
                Accounts.next(com.alsania.ui.activity.UpdateAppActivity.class.getName())).setup().get();
        assertTrue("no progress shown", HomeLogin.texts(update.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("下载"))); // "下载中： n%", or done already
        // A one-element array lets the lambda store the intent it finds.
        Intent[] installer = new Intent[1];
        HomeLogin.waitFor(() -> (installer[0] = org.robolectric.Shadows.shadowOf(update).getNextStartedActivity()) != null);
        // The installer is recognised by the package-archive MIME type of the downloaded file.
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertTrue(HomeLogin.texts(update.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("下载完成", "立即安装")));
        android.view.View bar = update.findViewById(R.id.tv_progress_bar);
        // The bar counts as full once its width equals its parent's width.
        assertTrue("the bar is not full at 下载完成", HomeLogin.waitFor(() -> bar.getWidth() == ((android.view.View) bar.getParent()).getWidth()));
    }
}
