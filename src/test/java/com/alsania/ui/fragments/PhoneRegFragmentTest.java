/*
 * Exercises phone registration and avatar picking under Robolectric, against a backend started for
 * each test instance and stopped after it. The main test follows started intents from the login
 * list to the phone page and hands an area code back through pickArea and receiveResult. It reads
 * the SMS code the backend recorded, then feeds the nickname page an album result and a camera
 * result before finishing through LoadingActivity to HomeActivity. pickArea and loaded are public
 * and static so other tests can reuse them; loaded inspects the Glide request tagged on an image
 * view. The second test checks that an empty number sends no code.
 */
package com.alsania.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.alsania.ui.Accounts;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.NickNamAfterRegisterActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import javax.imageio.ImageIO;

import standin.backend.BackendServer;

/** A new +852 phone (its area picked from the list) registers from the login list with the SMS code the backend sent, picks an avatar from the album, then takes one with the camera, names itself and lands home. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void newPhoneRegistersWithTheSmsCodeAndLandsHomeUnderItsNickname() throws Exception {
        LoginListActivity list = Accounts.openLoginList();
        // Ticked first so that the list lets the other-phone link start the phone page.
        list.findViewById(R.id.cbAgreement).performClick();
        list.findViewById(R.id.tvOtherPhoneLogin).performClick();
        Activity phone = Robolectric.buildActivity(PhoneRegActivity.class, Accounts.next(PhoneRegActivity.class.getName())).setup().get();
        HomeLogin.tapShown(phone.findViewById(R.id.tv_reg_phone_tag)); // a Hong Kong phone: its area from the list
        // The area page is started for a result; the test builds it from that intent and carries
        // its result back by hand below.
        ShadowActivity.IntentForResult choose = shadowOf(phone).getNextStartedActivityForResult();
        Activity areas = Robolectric.buildActivity(com.alsania.ui.ChooseAreaActivity.class, choose.intent).setup().get();
        pickArea(areas.getWindow().getDecorView(), 852);
        // Delivers the area page's result code and intent to the phone page under the original
        // request.
        shadowOf(phone).receiveResult(choose.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        ((EditText) phone.findViewById(R.id.et_phone_reg_num)).setText("51234567");
        phone.findViewById(R.id.btn_reg_get_pin).performClick();
        ((EditText) phone.findViewById(R.id.et_reg_pin)).setText(Accounts.smsCode(backend, "852-51234567"));
        phone.findViewById(R.id.btn_phone_reg).performClick();

        Intent named = Accounts.next(NickNamAfterRegisterActivity.class.getName());
        // On failure the latest toast is included to show what the page said instead.
        assertNotNull("no nickname step: " + ShadowToast.getTextOfLatestToast(), named);
        Activity nickname = Robolectric.buildActivity(NickNamAfterRegisterActivity.class, named).setup().get();
        // Granted up front so the avatar chooser goes straight to the album or the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeLogin.tapShown(nickname.findViewById(R.id.iv_register_avatar)); // first one picked from the album
        HomeLogin.tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_one));
        ShadowActivity.IntentForResult album = shadowOf(nickname).getNextStartedActivityForResult();
        // Only the album choice starts an ACTION_PICK intent, which shows that btn_one was the
        // album.
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 10 px wide PNG, so its width identifies it on screen; the camera photo below is 12 px,
        // so the two can be told apart.
        Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri inAlbum = Uri.parse("content://com.android.providers.media.documents/document/image%3A7"); // the album app hands back its picture
        // Reading this uri through the resolver now yields the PNG bytes, as an album provider
        // would.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(inAlbum, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(nickname).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(inAlbum));
        // An intrinsic width of 10 shows that the album's picture is displayed and not a
        // placeholder.
        assertEquals("the album's picture is not shown", 10, ((android.widget.ImageView) nickname.findViewById(R.id.iv_register_avatar)).getDrawable().getIntrinsicWidth());
        HomeLogin.tapShown(nickname.findViewById(R.id.iv_register_avatar)); // then one taken with the camera
        HomeLogin.tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_two));
        ShadowActivity.IntentForResult camera = shadowOf(nickname).getNextStartedActivityForResult();
        // Removes the camera request from the queue of started activities, so later lookups find
        // the app's own screens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the camera is another app
        // The page chooses where the photo goes and passes it in EXTRA_OUTPUT; the test writes a
        // 12 px PNG there as the camera would.
        Uri picture = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(picture)) { // where the camera writes its photo
            Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result carries no data intent; the page has to read the photo from its output
        // uri.
        shadowOf(nickname).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The progress indicator hides once the photo is processed, so the preview checked next is
        // final.
        HomeLogin.waitFor(() -> !Utils.isProgressShowing()); // the picture is readied
        android.graphics.drawable.Drawable preview = ((android.widget.ImageView) nickname.findViewById(R.id.iv_register_avatar)).getDrawable();
        assertEquals("the picked avatar is not shown", 12, preview.getIntrinsicWidth());
        ((EditText) nickname.findViewById(R.id.et_register_nickname)).setText("Finn");
        nickname.findViewById(R.id.btn_register_finish).performClick();
        Intent loading = Accounts.next(LoadingActivity.class.getName());
        assertNotNull("registration not finished: " + ShadowToast.getTextOfLatestToast(), loading);
        Robolectric.buildActivity(LoadingActivity.class, loading).setup();
        Intent toHome = Accounts.next(HomeActivity.class.getName());
        assertNotNull(toHome);
        assertEquals("Finn", AppPreferences.loadLoginInfo(RuntimeEnvironment.getApplication()).getUserName());
        String avatar = AppPreferences.loadLoginInfo(RuntimeEnvironment.getApplication()).getAvatar();
        // The stored avatar is a URL; fetching it and finding width 12 shows that the camera
        // photo, not the album one, was uploaded.
        assertEquals("the avatar picked is not the user's (12 px wide)", 12, ImageIO.read(new URL(avatar)).getWidth());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get(); // the me tab shows it
        HomeLogin.tapShown(home.findViewById(R.id.home_bottom_tab5));
        // Passes once Glide has completed a request for exactly the stored avatar URL on the me
        // tab's header view.
        assertTrue("the me tab's avatar did not load", HomeLogin.waitFor(() -> loaded(home.findViewById(R.id.iv_card_own_headerView), avatar)));
    }

    /** Picks the area code as a user does: its letter on the bar, then the list scrolled to its row, tapped. */
    public static void pickArea(android.view.View page, int code) {
        // A second of looper time lets the list and the letter bar lay out, since their heights
        // are used below.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the page is laid out
        android.widget.ListView list = page.findViewById(R.id.lv_country_content);
        android.view.View bar = page.findViewById(R.id.fast_scroller);
        // Scans the adapter rows for the code to learn the letter its section sorts under.
        String letter = null;
        for (int i = 0; i < list.getCount(); i++) {
            com.alsania.domain.CountryAreaInfo area = (com.alsania.domain.CountryAreaInfo) list.getItemAtPosition(i);
            if (area.getArea() == code) letter = area.getSortLetters();
        }
        // The bar is cut into 27 equal bands, A to Z and then #, and y is the middle of the
        // letter's band; for letter C on a 540 px bar that is (2 + 0.5) × 540 / 27 = 50.
        float y = (("#".equals(letter) ? 26 : letter.charAt(0) - 'A') + 0.5f) * bar.getHeight() / 27f;
        // A single press at the bar's horizontal centre, as a finger touching that letter.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        // Gives up after 20 half-page scrolls.
        for (int scroll = 0; scroll < 20; scroll++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                android.view.View row = list.getChildAt(i);
                android.graphics.Rect shown = new android.graphics.Rect();
                // The row must show the code and be fully visible, with its visible rect as tall
                // as the row, so that the tap lands on it and not on a clipped edge.
                if (HomeLogin.byText(row, "+" + code) != null && row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight()) {
                    HomeLogin.tapShown(row);
                    return;
                }
            }
            // Half the list height per step, so no row passes between two checks unseen.
            list.scrollListBy(list.getHeight() / 2); // the user scrolls on
        }
        throw new AssertionError("+" + code + " is not in the list");
    }

    /** Whether the image view shows the picture at url (its Glide request for it completed). */
    public static boolean loaded(android.view.View image, String url) {
        // Glide keeps its request in the view's tag under glide_tag; a null view or an absent tag
        // makes the result false.
        Object request = image == null ? null : image.getTag(R.id.glide_tag);
        // The trailing comma after the URL in the request's string form keeps a longer URL with
        // the same prefix from matching; isComplete requires the load to have finished.
        return request instanceof com.bumptech.glide.request.Request && String.valueOf(request).contains("model=" + url + ",")
                && ((com.bumptech.glide.request.Request) request).isComplete();
    }

    @Test
    public void anEmptyPhoneFieldAsksForTheNumberInsteadOfSendingACode() {
        // Built with no intent, straight onto the phone page.
        Activity phone = Robolectric.buildActivity(PhoneRegActivity.class).setup().get();
        phone.findViewById(R.id.btn_reg_get_pin).performClick();
        assertEquals(phone.getString(R.string.register_get_pin_num_note), ShadowToast.getTextOfLatestToast());
        // No SMS code was recorded by the backend, so no request reached it.
        assertEquals(0, backend.smsCodes.size());
    }
}
