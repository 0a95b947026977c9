package app.h5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.alsania.guild.GuildOperateActivity;
import com.alsania.guild.GuildOperateActivityTest;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.HtmlDisplayActivityTest;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.alsania.ui.show.GoLiveTest;
import com.elbedex.ui.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.BackendServer;

/**
 * Operations push a poster and a web popup to a room; the room opens each in its web dialog, the
 * popup's pay link pays unpaid, and its tasks link opens the anchor's tasks (set on the guild's task page).
 * Robolectric has no browser engine: the test fetches the page and hands its tapped link to the dialog's page client.
 */
@RunWith(RobolectricTestRunner.class)
public class H5DialogManagerTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** The web view of the web dialog shown on url, waiting for it (the room may show other dialogs after it). */
    private static WebView shownPage(String url) {
        WebView[] web = new WebView[1];
        CommunityRoom.waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                WebView page = shown.isShowing() ? shown.findViewById(R.id.h5_common_dialog_webView) : null;
                if (page != null && String.valueOf(page.getUrl()).startsWith(url)) web[0] = page;
            }
            return web[0] != null;
        });
        assertTrue("no web dialog on " + url, web[0] != null && H5DialogManager.getInstance().isShowing());
        return web[0];
    }

    @Test
    public void aPushedPosterOpensForTheViewers() throws Exception {
        AudioShowActivity room = CommunityRoom.enter(backend, "13800000002", 20001, false); // Bo watches Anna
        CommunityRoom.waitFor(() -> AudioShowActivityTest.shown(room.liveShowView).contains("Bo")); // the member list, after the XMPP join
        String poster = backend.baseUrl() + "/h5/poster";
        backend.community.pushPoster(20001, poster, "{\"id\":1}");
        WebView web = shownPage(poster);
        android.widget.ImageView close = ((android.view.View) web.getParent()).findViewById(R.id.h5_common_dialog_iv_close);
        assertTrue("the close shows no mark", close.getDrawable() != null);
        HomeLogin.tapShown(close);
        assertFalse(H5DialogManager.getInstance().isShowing());
    }

    @Test
    public void aPushedWebPopupOpensForTheAnchorAndItsPayLinkPaysUnpaid() throws Exception {
        HomeLogin.login(backend, "13800000001");
        tapAnnasPopupLink("showself://directPay/\\d+");
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue("no recharge dialog", recharge.findViewById(R.id.dialog_direct_recharge_pay) != null);
        LoggedIn.settle(); // the pay products arrive
        HomeLogin.tapShown(recharge.findViewById(R.id.dialog_direct_recharge_pay));
        assertTrue("not answered unpaid: " + ShadowToast.getTextOfLatestToast(),
                CommunityRoom.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Anna goes live in her room, operations push a web popup to it, and she taps the popup page's link that matches link. */
    private void tapAnnasPopupLink(String link) throws Exception {
        AudioShowActivity room = GoLiveTest.goLive(20001);
        CommunityRoom.waitFor(() -> AudioShowActivityTest.shown(room.liveShowView).contains("Anna")); // joined
        String popup = backend.baseUrl() + "/h5/popup";
        backend.community.pushWebPopup(20001, popup);
        WebView web = shownPage(popup);

        android.webkit.WebView engine = HtmlDisplayActivityTest.engine(web);
        Matcher found = Pattern.compile("href=\"(" + link + ")\"").matcher(HtmlDisplayActivityTest.fetch(web.getUrl()));
        assertTrue(found.find());
        shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, found.group(1)); // the tap on the link
    }

    @Test
    @Config(qualifiers = "w411dp-h1600dp") // the guild's task page: Bo's card rows down to its entry show
    public void theTasksLinkInTheAnchorsRoomOpensHerTasks() throws Exception {
        HomeLogin.login(backend, "13800000002");
        GuildOperateActivity guild = GuildOperateActivityTest.taskPage(); // Bo sets Anna a task, ends it, sets her another
        GuildOperateActivityTest.publish(guild, "守护徽章一枚", "Anna");
        GuildOperateActivityTest.stop(guild, "Anna");
        GuildOperateActivityTest.publish(guild, "星光徽章一枚", "Anna");

        HomeLogin.login(backend, "13800000001");
        tapAnnasPopupLink("showself://anchortask");
        View tasks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue("no running task", CommunityRoom.waitFor(() -> LoggedIn.shows(tasks, "星光徽章一枚") && !LoggedIn.shows(tasks, "守护徽章一枚")));
        HomeLogin.tapShown(tasks.findViewById(R.id.liveRoom_expire_text));
        assertTrue("no ended task", CommunityRoom.waitFor(() -> LoggedIn.shows(tasks, "守护徽章一枚") && !LoggedIn.shows(tasks, "星光徽章一枚")));
        HomeLogin.tapShown(tasks.findViewById(R.id.liveRoom_task_close));
        assertTrue("the close does not close", CommunityRoom.waitFor(() -> !tasks.isShown()));
    }
}
