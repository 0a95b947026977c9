package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A profile edit from the own card saves to the backend (a nickname another user has is refused) and shows again when the profile opens anew. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    private CardActivity ownCard() {
        return ownCard("Bo");
    }

    private CardActivity ownCard(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", 10002);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(card, name)));
        return card;
    }

    /** A signature and a new nickname edited from the own card are saved and shown again (one test: the app hands a reply to any open profile page). */
    @Test
    public void aSignatureAndANewNicknameEditedFromTheOwnCardAreSavedAndShownAgain() {
        CardActivity card = ownCard();
        card.findViewById(R.id.tv_card_own_name).performClick();
        Intent toProfile = LoggedIn.next(card);
        assertEquals(ProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, toProfile).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(profile, "Just listening")));

        edit(profile, R.id.ll_profile_item_shuoshuo, "Out on the town");
        save(profile, R.id.rl_profile_item_nickname, "Anna"); // Anna's nickname: refused, as at registration
        assertTrue("a taken nickname was taken", LoggedIn.waitFor(() -> "修改失败：该昵称已被使用".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(LoggedIn.shows(profile, "Bo") && !LoggedIn.shows(profile, "Anna"));
        edit(profile, R.id.rl_profile_item_nickname, "Bobby");

        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, toProfile).setup().get();
        assertTrue("the saved signature is not loaded again", LoggedIn.waitFor(() -> LoggedIn.shows(again, "Out on the town")));
        assertTrue("the new nickname reverted", LoggedIn.shows(again, "Bobby"));
        ownCard("Bobby"); // the me tab too
    }

    @Test
    public void aViewerOpensTheLevelsPage() {
        CardActivity card = ownCard(); // Bo, no anchor
        LoggedIn.settle(); // his levels arrive beside the profile
        card.findViewById(R.id.ll_user_card_own_level).performClick();
        Intent toLevels = LoggedIn.next(card);
        assertEquals(com.alsania.ui.activity.UserLevelActivity.class.getName(), toLevels.getComponent().getClassName());
        Activity levels = Robolectric.buildActivity(com.alsania.ui.activity.UserLevelActivity.class, toLevels).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(levels, "财富等级") && LoggedIn.shows(levels, "明星等级")));
        HomeLogin.tapShown(HomeLogin.byText(levels.getWindow().getDecorView(), "明星等级"));
        androidx.viewpager.widget.ViewPager pages = levels.findViewById(R.id.user_level_viewpager);
        assertTrue("the star level page does not read Bo's level 2", LoggedIn.waitFor(() -> pages.getChildCount() == 2
                && ((com.alsania.view.webview.SJWebView) pages.getChildAt(1).findViewById(R.id.level_webview)).getUrl().contains("startLve=2&")));
    }

    /** Taps the profile's item, types text on the edit page it opens and saves; the profile shows it. */
    private static void edit(ProfileActivity profile, int item, String text) {
        save(profile, item, text);
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(profile, text)));
    }

    /** Taps the profile's item, types text on the edit page it opens and saves. */
    private static void save(ProfileActivity profile, int item, String text) {
        HomeLogin.tapShown(profile.findViewById(item));
        ShadowActivity.IntentForResult toEdit = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), toEdit.intent.getComponent().getClassName());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, toEdit.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit_contxt)).setText(text);
        edit.findViewById(R.id.btn_nav_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(profile).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
    }
}
