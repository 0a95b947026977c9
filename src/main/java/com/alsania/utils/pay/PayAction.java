/*
 * Holds one payment step: either a dialog showing text to the user, or a payment success with no
 * data.
 */
package com.alsania.utils.pay;

public class PayAction {
    private String data;//玩家支付中需要向其展示的文本资料
    private ActionType type;

    public PayAction(String data) {
        type = ActionType.SHOW_DIALOG;
        this.data = data;
    }

    public PayAction() {
        type = ActionType.PAY_SUCCESS;
    }

    public String getData() {
        return data;
    }

    public ActionType getType() {
        return type;
    }

    public enum ActionType {
        SHOW_DIALOG, PAY_SUCCESS
    }
}
