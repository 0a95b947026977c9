package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elbedex.ui.R;
import com.alsania.ui.fragments.StoreFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.cylara.gift.GiftTestRoom;

/** A prop bought in the store with enough coins becomes the user's (a car to use on the car page, a frame on the frame page); without enough coins the store offers recharge. */
@RunWith(RobolectricTestRunner.class)
public class StorActivityTest {
    private final LoggedIn app = new LoggedIn("13800000001");

    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Taps the store's props tab and, on the prop at item of the first row (1: Red car, 3000 coins; 2: Gold frame, 1000), opens its buy sheet. */
    private static Dialog sheet(FragmentActivity store, int item) {
        HomeLogin.tapShown(HomeLogin.byText(store.findViewById(R.id.tab), "道具"));
        LoggedIn.settle();
        ListView props = null;
        for (Fragment shop : store.getSupportFragmentManager().getFragments()) {
            for (Fragment page : shop.getChildFragmentManager().getFragments()) {
                if (page instanceof StoreFragment) props = page.getView().findViewById(R.id.lv_store_content);
            }
        }
        View row = props.getChildAt(0), window = store.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        LoggedIn.waitFor(() -> { // frames drawn: the pager scrolls to the tab
            window.draw(frame);
            return row.findViewById(item).getGlobalVisibleRect(new android.graphics.Rect());
        });
        HomeLogin.tapShown(row.findViewById(item));
        pause(); // the app drops taps closer than 500 ms
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the store, taps buy in the prop's sheet, then confirms. */
    private StorActivity buy(String coins, int item) {
        StorActivity store = Robolectric.buildActivity(StorActivity.class).setup().get();
        TextView money = store.findViewById(R.id.textView_store_my_money);
        assertTrue("no store", LoggedIn.waitFor(() -> coins.contentEquals(money.getText())));
        HomeLogin.tapShown(sheet(store, item).findViewById(R.id.bt_buy));
        pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right).performClick();
        return store;
    }

    /** On uid's own card taps 座驾, then 续费 on the Red car, the sheet's 续费 and 确定; answers the car page. */
    private static MotoringMoreActivity renew(int uid) {
        Intent own = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", uid);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, own).setup().get();
        View entry = card.findViewById(R.id.ll_card_own_car);
        HomeLogin.tapScrolledTo(entry);
        MotoringMoreActivity cars = Robolectric.buildActivity(MotoringMoreActivity.class, LoggedIn.next(card)).setup().get();
        assertTrue("no car on the car page", LoggedIn.waitFor(() -> LoggedIn.shows(cars, "有效期: 30天")));
        HomeLogin.tapShown(cars.findViewById(R.id.user_card_motoring_cancleuser1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(HomeLogin.texts(sheet.getWindow().getDecorView()).containsAll(java.util.List.of("Red car", "购买价格3000/个", "续费价格2500/个", "关闭")));
        HomeLogin.tapShown(sheet.findViewById(R.id.bt_buy));
        pause();
        HomeLogin.tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right));
        return cars;
    }

