/*
 * Callback contract for a gift panel: show, hide and dismissal, tab selection and tab updates,
 * refresh, a sent gift with its details and view, and a countdown tick.
 */
package app.cylara.gift;

import android.view.View;

public interface GiftPanelView {
    void onShow();

    void onHide();

    void onTabSelected(int position,String title);

    void onTabUpdated(int position, String title);

    /**
     * 窗口消失事件
     */
    void dismiss();

    void onRefresh();

    void onGiftSent(int giftId, int position, String key, String note, String price, int type, View giftView, String picUrl);

    void onCountdown(long count);
}
