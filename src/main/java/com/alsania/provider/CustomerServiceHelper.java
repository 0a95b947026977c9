package com.alsania.provider;

import android.content.Context;
import android.content.Intent;

import com.alsania.resource.ResourceManager;
import com.sobot.chat.conversation.SobotChatActivity;

/**
 * Opens the customer-service chat (the Sobot chat screen). Accounts whose uid lies in the range the
 * constants "user.customer.service.uid.min/max" give are the service's own.
 */
public class CustomerServiceHelper {
    private static final CustomerServiceHelper INSTANCE = new CustomerServiceHelper();

    public static CustomerServiceHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isServiceAccount(int uid) {
        return uid >= ResourceManager.getServiceCenterMinUid() && uid <= ResourceManager.getServiceCenterMaxUid();
    }

    public void open(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SobotChatActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the chat about the user with showid (type 0: from a user card). */
    public void openChat(Context context, int type, int showid) {
        open(context);
    }

    public void openChat(Context context) { open(context); }

    public void openService(Context context) { open(context); }

    public void openCustomerService(Context context) { open(context); }

    public void startChat(Context context) { open(context); }

    public void start(Context context) { open(context); }
}