    /** Chen renews the car she bought: the renew price (2500) off her coins, the car's 30 days more; Anna, short of it after buying hers, is offered the top-up. */
    @Test
    public void carRenewedOnTheCarPage() {
        app.as("13800000003");
        buy("120000", R.id.rl_store_item_layout1);
        assertTrue("not bought", LoggedIn.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast())));
        MotoringMoreActivity cars = renew(10003);
        assertTrue("not renewed", LoggedIn.waitFor(() -> "续费成功".equals(ShadowToast.getTextOfLatestToast()) && LoggedIn.shows(cars, "有效期: 60天")));
        StorActivity store = Robolectric.buildActivity(StorActivity.class).setup().get();
        assertTrue("the renew price is not taken", LoggedIn.waitFor(() -> "114500".contentEquals(((TextView) store.findViewById(R.id.textView_store_my_money)).getText())));

        app.as("13800000001");
        buy("5000", R.id.rl_store_item_layout1);
        assertTrue("not bought", LoggedIn.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast())));
        renew(10001);
        assertTrue("no top-up offered", LoggedIn.waitFor(() -> LoggedIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先充值")));
        TextView offer = ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.get_money_free), offer.getText().toString());
    }

    /** The entry on the 我的 tab named by id, scrolled to and tapped. */
    public static void tapOwn(HomeActivity home, int id) {
        View[] entry = new View[1];
        assertTrue(LoggedIn.waitFor(() -> (entry[0] = home.findViewById(id)) != null && entry[0].isShown() && entry[0].getHeight() > 0));
        HomeLogin.tapScrolledTo(entry[0]);
    }

    /** Chen, after the start's resource lists, taps 我的 → 商城: the native store; he buys the Red car from its buy sheet and it is on his car page (座驾). */
    @Test
    public void theMeTabsMallOpensTheStore() {
        GiftTestRoom.login("13800000003"); // the start's resource lists, then his login
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeLogin.tapShown(home.findViewById(R.id.home_bottom_tab5));
        tapOwn(home, R.id.ll_user_card_own_mall);
        Intent toStore = LoggedIn.next(home);
        assertEquals(FragmentContainerActivity.class.getName(), toStore.getComponent().getClassName());
        assertEquals(com.alsania.fragment.StoreShowFragment.class.getName(), toStore.getStringExtra("className"));
        FragmentContainerActivity store = Robolectric.buildActivity(FragmentContainerActivity.class, toStore).setup().get();
        TextView money = store.findViewById(R.id.textView_store_my_money);
        assertTrue("the store shows no coins", LoggedIn.waitFor(() -> "120000".contentEquals(money.getText())));
        Dialog sheet = sheet(store, R.id.rl_store_item_layout1);
        assertTrue(HomeLogin.texts(sheet.getWindow().getDecorView()).containsAll(java.util.List.of("Red car", "3000蜜钻", "2500蜜钻", "购买")));
        HomeLogin.tapShown(sheet.findViewById(R.id.bt_buy));
        pause();
        HomeLogin.tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right));
        assertTrue("not bought", LoggedIn.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()) && "117000".contentEquals(money.getText())));

        tapOwn(home, R.id.ll_card_own_car);
        MotoringMoreActivity cars = Robolectric.buildActivity(MotoringMoreActivity.class, LoggedIn.next(home)).setup().get();
        assertTrue("the car is not on his car page", LoggedIn.waitFor(() -> LoggedIn.shows(cars, "Red car")));
    }

    @Test
    public void boughtPropShowsAmongTheUsersProps() {
        StorActivity store = buy("5000", R.id.rl_store_item_layout1);
        TextView money = store.findViewById(R.id.textView_store_my_money);
        assertTrue("not bought", LoggedIn.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(LoggedIn.waitFor(() -> "2000".contentEquals(money.getText())));

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MotoringMoreActivity.class).putExtra("id", 10001);
        MotoringMoreActivity props = Robolectric.buildActivity(MotoringMoreActivity.class, mine).setup().get();
        assertTrue("prop not among the user's", LoggedIn.waitFor(() -> LoggedIn.shows(props, "Red car")));
        TextView use = props.findViewById(R.id.user_card_motoring_use1);
        assertEquals("使用", use.getText().toString());
        HomeLogin.tapShown(use);
        assertTrue("the car is not used", LoggedIn.waitFor(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast())
                && "取消".contentEquals(((TextView) props.findViewById(R.id.user_card_motoring_use1)).getText())));

        StorActivity again = buy("2000", R.id.rl_store_item_layout2); // a frame bought in the store
        assertTrue("frame not bought", LoggedIn.waitFor(() -> "1000".contentEquals(((TextView) again.findViewById(R.id.textView_store_my_money)).getText())));
        com.alsania.ui.avatarFrame.AvatarFrameActivity frames = Robolectric.buildActivity(com.alsania.ui.avatarFrame.AvatarFrameActivity.class).setup().get();
        assertTrue("the frame is not on the frame page, valid", LoggedIn.waitFor(() -> LoggedIn.shows(frames, "Gold frame") && LoggedIn.shows(frames, "剩余有效期：6天23小时")));
        MotoringMoreActivity cars = Robolectric.buildActivity(MotoringMoreActivity.class, mine).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(cars, "Red car")));
        assertTrue("the frame is listed as a car", !LoggedIn.shows(cars, "Gold frame"));
    }

    @Test
    public void tooFewCoinsPromptsRecharge() {
        app.as("13800000002");
        buy("300", R.id.rl_store_item_layout1);
        assertTrue(LoggedIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right) != null
                && LoggedIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先充值")));
        TextView offer = ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.get_money_free), offer.getText().toString());
    }

    /** Anna opens the store and backs out before its answer is back; the late answer finds the store gone, and the store opened again shows her coins. */
    @Test
    public void theStoreLeftBeforeItsAnswerTakesTheLateAnswerQuietly() {
        Robolectric.buildActivity(StorActivity.class).create().start().resume().pause().stop().destroy(); // left at once: the answer still on its way
        StorActivity again = Robolectric.buildActivity(StorActivity.class).setup().get();
        assertTrue(LoggedIn.waitFor(() -> "5000".contentEquals(((TextView) again.findViewById(R.id.textView_store_my_money)).getText())));
        LoggedIn.settle();
    }
}
