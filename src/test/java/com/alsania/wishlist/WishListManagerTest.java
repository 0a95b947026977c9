package com.alsania.wishlist;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alsania.domain.WishListWish;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** The room's wish banner (from the room info) opens Anna's open wishes and her gift pavilion, whose rule icon opens its ranks. */
@RunWith(RobolectricTestRunner.class)
public class WishListManagerTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** The banner page in the room showing text, as the tap reaches it (its clickable page). */
    private static View page(AudioShowActivity room, String text) {
        return tappable(room.liveShowView, text);
    }

    /** The view under root showing text, as the tap reaches it (its nearest clickable view). */
    private static View tappable(View root, String text) {
        View view = HomeLogin.byText(root, text);
        while (view != null && !view.hasOnClickListeners()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
        return view;
    }

    /** The showing dialog of the given class, or null. */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
        return null;
    }

    /** What the pavilion dialog (the room's "garvoVio" fragment) or its rank dialog ("garvoVioRank") shows. */
    private static String pavilion(AudioShowActivity room, String tag) {
        Fragment f = room.getSupportFragmentManager().findFragmentByTag(tag);
        if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null) return "";
        return CommunityRoom.texts(((DialogFragment) f).getDialog().getWindow().getDecorView());
    }

    @Test
    public void theBannerOpensTheWishesAndThePavilion() throws Exception {
        AudioShowActivity room = CommunityRoom.enter(backend, "13800000002", 20001, false); // Bo
        CommunityRoom.waitFor(() -> AudioShowActivityTest.shown(room.liveShowView).contains("Bo")); // joined the room
        CommunityRoom.waitFor(() -> page(room, "Heart") != null); // the banner turns its pages
        page(room, "Heart").performClick();
        // the wish dialog (the room's player may have put up its no-stream notice: nobody publishes Anna's seeded show)
        Dialog[] wishes1 = new Dialog[1];
        CommunityRoom.waitFor(() -> {
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d instanceof WishListDialog && d.isShowing()) wishes1[0] = d;
            return wishes1[0] != null;
        });
        Dialog wishes = wishes1[0];
        assertTrue(String.valueOf(wishes), wishes instanceof WishListDialog);
        String texts = CommunityRoom.texts(wishes.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Heart") && texts.contains("0/10") && texts.contains("暂无人助力"));
        wishes.dismiss();
        CommunityRoom.give(20001, 10001, 2, 1); // Bo gives Anna the wished Heart: he helps her wishes
        page(room, "Heart").performClick();
        CommunityRoom.waitFor(() -> shown(WishListDialog.class) != null);
        Dialog helped = shown(WishListDialog.class);
        String helpedTexts = CommunityRoom.texts(helped.getWindow().getDecorView());
        assertTrue(helpedTexts, helpedTexts.contains("1人已助力") && helpedTexts.contains("1/10")); // and the wish counts his Heart
        androidx.recyclerview.widget.RecyclerView helpers = helped.findViewById(com.elbedex.ui.R.id.rv_help);
        String bo = System.getProperty(BackendServer.SETTING) + "/avatar/10002.png";
        assertTrue("Bo not in the helper row", CommunityRoom.waitFor(() -> helpers.getChildCount() == 1 && helpers.getChildAt(0).isShown()
                && com.alsania.ui.fragments.PhoneRegFragmentTest.loaded(helpers.getChildAt(0).findViewById(com.elbedex.ui.R.id.iv_avatar), bo)));
        helped.dismiss();

        CommunityRoom.waitFor(() -> page(room, "礼物展馆") != null);
        page(room, "礼物展馆").performClick();
        CommunityRoom.waitFor(() -> pavilion(room, "garvoVio").contains("本周已点亮"));
        assertTrue(pavilion(room, "garvoVio"), pavilion(room, "garvoVio").contains("Anna的礼物展馆"));
        ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("garvoVio")).getDialog().findViewById(com.elbedex.ui.R.id.iv_rule).performClick();
        CommunityRoom.waitFor(() -> pavilion(room, "garvoVioRank").contains("本周点亮全部礼物的主播根据闪亮值排榜")); // the rank dialog's week list
        assertTrue(pavilion(room, "garvoVioRank"), pavilion(room, "garvoVioRank").contains("礼物大满贯榜"));
    }

    /** The room made again (the phone turns) while Anna's pavilion sheet and its ranks show first makes both sheets again by their class names (then BaseActivity restarts the app). */
    @Test
    public void thePavilionSheetsCanBeMadeAgain() throws Exception {
        AudioShowActivity room = CommunityRoom.enter(backend, "13800000002", 20001, false); // Bo
        CommunityRoom.waitFor(() -> page(room, "礼物展馆") != null);
        page(room, "礼物展馆").performClick();
        CommunityRoom.waitFor(() -> pavilion(room, "garvoVio").contains("Anna的礼物展馆"));
        ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("garvoVio")).getDialog().findViewById(com.elbedex.ui.R.id.iv_rule).performClick();
        CommunityRoom.waitFor(() -> pavilion(room, "garvoVioRank").contains("礼物大满贯榜"));
        for (String tag : new String[]{"garvoVio", "garvoVioRank"}) {
            String name = room.getSupportFragmentManager().findFragmentByTag(tag).getClass().getName();
            assertTrue(tag, room.getSupportFragmentManager().getFragmentFactory().instantiate(room.getClassLoader(), name) instanceof DialogFragment);
        }
    }

    /** The same wish of Anna's before and after a Heart helps it is one wish (equals), so a set keeps it once. */
    @Test
    public void oneWishHashesAlikeAsItsCountGrows() {
        WishListWish heart = new WishListWish(2, "Heart", "", 10, 0, 0, -1, false, 0, 1, 0, 0);
        WishListWish helped = new WishListWish(2, "Heart", "", 10, 1, 0, -1, false, 0, 1, 0, 0);
        assertTrue(heart.equals(helped) && new java.util.HashSet<>(java.util.Arrays.asList(heart, helped)).size() == 1);
    }

    /** Anna opens her own wish list from her room's banner (an opaque sheet), taps 修改心愿单, and an empty slot's 添加心愿 opens the gift picker with each gift's picture; its 其他数量 takes 200 in an opaque bar, the picked Castle goes in the slot, and after 确认修改 the closed list leaves the room's bottom bar, whose 礼物 opens the gift panel. */
    @Test
    public void theAnchorEditsHerWishListFromTheBanner() throws Exception {
        HomeLogin.login(backend, "13800000001");
        AudioShowActivity room = com.alsania.ui.show.GoLiveTest.goLive(20001); // Anna live in her own room
        for (int i = 0; i < 3 && page(room, "Heart") == null; i++) CommunityRoom.waitFor(() -> page(room, "Heart") != null); // the banner turns a page every 5 s
        HomeLogin.tapShown(page(room, "Heart"));
        CommunityRoom.waitFor(() -> shown(AnchorWishListDialog.class) != null);
        Dialog list = shown(AnchorWishListDialog.class);
        assertTrue("no wish list", list != null);
        View sheet = ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("see-through", sheet.getBackground() != null && sheet.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        HomeLogin.tapShown(tappable(sheet, "修改心愿单"));
        assertTrue("no gift list", CommunityRoom.waitFor(() -> giftsLoaded(room))); // the picker builds its tiles from the gift list the sheet asked for
        HomeLogin.tapShown(tappable(sheet, "添加心愿"));
        CommunityRoom.waitFor(() -> shown(WishListSelectGiftDialog.class) != null);
        Dialog picker = shown(WishListSelectGiftDialog.class);
        View grid = picker.getWindow().getDecorView();
        String base = System.getProperty(BackendServer.SETTING) + "/img/gift";
        assertTrue("no tiles", CommunityRoom.waitFor(() -> HomeLogin.byText(grid, "Rose") != null)); // laid out as the picker shows
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (String[] gift : new String[][]{{"Rose", "1"}, {"Heart", "2"}, {"Sports car", "3"}, {"Castle", "4"}}) { // each tile shows its gift's picture
            View image = ((View) HomeLogin.byText(grid, gift[0]).getParent()).findViewById(com.elbedex.ui.R.id.item_gift_image);
            if (!image.getGlobalVisibleRect(new android.graphics.Rect())) HomeLogin.tapShown(HomeLogin.byText(grid, "Luxury")); // on the next page
            assertTrue(gift[0], CommunityRoom.waitFor(() -> { // frames are drawn as the pager slides
                grid.draw(frame);
                return image.getGlobalVisibleRect(new android.graphics.Rect()) && com.alsania.ui.fragments.PhoneRegFragmentTest.loaded(image, base + gift[1] + ".png");
            }));
        }
        HomeLogin.tapShown(tappable(grid, "Castle"));
        HomeLogin.tapShown(tappable(grid, "其他数量"));
        Dialog num = CommunityRoom.shownWith(com.elbedex.ui.R.id.et_defined_giftnum);
        ((android.widget.EditText) num.findViewById(com.elbedex.ui.R.id.et_defined_giftnum)).setText("200"); // Anna types 200
        View box = ((android.view.ViewGroup) num.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("see-through", box.getBackground() != null && box.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        assertTrue(CommunityRoom.texts(box), CommunityRoom.texts(box).contains("200"));
        HomeLogin.tapShown(num.findViewById(com.elbedex.ui.R.id.tv_defined_sure));
        HomeLogin.tapShown(picker.findViewById(com.elbedex.ui.R.id.tv_nav_right)); // the picked Castle, 200 of it, goes in the slot
        CommunityRoom.waitFor(() -> CommunityRoom.texts(sheet).contains("0/200"));
        assertTrue(CommunityRoom.texts(sheet), CommunityRoom.texts(sheet).contains("Castle") && CommunityRoom.texts(sheet).contains("0/200"));
        HomeLogin.tapShown(tappable(sheet, "确认修改"));
        assertTrue("not saved", CommunityRoom.waitFor(() -> HomeLogin.byText(sheet, "修改心愿单") != null)); // saved, the sheet shows the list again
        list.onBackPressed(); // the list closes: the room's bottom bar is back, and its 礼物 opens the gift panel
        View gift = HomeLogin.byText(room.liveShowView, "礼物");
        assertTrue("no bottom bar", gift != null);
        String bar = CommunityRoom.texts((View) gift.getParent());
        for (String button : new String[]{"聊天", "分享", "宝箱", "文字", "PK"}) assertTrue(bar, bar.contains(button));
        HomeLogin.tapShown(gift);
        assertTrue("no gift panel", CommunityRoom.shownWith(com.elbedex.ui.R.id.bt_show_send_bt) != null);
    }

    /** Whether the room's wish list has the gift list it asked for as the sheet opened. */
    private static boolean giftsLoaded(AudioShowActivity room) {
        try {
            java.lang.reflect.Field gifts = WishListManager.class.getDeclaredField("giftListMap");
            gifts.setAccessible(true);
            return gifts.get(room.getWishListManager()) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
