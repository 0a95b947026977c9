// Stand-in for the Sobot customer-service SDK's chat screen (vendor, can't be had here): nothing to chat with, so it
// closes as soon as it opens.
package com.sobot.chat.conversation;

import android.app.Activity;
import android.os.Bundle;

public class SobotChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
