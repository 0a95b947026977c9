/*
 * Keeps the unread counts behind the app's badges in one shared instance from
 * getShareNotificationNum, which callers read, lower and reset in place. The two text getters turn
 * a sum into badge text and return null rather than "0", so a badge with nothing to count can be
 * hidden. clearNum zeroes every count, the follow counts included.
 */
package chat.entity;

/**
 * Process-wide unread badge counts: private chat, customer-service chat, follow news, army
 * (team) approvals and status, luck gold.
 */
public class NotificationNumber {

    /**
     * Created once when the class loads; every caller gets this same object.
     */
    private static final NotificationNumber shared = new NotificationNumber();

    private int chatNum;
    private int kefuChatNum;
    private int armyApproveNum;
    private int armyStatusNum;
    private int luckNum;
    /**
     * Final and changed in place, so a reference taken from getFollowNum sees later updates and
     * the reset done by clearNum.
     */
    private final FollowNum followNum = new FollowNum();

    public static NotificationNumber getShareNotificationNum() {
        return shared;
    }

    public int getChatNum() { return chatNum; }
    /**
     * Clamped at 0 because callers subtract what a conversation had: a count of 3 minus 5 leaves
     * 0, not -2. The other setters store any value, negatives included.
     */
    public void setChatNum(int chatNum) { this.chatNum = Math.max(0, chatNum); }
    public int getKefuChatNum() { return kefuChatNum; }
    public void setKefuChatNum(int kefuChatNum) { this.kefuChatNum = kefuChatNum; }
    public void setArmyApproveNum(int armyApproveNum) { this.armyApproveNum = armyApproveNum; }
    public void setArmyStatusNum(int armyStatusNum) { this.armyStatusNum = armyStatusNum; }
    public int getArmyNum() { return armyApproveNum + armyStatusNum; }
    public int getLuckNum() { return luckNum; }
    public void setLuckNum(int luckNum) { this.luckNum = luckNum; }
    public FollowNum getFollowNum() { return followNum; }

    /** Unread private and service chat messages as badge text, null when none. */
    public String getShowSlefMsgTotalNum() {
        int n = chatNum + kefuChatNum;
        return n > 0 ? String.valueOf(n) : null;
    }

    /** Every count together as badge text, null when none. */
    public String getTotalNum() {
        // luckNum is not part of this sum: chat 2, army 1, uploads 3 and luck 4 give "6".
        int n = chatNum + kefuChatNum + getArmyNum() + followNum.getActions_upload() + followNum.getActions_gift()
                + followNum.getActions_following() + followNum.getActions_glory();
        return n > 0 ? String.valueOf(n) : null;
    }

    public void clearNum() {
        chatNum = kefuChatNum = armyApproveNum = armyStatusNum = luckNum = 0;
        followNum.setActions_upload(0);
        followNum.setActions_gift(0);
        followNum.setActions_following(0);
        followNum.setActions_glory(0);
    }

    /** Unread news of followed users by kind. */
    public static class FollowNum {
        private int actions_upload;
        private int actions_gift;
        private int actions_following;
        private int actions_glory;

        public int getActions_upload() { return actions_upload; }
        public void setActions_upload(int n) { actions_upload = n; }
        public int getActions_gift() { return actions_gift; }
        public void setActions_gift(int n) { actions_gift = n; }
        public int getActions_following() { return actions_following; }
        public void setActions_following(int n) { actions_following = n; }
        public int getActions_glory() { return actions_glory; }
        public void setActions_glory(int n) { actions_glory = n; }
    }
}
