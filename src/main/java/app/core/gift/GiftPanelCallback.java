package app.core.gift;

import android.view.View;

/**
 * What the room's gift panel (app.cylara.gift.AudioGiftPanel) tells its host (InputFragment).
 */
public interface GiftPanelCallback {
    /** The panel's content gives way to its custom-number dialog. */
    void onCloseDialogs();

    /** The panel comes back after its custom-number dialog. */
    void onPrepare();

    /** The gift data has loaded: code 0, or the failure and its message. */
    void onSendResult(int code, String msg);

    void onShown();

    /** The sender's balance after a send. */
    void onMoneyChanged(long money);

    /** Another gift was picked. */
    void onGiftEffect(int giftId, int num, String tabType, String title, String progress, int id, View view, String gifUrl);

    /** A send the server answered with a prompt: -301 (open the guard first) or -302. */
    void onPrompt(int code, String msg);

    void dismiss();
}
