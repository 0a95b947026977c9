/*
 * Singleton that, after init, forwards each background-state change to one BackgroundListener
 * chosen from ChatManager's mode. In Normal mode that is OpenfireChatManager, which also receives
 * the Context; otherwise it is XmppManager, initialised with the mode's ordinal.
 */
package app.chat2;

import android.content.Context;

import app.chat.ChatManager;

public class ChatManagerRouter  implements BackgroundListener{

    private BackgroundListener delegate;
    private ChatManagerRouter() {
    }
    public static ChatManagerRouter getInstance() {
        return InstanceHolder.instance;
    }
    private static class InstanceHolder {
        private static final ChatManagerRouter instance = new ChatManagerRouter();
    }

    @Override
    public void onBackgroundChanged(boolean isBack) {
        // init must have run first; until then delegate is null.
        delegate.onBackgroundChanged(isBack);
    }

    public void init(Context context){
        if (ChatManager.getInstance().getMode().name().equals(ChatManager.ChatMode.Normal.name())){
            delegate=OpenfireChatManager.getInstance();
            OpenfireChatManager.getInstance().setContext(context);
        }else{
            delegate=XmppManager.getInstance();
            XmppManager.getInstance().init(ChatManager.getInstance().getMode().ordinal());
        }
    }
}
