/*
 * Opens the SQLite database message_info.db at schema version 12 and defines three tables:
 * T_message, T_newuser and Chat_temporary. On a fresh install, onCreate builds every table with
 * the full current column set, so the upgrade steps never run for it. Existing databases are
 * brought forward by onUpgrade, which adds columns one version at a time. Raising the version
 * therefore needs both the new column in the matching create method and a new guarded step in
 * onUpgrade.
 */
package chat.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper
        extends SQLiteOpenHelper {

    public MessageDbHelper(Context context) {
        // A null factory means the default cursor is used. The last argument is the schema version
        // that onUpgrade compares against.
        super(context, "message_info.db", null, 12);
    }

    private void createMessageTable(SQLiteDatabase db) {
        // 100 is only the starting capacity, and the builder grows to fit the full statement.
        StringBuilder sql = new StringBuilder(100);
        sql.append("CREATE TABLE if not exists ").append("T_message").append("(").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("type").append(" INTEGER,").append("nickname").append(" TEXT,").append("state").append(" INTEGER,").append("message").append(" TEXT,").append("url").append(" TEXT,").append("latitude").append(" DOUBLE,").append("longitude").append(" DOUBLE,").append("_from").append(" INTEGER,").append("_to").append(" INTEGER,").append("dateline").append(" LONG,").append("uid").append(" INTEGER,").append("avatar").append(" TEXT,").append("gender").append(" INTEGER,").append("audioduration").append(" INTEGER,").append("redirectUrl").append(" TEXT,").append("memeSize").append(" TEXT,").append("messageKey").append(" TEXT,").append("thumburl").append(" TEXT,").append("_seq").append(" INTEGER,").append("gift_string").append(" TEXT,").append("sysdateline").append(" LONG").append(");");

        // Because of if not exists, the table and index statements do nothing when their objects
        // already exist.
        db.execSQL(sql.toString());
        // The composite index is in uid, _to, _from order, so queries that filter on uid first can
        // use it.
        db.execSQL("CREATE INDEX if not exists [message_uids] ON [T_message] ([uid], [_to], [_from])");
        db.execSQL("CREATE INDEX if not exists [message_dateline] ON [T_message] ([dateline])");
        db.execSQL("CREATE INDEX if not exists [message_seq] ON [T_message] ([_seq])");
    }

    private void createNewUserTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder(100);
        sql.append("CREATE TABLE if not exists ").append("T_newuser").append("(").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("type").append(" INTEGER,").append("nickname").append(" VARCHAR,").append("relation").append(" INTEGER,").append("state").append(" INTEGER,").append("message").append(" TEXT,").append("_from").append(" INTEGER,").append("messageKey").append(" TEXT,").append("notreadnum").append(" INTEGER,").append("fuid").append(" INTEGER,").append("_to").append(" INTEGER,").append("dateline").append(" LONG,").append("uid").append(" INTEGER,").append("avatar").append(" TEXT,").append("redirectUrl").append(" TEXT,").append("memeSize").append(" TEXT,").append("isOfficial").append(" TEXT,").append("gender").append(" INTEGER").append(");");


        db.execSQL(sql.toString());
        db.execSQL("CREATE INDEX if not exists [user_uids] ON [T_newuser] ([uid], [fuid])");
    }

    private void createChatTempTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder(100);
        // onUpgrade has no steps for Chat_temporary, so a column added here also needs a guarded
        // alter step there for existing databases.
        sql.append("CREATE TABLE if not exists ").append("Chat_temporary").append("(").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("uid").append(" INTEGER,").append("money").append(" INTEGER,").append("fuid").append(" TEXT").append(")");


        db.execSQL(sql.toString());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Order does not matter here, since the three tables declare no references to each other.
        createNewUserTable(db);
        createMessageTable(db);
        createChatTempTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks are independent ifs rather than else-ifs, so a database several versions old
        // runs every later step in order. For example, oldVersion 9 runs the steps for 10, 11 and
        // 12.
        if (oldVersion < 8) {
            db.execSQL("alter table T_newuser add isOfficial text");
        }
        if (oldVersion < 9) {
            // The empty-string default fills the new column for rows that already exist.
            db.execSQL("alter table T_message add nickname text default '' ");
        }
        if (oldVersion < 10) {
            db.execSQL("alter table T_newuser add messageKey text default '' ");
            db.execSQL("alter table T_message add messageKey text default '' ");
        }

        if (oldVersion < 11) {
            db.execSQL("alter table T_newuser add redirectUrl text default '' ");
            db.execSQL("alter table T_message add redirectUrl text default '' ");
        }
        if (oldVersion < 12) {
            db.execSQL("alter table T_newuser add memeSize text default '' ");
            db.execSQL("alter table T_message add memeSize text default '' ");
        }
    }
}
