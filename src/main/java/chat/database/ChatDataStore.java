package chat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;

/**
 * The private-chat store over message_info.db (MessageDbHelper): messages in T_message, one
 * conversation row per (uid, fuid) in T_newuser with its unread count notreadnum, and per-peer
 * counters in Chat_temporary. Messages are read newest first: by sysdateline (the server's order,
 * own messages take the last one + 1), then by row id. Official accounts (isOfficial "1") count
 * as service chats, apart from the private unread count.
 */
public class ChatDataStore implements MessageStore {

    private static MessageDbHelper helper;
    private static Context appContext;

    public ChatDataStore() {
        this(Utils.getApp());
    }

    public ChatDataStore(Context context) {
        synchronized (ChatDataStore.class) {
            if (helper == null) {
                appContext = context.getApplicationContext();
                helper = new MessageDbHelper(appContext);
            }
        }
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private static String s(long v) {
        return String.valueOf(v);
    }

    // ---- messages ----

    /** Stores a message; returns its row id (the id sends carry as _seq), or -1. */
    public long insertMessage(MessageInfo m) {
        ContentValues v = new ContentValues();
        v.put("type", m.getType());
        v.put("nickname", m.getNickname());
        v.put("state", m.getState());
        v.put("message", m.getMessage());
        v.put("url", m.getUrl());
        v.put("latitude", m.getLatitude());
        v.put("longitude", m.getLongitude());
        v.put("_from", m.getFrom());
        v.put("_to", m.getTo());
        v.put("dateline", m.getDateline());
        v.put("uid", m.getUid());
        v.put("avatar", m.getAvatar());
        v.put("gender", m.getGender());
        v.put("audioduration", m.getDuration());
        v.put("redirectUrl", m.getRedirectUrl());
        v.put("memeSize", m.getMemeSize());
        v.put("messageKey", m.getMessageKey());
        v.put("thumburl", m.getThumburl());
        v.put("gift_string", m.getmGiftNote());
        v.put("sysdateline", m.getSysdateline());
        if (m.getId() != null && m.getId().matches("\\d+")) {
            v.put("_seq", Long.parseLong(m.getId()));
        }
        return db().insert("T_message", null, v);
    }

    /** A received message is known by its messageKey, or without one by the server id from its sender. */
    public boolean isMessageExist(MessageInfo m) {
        Cursor c;
        if (m.getMessageKey() != null && !m.getMessageKey().isEmpty()) {
            c = db().rawQuery("SELECT 1 FROM T_message WHERE messageKey=? AND _from=?", new String[]{m.getMessageKey(), s(m.getFrom())});
        } else {
            c = db().rawQuery("SELECT 1 FROM T_message WHERE _seq=? AND _from=?", new String[]{String.valueOf(m.getId()), s(m.getFrom())});
        }
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** The conversation of uid with fuid, newest first. */
    public List<MessageInfo> queryMessages(int uid, int fuid, int offset, int limit) {
        return readMessages("uid=? AND ((_from=? AND _to=?) OR (_from=? AND _to=?))",
                new String[]{s(uid), s(uid), s(fuid), s(fuid), s(uid)}, offset, limit);
    }

    /** Messages of uid with any peer whose id lies in [start, end] (the official accounts), newest first. */
    public List<MessageInfo> queryRangeMessages(int uid, int start, int end, int offset, int limit) {
        return readMessages("uid=? AND ((_from BETWEEN ? AND ?) OR (_to BETWEEN ? AND ?))",
                new String[]{s(uid), s(start), s(end), s(start), s(end)}, offset, limit);
    }

    private List<MessageInfo> readMessages(String where, String[] args, int offset, int limit) {
        List<MessageInfo> list = new ArrayList<>();
        Cursor c = db().query("T_message", null, where, args, null, null, "sysdateline DESC, _id DESC", offset + "," + limit);
        try {
            while (c.moveToNext()) {
                MessageInfo m = new MessageInfo(c.getInt(c.getColumnIndexOrThrow("_from")), c.getInt(c.getColumnIndexOrThrow("_to")),
                        c.getString(c.getColumnIndexOrThrow("message")), c.getInt(c.getColumnIndexOrThrow("type")),
                        c.getInt(c.getColumnIndexOrThrow("state")), c.getLong(c.getColumnIndexOrThrow("dateline")),
                        c.getInt(c.getColumnIndexOrThrow("uid")), c.getString(c.getColumnIndexOrThrow("url")),
                        c.getDouble(c.getColumnIndexOrThrow("latitude")), c.getDouble(c.getColumnIndexOrThrow("longitude")),
                        c.getString(c.getColumnIndexOrThrow("avatar")), c.getInt(c.getColumnIndexOrThrow("gender")),
                        c.getInt(c.getColumnIndexOrThrow("audioduration")), c.getString(c.getColumnIndexOrThrow("thumburl")),
                        c.getString(c.getColumnIndexOrThrow("gift_string")), c.getLong(c.getColumnIndexOrThrow("sysdateline")),
                        c.getString(c.getColumnIndexOrThrow("nickname")));
                m.setId(c.getString(c.getColumnIndexOrThrow("_id")));
                m.setMessageKey(c.getString(c.getColumnIndexOrThrow("messageKey")));
                m.setRedirectUrl(c.getString(c.getColumnIndexOrThrow("redirectUrl")));
                m.setMemeSize(c.getString(c.getColumnIndexOrThrow("memeSize")));
                m.setMsgType(m.getType() == 10 || m.getType() == 11 ? 2 : m.getType() == 25 ? 3 : m.getFrom() == m.getUid() ? 0 : 1);
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The server's ack for row id (the _seq sent): 3 sent, 5 refused. */
    public void updateSendStatus(String id, int state) {
        db().execSQL("UPDATE T_message SET state=? WHERE _id=?", new Object[]{state, id});
    }

    public void updateState(int state, String messageKey) {
        db().execSQL("UPDATE T_message SET state=? WHERE messageKey=?", new Object[]{state, messageKey});
    }

    public void updateMediaUrl(String messageKey, String url, String thumburl) {
        db().execSQL("UPDATE T_message SET url=?, thumburl=? WHERE messageKey=?", new Object[]{url, thumburl, messageKey});
    }

    /** A recall: the message with this key goes on both sides. */
    public void deleteMessage(String messageKey) {
        db().delete("T_message", "messageKey=?", new String[]{messageKey});
    }

    public void deleteMessage(String id, long dateline) {
        db().delete("T_message", "_id=? AND dateline=?", new String[]{id, s(dateline)});
    }

    /** MessageResender: the send state of row id (2 while sending), -1 when gone. */
    @Override
    public int countMessages(String id) {
        Cursor c = db().rawQuery("SELECT state FROM T_message WHERE _id=?", new String[]{id});
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * MessageResender gives up: row id moves from state fromState to toState (failed). Returns
     * true when it was no longer in fromState (acked meanwhile), so there is no failure to report.
     */
    @Override
    public boolean deleteMessages(String id, int fromState, int toState) {
        ContentValues v = new ContentValues();
        v.put("state", toState);
        return db().update("T_message", v, "_id=? AND state=?", new String[]{id, s(fromState)}) == 0;
    }

    // ---- conversations ----

    /**
     * Keeps the conversation row of info.getUid() with info.getFuid() up to date with its last
     * message. A received message (sent false) keeps a remark name already stored.
     */
    public void saveChatUser(MessageUserInfo info, boolean sent) {
        ContentValues v = new ContentValues();
        v.put("type", info.getType());
        v.put("relation", info.getRelation());
        v.put("state", info.getState());
        v.put("message", info.getMessage());
        v.put("_from", info.getFrom());
        v.put("_to", info.getTo());
        v.put("messageKey", info.getMessageKey());
        v.put("dateline", info.getDateline());
        v.put("avatar", info.getAvatar());
        v.put("redirectUrl", info.getRedirectUrl());
        v.put("memeSize", info.getMemeSize());
        v.put("isOfficial", info.getIsOfficial());
        v.put("gender", info.getGender());
        String[] key = {s(info.getUid()), s(info.getFuid())};
        Cursor c = db().rawQuery("SELECT nickname FROM T_newuser WHERE uid=? AND fuid=?", key);
        try {
            if (sent || !c.moveToFirst() || c.getString(0) == null || c.getString(0).isEmpty()) {
                v.put("nickname", info.getNickname());
            }
            if (c.getCount() > 0) {
                db().update("T_newuser", v, "uid=? AND fuid=?", key);
                return;
            }
        } finally {
            c.close();
        }
        v.put("uid", info.getUid());
        v.put("fuid", info.getFuid());
        v.put("notreadnum", 0);
        db().insert("T_newuser", null, v);
    }

    /** Conversations of uid, latest first. */
    public List<MessageUserInfo> queryConversations(int uid, int offset, int limit) {
        List<MessageUserInfo> list = new ArrayList<>();
        Cursor c = db().query("T_newuser", null, "uid=?", new String[]{s(uid)}, null, null, "dateline DESC, _id DESC", offset + "," + limit);
        try {
            while (c.moveToNext()) {
                MessageUserInfo u = new MessageUserInfo(c.getInt(c.getColumnIndexOrThrow("_from")), c.getInt(c.getColumnIndexOrThrow("_to")),
                        c.getString(c.getColumnIndexOrThrow("message")), c.getInt(c.getColumnIndexOrThrow("type")),
                        c.getInt(c.getColumnIndexOrThrow("state")), c.getLong(c.getColumnIndexOrThrow("dateline")), uid,
                        c.getString(c.getColumnIndexOrThrow("avatar")), c.getInt(c.getColumnIndexOrThrow("gender")),
                        c.getString(c.getColumnIndexOrThrow("nickname")), c.getInt(c.getColumnIndexOrThrow("relation")),
                        c.getInt(c.getColumnIndexOrThrow("fuid")));
                u.setNotReadNum(c.getInt(c.getColumnIndexOrThrow("notreadnum")));
                u.setMessageKey(c.getString(c.getColumnIndexOrThrow("messageKey")));
                u.setRedirectUrl(c.getString(c.getColumnIndexOrThrow("redirectUrl")));
                u.setMemeSize(c.getString(c.getColumnIndexOrThrow("memeSize")));
                u.setIsOfficial(c.getString(c.getColumnIndexOrThrow("isOfficial")));
                list.add(u);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Profiles refreshed from the backend: names, avatars and genders of the listed peers. */
    public void updateUsers(List<MessageUserInfo> users) {
        for (MessageUserInfo u : users) {
            db().execSQL("UPDATE T_newuser SET nickname=?, avatar=?, gender=? WHERE uid=? AND fuid=?",
                    new Object[]{u.getNickname(), u.getAvatar(), u.getGender(), u.getUid(), u.getFuid()});
        }
    }

    public void updateNickname(int uid, int fuid, String nickname) {
        db().execSQL("UPDATE T_newuser SET nickname=? WHERE uid=? AND fuid=?", new Object[]{nickname, uid, fuid});
    }

    public void deleteConversation(int uid, int fuid) {
        db().delete("T_newuser", "uid=? AND fuid=?", new String[]{s(uid), s(fuid)});
        db().delete("T_message", "uid=? AND ((_from=? AND _to=?) OR (_from=? AND _to=?))",
                new String[]{s(uid), s(uid), s(fuid), s(fuid), s(uid)});
    }

    /** count more unread messages from fuid for uid. */
    public void setChatUnread(int count, int fuid, int uid) {
        db().execSQL("UPDATE T_newuser SET notreadnum=IFNULL(notreadnum,0)+? WHERE uid=? AND fuid=?", new Object[]{count, uid, fuid});
    }

    /** Marks the conversation read; returns how many were unread. */
    public int clearUnread(int uid, int fuid) {
        int count = getUnreadCount(uid, fuid);
        db().execSQL("UPDATE T_newuser SET notreadnum=0 WHERE uid=? AND fuid=?", new Object[]{uid, fuid});
        return count;
    }

    /** Unread private messages of uid (service accounts apart). */
    public int getUnreadCount(int uid) {
        return sum("SELECT SUM(notreadnum) FROM T_newuser WHERE uid=? AND IFNULL(isOfficial,'0')<>'1'", s(uid));
    }

    public int getUnreadCount(int uid, int fuid) {
        return sum("SELECT SUM(notreadnum) FROM T_newuser WHERE uid=? AND fuid=?", s(uid), s(fuid));
    }

    /** Unread messages of uid from service (official) accounts. */
    public int getKefuUnreadCount(int uid) {
        return sum("SELECT SUM(notreadnum) FROM T_newuser WHERE uid=? AND isOfficial='1'", s(uid));
    }

    private int sum(String sql, String... args) {
        Cursor c = db().rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * A send of kind flag to fuid is refused while the last thing in that conversation is such a
     * send of uid's (it waits for a reply; a received message stores state 3 over it).
     */
    public boolean canSend(String flag, int uid, int fuid) {
        Cursor c = db().rawQuery("SELECT 1 FROM T_newuser WHERE uid=? AND fuid=? AND state=?", new String[]{s(uid), s(fuid), flag});
        try {
            return !c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void updateSendFlag(int uid, int fuid, String flag) {
        db().execSQL("UPDATE T_newuser SET state=? WHERE uid=? AND fuid=?", new Object[]{flag, uid, fuid});
    }

    /** The prompt shown for a refused send (code 116: wait for the peer's reply); peerGender 2 is female. */
    public String getPromptText(int code, int peerGender, int myGender, String flag) {
        return appContext.getString(com.torvefen.sjchat.R.string.sjchat_prompt_116, peerGender == 2 ? "她" : "他");
    }

    /** Adds delta to the counter of key (Chat_temporary.uid) for peer. */
    public void record(int key, int delta, String peer) {
        SQLiteDatabase d = db();
        ContentValues v = new ContentValues();
        Cursor c = d.rawQuery("SELECT money FROM Chat_temporary WHERE uid=? AND fuid=?", new String[]{s(key), peer});
        try {
            if (c.moveToFirst()) {
                d.execSQL("UPDATE Chat_temporary SET money=money+? WHERE uid=? AND fuid=?", new Object[]{delta, key, peer});
                return;
            }
        } finally {
            c.close();
        }
        v.put("uid", key);
        v.put("money", delta);
        v.put("fuid", peer);
        d.insert("Chat_temporary", null, v);
    }

    /** Empties the store (messages, conversations and counters). */
    public void clear() {
        db().delete("T_message", null, null);
        db().delete("T_newuser", null, null);
        db().delete("Chat_temporary", null, null);
    }
}
