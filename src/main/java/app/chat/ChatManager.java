/*
 * Holds process-wide chat settings and the current peer's profile in one lazily created instance.
 * It forwards work to two collaborators that are set from outside: a ChatPanelListener delegate
 * for gift-panel and permission questions, and a ChatRequestApi sender for network calls. When a
 * collaborator is unset, its forwarding methods do nothing, and the query methods return null or
 * false, except isAllowed, which returns true. init or initWithMode must run before anything that
 * reads the Application, and initWithMode also tracks started activities to report foreground and
 * background switches to ChatManagerRouter. Static start methods open SJChatActivity with the
 * peer's fields packed into a Bundle.
 */
package app.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chat.ui.activity.SJChatActivity;

import app.event.SjEvent;
import app.network.ChatRequestApi;
import app.network.EmojiRepository;
import app.network.ResponseCallback;
import app.chat2.ChatManagerRouter;
import app.chat2.MessageResender;
import app.chat2.OpenfireChatManager;
import app.chatui.LoginPrefs;
import chat.database.ChatDataStore;
import chat.ui.ChatPanelListener;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTpBean;
import gift.bean.SJChatGiftTplsBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;

/**
 * Singleton obtained through getInstance. The peer fields hold whatever the last setUserInfo call
 * stored.
 */
public class ChatManager {

    /**
     * Target of every panel-related call. While it is null, those calls fall back to defaults
     * instead of failing.
     */
    private ChatPanelListener delegate;
    private long peerId;
    private String nickname;
    private String avatarUrl;
    private String gender;

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    static volatile ChatManager instance;
    private int sourceType = 0;
    /**
     * Created lazily by recordStat on its first call and reused afterwards.
     */
    private ChatDataStore statHelper;
    /**
     * Keyed by peer id; read only through getTitle.
     */
    private HashMap<Integer, String> titles;


    /**
     * Empty until init or initWithMode fills it in.
     */
    private String videoCachePath = "";
    private boolean enabled = true;
    private String label = "获取蜜钻";
    private ChatRequestApi chatSender;
    /**
     * Set only through setGiftMap; separate from the map that getGiftMapFromDelegate asks the
     * delegate for.
     */
    private HashMap<String, ArrayList<SJChatGiftBean>> giftMap = null;
    private int retryCount = 3;
    private boolean giftEnabled = true;
    private boolean silent = false;
    private boolean showBanner = true;

    private ChatMode mode = ChatMode.Normal;
    private Application app;
    /**
     * Becomes true only when the started-activity count drops to zero, and false again on the next
     * start.
     */
    private boolean inBackground = false;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it equals the number of
     * activities currently started.
     */
    private int startedCount = 0;
    /**
     * Fixed at 20; no setter exists, so getPageSize always returns 20.
     */
    private int pageSize = 20;

    /**
     * Always uses ChatMode.Normal; initWithMode already sets app and the video path, so those two
     * assignments repeat with the same values. It also hands the application context to
     * OpenfireChatManager.
     */
    public void init(Application application) {
        initWithMode(application, ChatMode.Normal);
        this.app = application;
        videoCachePath = application.getCacheDir().getAbsolutePath() + File.separator + "videos";
        OpenfireChatManager.getInstance().setContext(application.getApplicationContext());
    }

