/*
 * Contract for the chat gift panel host. It supplies gift types, gifts grouped under string keys
 * and gift templates, and it takes an event listener and an activity. It also sends Smack packets,
 * runs permission and visibility checks, and shows user info.
 */
package chat.ui;

import android.app.Activity;
import android.content.Context;

import app.event.SjEvent;

import chat.entity.MessageUserInfo;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTpBean;
import gift.bean.SJChatGiftTplsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Packet;

public interface ChatPanelListener {

    List<SJChatGiftTpBean> getGiftTypes();

    HashMap<String, ArrayList<SJChatGiftBean>> getGiftMap();

    ArrayList<SJChatGiftTplsBean> getGiftTemplates();

    void setListener(SjEvent listener);

    void bindActivity(Activity activity);

    void initGiftPanel(Context context);

    void release();

    void sendPacket(Packet packet);

    boolean shouldShowGift(boolean showToast, boolean flag);

    boolean checkPermission(boolean showToast, Object target, boolean flag);

    void dismissPanel();

    void showUserInfo(MessageUserInfo userInfo);
}
