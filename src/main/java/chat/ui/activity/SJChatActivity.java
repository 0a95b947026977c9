package chat.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import chat.view.SJChatView;
import com.huantansheng.easyphotos.models.album.entity.Photo;

/**
 * Full-screen conversation opened by every ChatManager.startChat*: hosts one SJChatView with the
 * extras fuid, f_gender, favatar, fnickname and isOfficial (the same view ChatViewDialog shows in
 * a room). An "autosend" extra is put in the input box. A recall ("sjchat_recall", the message
 * already gone from the store) reloads the conversation, as ChatViewDialog does in a room.
 */
public class SJChatActivity extends FragmentActivity {

    private SJChatView chatView;
    private final BroadcastReceiver recallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            chatView.checkRecalledMessage(intent.getIntExtra("userId", 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatView = new SJChatView(this);
        chatView.initView(this, getSupportFragmentManager(), 0);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        chatView.showData(extras, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(chatView);
        String autoSend = extras.getString("autosend");
        if (autoSend != null) {
            ((android.widget.EditText) chatView.findViewById(com.torvefen.sjchat.R.id.et_chat)).setText(autoSend);
        }
        IntentFilter recall = new IntentFilter("sjchat_recall");
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(recallReceiver, recall, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(recallReceiver, recall);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (photos != null && !photos.isEmpty()) {
                chatView.execute(photos);
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(recallReceiver);
        chatView.onDestroy();
        super.onDestroy();
    }
}
