/*
 * Callback contract for a gift panel: show, hide, dismiss, cancel, retry and refresh
 * notifications, id-keyed success and error reports, a result map, a countdown tick, and a gift
 * selection carrying its details and anchor view.
 */
package chat.gift;

import android.view.View;

import java.util.HashMap;

public interface GiftActionListener {
    void onCancel();
    void onRetry();
    void dismiss();
    void onShow();
    void onHide();
    void onGiftSelected(int giftId, int number, String eventPath, String title, String price, int type, View mTarget, String picUrl);
    void onRefresh();
    void onError(int id, String message);
    void onSuccess(int id, String message);
    void onResult(HashMap<Object, Object> map);
    void onCountdown(long millisFuture);
}
