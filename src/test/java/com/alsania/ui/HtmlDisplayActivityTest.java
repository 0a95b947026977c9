package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alsania.fragment.SettingFragment;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29: a web page opened from the settings loads, and a showself:// link on it routes to the app's screen. */
@RunWith(RobolectricTestRunner.class)
public class HtmlDisplayActivityTest {
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    private static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theClausePageLoadsAndItsUserCardLinkOpensTheCard() {
        Intent toSettings = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("className", SettingFragment.class.getName());
        FragmentContainerActivity settings = Robolectric.buildActivity(FragmentContainerActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.setting_clause).performClick();
        Intent toPage = LoggedIn.next(settings);
        assertEquals(HtmlDisplayActivity.class.getName(), toPage.getComponent().getClassName());

        HtmlDisplayActivity page = Robolectric.buildActivity(HtmlDisplayActivity.class, toPage).setup().get();
        WebView web = webViewIn(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(toPage.getStringExtra("url")));
        assertTrue(LoggedIn.shows(page, "条款"));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showself://usercard/10001"));
        Intent routed = LoggedIn.next(page);
        assertEquals(CardActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals(10001, routed.getExtras().getInt("id"));
    }
}
