package com.alsania.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;

import com.alsania.my.activity.PrettySignActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.cylara.gift.GiftTestRoom;
import standin.backend.BackendServer;

/** The room's 宝箱 → 靓号折扣券 lists the numbers on sale; Bo buys one, which is then among his (我的靓号), and the next, now too dear, is refused with the top-up prompt. */
@RunWith(RobolectricTestRunner.class)
public class PropNumberViewTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** The latest showing dialog that shows text; null when none does. */
    private static Dialog showing(String text) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && HomeLogin.byText(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    /** Opens 靓号折扣券 from the room's 宝箱 and taps the number on sale shown at price (its cell takes the tap), then 确定 on the question. */
    private static void buy(AudioShowActivity room, String price) {
        AudioBoxPanelTest.openChest(room, "点歌");
        HomeLogin.tapShown(AudioBoxPanelTest.swipedTo("靓号折扣券"));
        View[] cell = new View[1];
        AudioShowActivityTest.waitFor(() -> {
            Dialog sheet = showing("热门");
            cell[0] = sheet == null || sheet.findViewById(R.id.vp_show_motor) == null ? null : HomeLogin.byText(sheet.findViewById(R.id.vp_show_motor), price);
            while (cell[0] != null && !(cell[0].getParent() instanceof GridView)) cell[0] = (View) cell[0].getParent();
            return cell[0] != null && cell[0].getWidth() > 0;
        });
        assertNotNull("the sheet lists no number at " + price, cell[0]);
        assertTrue("the number can't be seen", cell[0].isShown() && cell[0].getGlobalVisibleRect(new Rect()));
        HomeLogin.tap(cell[0]);
        AudioShowActivityTest.waitFor(() -> showing("确定购买靓号") != null);
        HomeLogin.tapShown(HomeLogin.byText(showing("确定购买靓号").getWindow().getDecorView(), "确定"));
    }

    @Test
    public void aViewerBuysANumberOnSaleAndTheNextIsTooDear() throws Exception {
        GiftTestRoom.login("13800000002"); // Bo, 300 coins
        AudioShowActivity room = AudioShowActivityTest.enterFromHall("Anna");
        AudioShowActivityTest.waitFor(() -> room.baseInfo != null);

        buy(room, "200"); // 520520
        AudioShowActivityTest.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("the number was not bought", "购买成功".equals(ShadowToast.getTextOfLatestToast()));

        buy(room, "250"); // 131420: more than the 100 coins he has left
        AudioShowActivityTest.waitFor(() -> showing("您的余额不足，请先充值") != null);
        assertNotNull("the too dear number was not refused with the top-up prompt", showing("您的余额不足，请先充值"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeLogin.tapShown(home.findViewById(R.id.home_bottom_tab5));
        View[] numbers = new View[1]; // 我的靓号, as PrettySignActivityTest opens it
        LoggedIn.waitFor(() -> (numbers[0] = home.findViewById(R.id.ll_card_own_lianghao)) != null && numbers[0].isShown() && numbers[0].getHeight() > 0);
        HomeLogin.tap(numbers[0]);
        PrettySignActivity mine = Robolectric.buildActivity(PrettySignActivity.class, LoggedIn.next(home)).setup().get();
        assertTrue("the bought number is not among his", LoggedIn.waitFor(() -> LoggedIn.shows(mine, "520520")));
    }
}
