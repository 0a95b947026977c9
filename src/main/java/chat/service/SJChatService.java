/*
 * Android service that, on each start, reads the saved login info, creates a chat data store the
 * first time, and logs in to the Openfire chat manager on a background thread unless a custom
 * server or a special login is in use.
 */
package chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.chat.ChatManager;
import app.chat2.OpenfireChatManager;
import app.chatui.LoginPrefs;
import chat.database.ChatDataStore;
import chat.entity.SjChatLoginResultInfo;

public class SJChatService extends Service
{
    private ChatDataStore chatManager;
    private SjChatLoginResultInfo loginInfo;

    public SJChatService()
    {
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId )
    {
        loginInfo = LoginPrefs.getLoginInfo();

        // The store is built only on the first start of this service instance, so clear() runs at
        // most once; later starts reuse it.
        if (chatManager==null)
        {
            chatManager = new ChatDataStore();
            if (!ChatManager.getInstance().isGiftEnabled())
            {
                chatManager.clear();
            }
        }
        if (!OpenfireChatManager.getInstance().isUseCustomServer()&&!LoginPrefs.isSpecialLogin())
        {
            // The login runs on a new thread because onStartCommand runs on the main thread.
            new Thread(){
                @Override
                public void run() {
                    OpenfireChatManager.getInstance().login( loginInfo.getUserId() );
                }
            }.start();
        }

        return super.onStartCommand( intent, flags, startId );
    }

    @Nullable
    @Override
    public IBinder onBind( Intent intent )
    {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
