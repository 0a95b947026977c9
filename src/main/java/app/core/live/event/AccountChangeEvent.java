package app.core.live.event;

/**
 * EventBus message between the app's screens: what changed (account, tab, room layout, dialogs…)
 * with an optional number (a height, an index) or object (the user page, a message).
 */
public class AccountChangeEvent {

    public enum AccountChangeType {
        ADD_ACCOUNT, AUDIO_SHOW_ITEM_BEAUTY_DIALOG_DISMISS, BEAUTY_CHANGE, BEAUTY_DIALOG_DISMISS,
        BEAUTY_FILTER_NAME, BEAUTY_FILTER_VALUE, BEAUTY_RESET, CARD_OTHER, CHANGE_ACCOUNT,
        CHANGE_LAYOUT_TO_FULL_SCREEN, CHANGE_LAYOUT_TO_MULTI_PK_MODE, CHANGE_LAYOUT_TO_PK_MODE,
        CHANGE_MULTI_PK_LAYOUT_STATUS, CHANGE_NORMAL_PK_LAYOUT_STATUS, CHANGE_OTHER_VOICE,
        CHANGE_PUBLIC_MSG_BOTTOM_ON_SHOW_WEHUB, CHANGE_PUBLISH_RATIO, FIGHTKING_END, FIGHTKING_START,
        FIRST_RECHARGE_STATUS_CHANGE, HALL_TAB, IF_H5_DIALOG_RESUME, KAIBO, KICK_OUT, MUTE_ALL,
        MUTE_BY_ROOM, OTHER_TAB, PULL_UP_GIFT, PULL_UP_GIFT_BY_GIFT_ID, PULL_UP_GIFT_BY_TAB_GIFT_ID_USER,
        PULL_UP_GIFT_BY_TAB_ID, PULL_UP_GIFT_NORMAL, PULL_UP_POSTER, RECALLED_MESSAGE, REFRESH_CONTRIBUTION,
        REFRESH_CONTRIBUTION_DATA, RESUME_MINIMIZED_GAME, SET_MUTE_AUDIO, SHOW_BIND_PHONE_H5_HALF_PAGE,
        SHOW_CHAT, SHOW_CHAT_MSG, SHOW_CLOTH, SHOW_GIFT_DIALOG, SHOW_RESET_DIALOG, SHOW_SERVICECENTER,
        SHOW_TOP_CHAT, START_GAME_RTC, START_MULTI_RTC, START_RTC, START_STREAM, START_VOICE_LINK_RTC,
        STOP_MULTI_RTC, STOP_VOICE_LINK_RTC, SWITCH_CAMERA, TOGGLE_TORCH, USE_FACE_UNITY_PROP
    }

    private final AccountChangeType type;
    private int intValue;
    private Object data;

    public AccountChangeEvent(AccountChangeType type) {
        this.type = type;
    }

    public AccountChangeEvent(AccountChangeType type, int intValue) {
        this.type = type;
        this.intValue = intValue;
    }

    public AccountChangeEvent(AccountChangeType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public AccountChangeType getType() { return type; }
    public int getIntValue() { return intValue; }
    public Object getData() { return data; }
}