    /**
     * Stores the application and mode, derives the video cache path, initialises the router, then
     * registers lifecycle callbacks that drive the background flag.
     */
    public void initWithMode(Application application, ChatMode mode) {
        this.app = application;
        this.mode = mode;
        // Only builds the path string. For example, a cache dir of /x/cache gives /x/cache/videos;
        // the directory itself is not created here.
        videoCachePath = application.getCacheDir().getAbsolutePath() + File.separator + "videos";
        ChatManagerRouter.getInstance().init(application.getApplicationContext());
        // 统计已启动的Activity数量，用于判断应用是否切到后台
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // The router is told only when the app was in the background, so starts during
                // normal navigation do not notify it again.
                startedCount++;
                if (inBackground) {
                    inBackground = false;
                    ChatManagerRouter.getInstance().onBackgroundChanged(inBackground);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Trace: two started activities give a count of 2. Both stopping brings it to 0,
                // which sets inBackground and notifies the router once. The next start makes it 1
                // and reports the return to the foreground.
                startedCount--;
                if (startedCount == 0) {
                    inBackground = true;
                    ChatManagerRouter.getInstance().onBackgroundChanged(inBackground);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    public enum ChatMode {
        Normal,
        Panda
    }

    public ChatMode getMode() {
        return mode;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Like the other sender-backed calls, this one silently skips the request when no
     * ChatRequestApi is set, so the callback never runs.
     */
    public void sendArray(JSONArray uList, ResponseCallback callback) {
        if (chatSender != null) {
            chatSender.batchQuery(uList, callback);
        }
    }

    /**
     * Packs the peer into extras under fuid, f_gender, favatar and fnickname, with isOfficial
     * fixed to "0". The overloads below differ only in which of these keys they add.
     */
    public static void startChat(Activity activity, int id, String avatar, String nickName, int gender) {
        Intent intentToStart = new Intent(activity, SJChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", id);
        bundle.putInt("f_gender", gender);
        bundle.putString("favatar", avatar);
        bundle.putString("fnickname", nickName);

        bundle.putString("isOfficial", "0");
        intentToStart.putExtras(bundle);
        activity.startActivity(intentToStart);
    }

    /**
     * Same extras as startChat plus skip_type.
     */
    public static void startChatWithSkipType(Activity activity, int id, String avatar, String nickName, int gender, int skipType) {
        Intent intentToStart = new Intent(activity, SJChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", id);
        bundle.putInt("f_gender", gender);
        bundle.putInt("skip_type", skipType);
        bundle.putString("favatar", avatar);
        bundle.putString("fnickname", nickName);
        bundle.putString("isOfficial", "0");
        intentToStart.putExtras(bundle);
        activity.startActivity(intentToStart);
    }

    /**
     * Adds the message under autosend next to the usual peer extras.
     */
    public static void startChatWithAutoSend(Activity activity, int id, String avatar, String nickName, int gender, String msg) {
        Intent intentToStart = new Intent(activity, SJChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", id);
        bundle.putInt("f_gender", gender);
        bundle.putString("favatar", avatar);
        bundle.putString("fnickname", nickName);
        bundle.putString("isOfficial", "0");
        bundle.putString("autosend", msg);
        intentToStart.putExtras(bundle);
        activity.startActivity(intentToStart);
    }

    /**
     * The only variant that leaves out f_gender; isOfficial comes from the caller instead of being
     * fixed.
     */
    public static void startChatSimple(Activity activity, int id, String avatar, String nickName, String isOfficial) {
        Intent intentToStart = new Intent(activity, SJChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", id);
        bundle.putString("favatar", avatar);
        bundle.putString("fnickname", nickName);
        bundle.putString("isOfficial", isOfficial);
        intentToStart.putExtras(bundle);
        activity.startActivity(intentToStart);
    }

    public static void startChatWithOfficialFlag(Activity activity, int id, String avatar, String nickName, String isOfficial, int gender) {
        Intent intentToStart = new Intent(activity, SJChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", id);
        bundle.putInt("f_gender", gender);
        bundle.putString("favatar", avatar);
        bundle.putString("fnickname", nickName);
        bundle.putString("isOfficial", isOfficial);
        intentToStart.putExtras(bundle);
        activity.startActivity(intentToStart);
    }


    /**
     * Combines a caller-supplied isOfficial with both f_gender and skip_type.
     */
    public static void startChatWithAll(Activity activity, int id, String avatar, String nickName, String isOfficial, int gender, int skipType) {
        Intent intentToStart = new Intent(activity, SJChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", id);
        bundle.putInt("f_gender", gender);
        bundle.putInt("skip_type", skipType);
        bundle.putString("favatar", avatar);
        bundle.putString("fnickname", nickName);
        bundle.putString("isOfficial", isOfficial);
        intentToStart.putExtras(bundle);
        activity.startActivity(intentToStart);
    }


    /**
     * Releases only the delegate; the sender and the stored settings are kept.
     */
    public void release() {
        if (delegate != null) {
            delegate.release();
        }

    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * passed the first test from each building an instance.
     */
    public static ChatManager getInstance() {

        if (instance == null) {
            synchronized (OpenfireChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    public long getPeerId() {
        return this.peerId;
    }

    /**
     * The result reaches the caller only through the callback; nothing is cached in giftMap here.
     */
    public void requestGifts(ResponseCallback callback) {
        if (chatSender != null) {
            chatSender.getGiftList(callback);

        }
    }

    /**
     * Returns null when no delegate is set, unlike getGiftMap, which returns the locally stored
     * map.
     */
    public HashMap<String, ArrayList<SJChatGiftBean>> getGiftMapFromDelegate() {
        if (delegate != null) {
            return delegate.getGiftMap();
        }
        return null;
    }

    public HashMap<String, ArrayList<SJChatGiftBean>> getGiftMap() {
        return giftMap;
    }

    /**
     * The current user id is used both as the configured user and as the connection resource.
     */
    public void configure(int clientType, int appType, String currentUserId) {
        OpenfireChatManager.getInstance().configure(clientType, appType, currentUserId);
        OpenfireChatManager.getInstance().setResource(currentUserId);

    }

    /**
     * The fourth argument is stored as gender. Each call also resets EmojiRepository, so emoji
     * state does not carry over from the previous peer.
     */
    public void setUserInfo(long peerId, String nickname, String avatarUrl, String string) {
        this.peerId = peerId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.gender = string;
        EmojiRepository.getInstance().reset();
    }

    public boolean isGiftEnabled() {
        return giftEnabled;
    }

    /**
     * With a sender set, the answer is whatever isFollowing returns for that peer id.
     */
    public boolean isAllowed(int peerId) {
        // chatSender为空时默认返回true
        if (chatSender != null) {
            return chatSender.isFollowing(peerId);
        }
        return true;
    }

    public boolean isShowBanner() {
        return showBanner;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * Returns false without a delegate, so gifts stay hidden until one is set.
     */
    public boolean shouldShowGift(boolean isSend, boolean isVideo) {
        if (delegate != null) {
            return delegate.shouldShowGift(isSend, isVideo);
        }
        return false;
    }


    /**
     * Passes needCheckOnly through to the delegate's checkPermission. Without a delegate, the
     * answer is false.
     */
    public boolean tryHandle(boolean needCheckOnly, Object content, boolean isVideo) {
        if (delegate != null) {
            return delegate.checkPermission(needCheckOnly, content, isVideo);
        }
        return false;
    }

    public void bindActivity(Activity activity) {
        if (delegate != null) {
            delegate.bindActivity(activity);
        }
    }

    /**
     * Sends a broadcast whose customUrl extra carries type, then copies params into the same
     * Bundle.
     */
    public void sendCustomBroadcast(Context context, String type, Map<String, Object> params) {
        Intent intent = new Intent();
        intent.setAction("com.alsania.custom_url");
        Bundle bundle = new Bundle();
        bundle.putString("customUrl", type);
        // A null or empty map sends the broadcast with only customUrl.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                // Strings and Integers get typed entries, and any other Serializable value goes
                // through putSerializable. A value that matches no branch, including null, is left
                // out of the Bundle.
                if (params.get(key) instanceof String) {
                    bundle.putString(key, (String) params.get(key));
                } else if (params.get(key) instanceof Integer) {
                    bundle.putInt(key, (Integer) params.get(key));
                } else if (params.get(key) instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable) params.get(key));
                } else if (params.get(key) instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) params.get(key));
                }
            }
        }
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public void sendRequest(int type, int pageNo, int pageSize, int roomId, String userId, ResponseCallback callback) {
        if (chatSender != null) {
            chatSender.sendGift(type, pageNo, pageSize, roomId, userId, callback);
        }
    }

    /**
     * Only hands the event to the delegate; with no delegate the event is dropped.
     */
    public void sendEvent(SjEvent event) {
        if (delegate != null) {
            delegate.setListener(event);
            String message = "sendEvent =" + event.toString();
        }
    }

    /**
     * Every argument is forwarded unchanged to the sender's uploadEmoji.
     */
    public void sendGiftMessage(int emojiId, int emojiType, int giftId, int chargeLevel0, int channelId, int fDisplayVipRank, String fPropsName, ResponseCallback callback) {
        if (chatSender != null) {
            chatSender.uploadEmoji(emojiId, emojiType, giftId, chargeLevel0, channelId, fDisplayVipRank, fPropsName, callback);
        }
    }

    public void setRetryCount(int count) {
        this.retryCount = count;

    }

    public void setSourceType(int type) {
        this.sourceType = type;
    }

    public void setDelegate(ChatPanelListener delegate) {
        this.delegate = delegate;
    }

    public void setTitles(HashMap<Integer, String> titles) {
        this.titles = titles;
    }

    public void setChatSender(ChatRequestApi sender) {
        this.chatSender = sender;

    }

    public void setGiftEnabled(boolean giftEnabled) {
        this.giftEnabled = giftEnabled;
    }

    public void setShowBanner(boolean show) {
        this.showBanner = show;
    }

    public void sendPacket(Packet packet) {
        if (delegate != null) {
            delegate.sendPacket(packet);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Skipped for a special login. Otherwise a new thread releases the Openfire connection and
     * then cancels pending resend tasks. It calls getAppContext, so init must have run first.
     */
    public void initInBackground() {
        if (!LoginPrefs.isSpecialLogin()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OpenfireChatManager.getInstance().release();
                    MessageResender.getInstance(getAppContext()).cancelAllTasks();
                }
            }).start();
        }
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void sendStatus(int type, int pageNo, int pageSize, ResponseCallback callback) {
        if (chatSender != null) {
            chatSender.getEmojiPage(type, pageNo, pageSize, callback);
        }
    }

    public void setGiftMap(HashMap<String, ArrayList<SJChatGiftBean>> map) {
        this.giftMap = map;
    }

    public void requestInfo(int peerId, ResponseCallback callback) {
        if (chatSender != null) {
            chatSender.getUserDetail(peerId, callback);

        }
    }

    /**
     * Lets the delegate build its gift panel against the given context; nothing happens without a
     * delegate.
     */
    public void attachContext(Context context) {
        if (delegate != null) {
            delegate.initGiftPanel(context);
        }
    }

    /**
     * Forwards the name to the sender's setRemark for that peer.
     */
    public void requestByName(int peerId, String name, ResponseCallback callback) {
        if (chatSender != null) {
            chatSender.setRemark(peerId, name, callback);
        }
    }


    public void requestById(int peerId, ResponseCallback callback) {
        if (chatSender != null) {
            chatSender.getUserInfo(peerId, callback);
        }
    }


    public int getRetryCount() {
        return this.retryCount;
    }


    public Application getApp() {
        return this.app;
    }

    /**
     * Requires init or initWithMode to have run; app is null before that and the call would throw.
     */
    public Context getAppContext() {
        return this.app.getApplicationContext();
    }


    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void clearCache() {
        if (delegate != null) {
            delegate.dismissPanel();
        }

    }

    public List<SJChatGiftTpBean> getGiftTypes() {
        if (delegate != null) {
            return delegate.getGiftTypes();
        }
        return null;
    }

    /**
     * The first call creates the store, and every call records the key, delta and peer id through
     * it.
     */
    public void recordStat(int statKey, int delta, String peerId) {
        if (statHelper == null) {
            statHelper = new chat.database.ChatDataStore();
        }
        statHelper.record(statKey, delta, peerId);
    }

    public String getGender() {
        return gender;
    }

    public int getSourceType() {
        return sourceType;
    }


    public ChatPanelListener getDelegate() {
        return delegate;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * The int is boxed to an Integer key. Returns null when titles was never set or has no entry
     * for that id.
     */
    public String getTitle(int fuid) {
        if (this.titles != null && this.titles.containsKey(fuid)) {
            return this.titles.get(fuid);
        }else {
            return null;
        }
    }

    public ArrayList<SJChatGiftTplsBean> getTplList() {
        if (delegate != null) {
            return delegate.getGiftTemplates();
        }
        return null;

    }

    /**
     * Asks the sender for hot emojis. The result arrives only through the callback.
     */
    public void requestRefresh(ResponseCallback callback) {
        if (chatSender != null) {
            chatSender.getHotEmojis(callback);
        }
    }


    /**
     * Returns an empty string until init or initWithMode sets the path.
     */
    public String getVideoCachePath() {
        return videoCachePath;
    }

}
