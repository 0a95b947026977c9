package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.BackendServer;

/**
 * The privacy policy opens as a web page from the backend; the page passes the H5 integrity check
 * before it shows, and a showself:// link on it opens the user's card. Robolectric has no browser
 * engine: the test plays it (fetches the page the view loads, runs its report of its source to the
 * local_obj bridge, hands a tapped link to the page's client).
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlDisplayActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void servedPageShowsAndItsUserLinkOpensTheCard() throws Exception {
        HtmlDisplayActivity page = openPolicyPage();
        WebView engine = engine(page.getWindow().getDecorView());
        String source = fetch(shadowOf(engine).getLastLoadedUrl());
        reportSource(engine, source);
        assertTrue("page not shown", HomeLogin.waitFor(() -> page.findViewById(R.id.sj_webview).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.sj_error_view).getVisibility());

        Matcher link = Pattern.compile("href=\"(showself://usercard/(\\d+))\"").matcher(source);
        assertTrue(link.find());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, link.group(1));
        Intent card = Accounts.next(CardActivity.class.getName());
        assertNotNull("the link opened no card", card);
        assertEquals(Integer.parseInt(link.group(2)), card.getIntExtra("id", 0));
    }

    @Test
    public void alteredPageFailsTheIntegrityCheck() throws Exception {
        HtmlDisplayActivity page = openPolicyPage();
        WebView engine = engine(page.getWindow().getDecorView());
        String source = fetch(shadowOf(engine).getLastLoadedUrl());
        reportSource(engine, source.replace("Page of the backend stand-in.", "Injected text."));
        assertTrue("no error shown", HomeLogin.waitFor(() -> page.findViewById(R.id.sj_error_view).getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.sj_webview).getVisibility());
    }

    /** Settings → 条款: the clause page the code names on a fixed host loads from this machine's backend. */
    @Test
    public void theClausePageLoadsFromThisMachine() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        android.app.Activity settings = com.alsania.fragment.SettingFragmentTest.openSettings();
        View clause = settings.findViewById(R.id.setting_clause);
        HomeLogin.tapScrolledTo(clause);
        HtmlDisplayActivity page = Robolectric.buildActivity(HtmlDisplayActivity.class, Accounts.next(HtmlDisplayActivity.class.getName())).setup().get();
        WebView engine = engine(page.getWindow().getDecorView());
        String url = shadowOf(engine).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty(BackendServer.SETTING) + "/mobile/clause.html"));
        reportSource(engine, fetch(url));
        assertTrue("page not shown", HomeLogin.waitFor(() -> page.findViewById(R.id.sj_webview).getVisibility() == View.VISIBLE));
    }

    /** The me tab's 开通贵族 opens its page (type 2) at an address that names the activity parameter once. */
    @Test
    public void aPageOfTheMeTabNamesItsActivityOnce() {
        app.cylara.gift.GiftTestRoom.login("13800000002"); // the start's resource lists first: 开通贵族 reads its page's address there
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeLogin.tapShown(home.findViewById(R.id.home_bottom_tab5));
        HomeLogin.waitFor(() -> LoggedIn.shows(home, "Bo"));
        HomeLogin.tapShown(home.findViewById(R.id.tv_card_own_star_vip));
        HtmlDisplayActivity nobles = Robolectric.buildActivity(HtmlDisplayActivity.class, LoggedIn.next(home)).setup().get();
        String url = shadowOf(engine(nobles.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals(url, 1, url.split("activity=", -1).length - 1);
    }

    /** A page opened with a title but no url extra shows its screen and the refusal, without crashing on the missing address. */
    @Test
    public void aPageWithoutAUrlOpensAndLoadsNothing() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HtmlDisplayActivity.class).putExtra("title", "Help");
        HtmlDisplayActivity page = Robolectric.buildActivity(HtmlDisplayActivity.class, open).setup().get();
        assertEquals("Help", ((android.widget.TextView) page.findViewById(R.id.tv_nav_title)).getText().toString());
        assertEquals(null, shadowOf(engine(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** A page opened with the hall's context (as a hall poster passes it) gets a value holding an ampersand whole. */
    @Test
    public void aPageGetsItsContextValuesWhole() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        java.util.HashMap<String, String> context = new java.util.HashMap<>();
        context.put("tag_name", "Music & Dance");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HtmlDisplayActivity.class)
                .putExtra("url", backend.baseUrl() + "/h5/welcome").putExtra("contextMap", context);
        org.robolectric.android.controller.ActivityController<HtmlDisplayActivity> page = Robolectric.buildActivity(HtmlDisplayActivity.class, open).setup();
        String url = shadowOf(engine(page.get().getWindow().getDecorView())).getLastLoadedUrl();
        page.destroy();
        assertEquals(url, "Music & Dance", android.net.Uri.parse(url).getQueryParameter("tag_name"));
    }

    /** From the start with Bo's stored login: settings' privacy page, its policy item. */
    private static HtmlDisplayActivity openPolicyPage() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        PrivacySetActivity privacy = Robolectric.buildActivity(PrivacySetActivity.class).setup().get();
        HomeLogin.tap(privacy.findViewById(R.id.privacy_set_policy));
        Intent open = Accounts.next(HtmlDisplayActivity.class.getName());
        assertNotNull("the policy opened no web page", open);
        return Robolectric.buildActivity(HtmlDisplayActivity.class, open).setup().get();
    }

    /** The browser engine (the system WebView) under view. */
    public static WebView engine(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = engine(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page at url, as the engine would load it. */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the page's script does once loaded: local_obj.showSource(its html). */
    private static void reportSource(WebView engine, String source) throws Exception {
        Object bridge = shadowOf(engine).getJavascriptInterface("local_obj");
        Method showSource = bridge.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        showSource.invoke(bridge, source);
    }
}
