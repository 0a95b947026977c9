/*
 * Appends log lines to a dated file in the app cache directory on a background thread, and uploads
 * that file to the server on request. Callers pass entries to enqueue or writeAndUpload, which
 * post messages to WriteHandler. The handler thread then runs writeLog and, for writeAndUpload,
 * uploadLog, so lines reach the file in the order they were posted. init must run first: it starts
 * the handler thread and picks logPath, either the name saved in preferences or a fresh one when
 * more than three days have passed since the last upload. A successful upload clears the directory
 * and starts a new file.
 */
package app.log;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alsania.net.AccountStore;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.dravanex.R;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import sdk.log.entry.LogEntry;
import sdk.log.entry.LogEntryBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class LogManager {
    /**
     * Directory that holds every log file; buildLogPath puts its files directly under this same
     * path, which is what lets clearLogDir find them.
     */
    private final String logDir = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath()+File.separator+ "logFile";
    /**
     * Empty until init runs; writeLog and uploadLog both use whatever file this names.
     */
    private String logPath = "";
    private HandlerThread thread;
    /**
     * Stays null until init, and while it is null enqueue and writeAndUpload drop their messages
     * without writing anything.
     */
    private WriteHandler handler;
    /**
     * Used by uploadLog for the login info, the request and the copy dialog; writeAndUpload
     * replaces it with the calling activity, which is what lets a successful upload show the
     * dialog.
     */
    private Context context;

    /**
     * Deletes each entry directly inside logDir; the directory itself stays in place.
     */
    private void clearLogDir(){
        File file = new File(logDir);
        if (file.exists() && file.isDirectory()){
            for (File file1:file.listFiles()) {
                DebugLog.logWarning("ooooooooooooooo1",file1.getAbsolutePath());
                if (file1.exists()){
                    file1.delete();
                }
            }
        }
    }

    private static LogManager instance;
    /**
     * Creates the shared instance on first call; init must still be called on it before anything
     * is written or uploaded.
     */
    public static LogManager getInstance(){
        if(instance == null){
            instance = new LogManager();
        }
        return instance;
    }

    private String buildLogPath()
    {
        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Names the file by the calendar day in UTC+8, so a call at 20:00 UTC already gets the
        // next day's name, because that is 04:00 in UTC+8.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String dateString = formatter.format(now);
        // Same directory as logDir, so clearLogDir removes files created here.
        return ShowSelfApp.getInstance().getCacheDir().getAbsolutePath()+File.separator+ "logFile"+File.separator+ dateString + "errorAnalysisLog.txt";
    }

    /**
     * Appends one line ending in CRLF to logPath, creating parent directories and the file if
     * needed; any failure is printed and the line is lost. Only WriteHandler calls it, so all
     * writes happen on the one handler thread.
     */
    private void writeLog(String log)
    {
        FileWriter writer = null;
        try
        {
            File file = new File(logPath);
            File parent = file.getParentFile();
            if(!parent.exists()){
                parent.mkdirs();
            }
            if(!file.exists())
            {
                file.createNewFile();
            }

            // Passing true opens the writer in append mode, so earlier lines are kept.
            writer = new FileWriter(logPath, true);
            writer.write(log + "\r\n");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a LogEntry from the fields and queues it through the shared instance; nothing is
     * written until init has created the handler.
     */
    public static void log(int level, String msg, String sender, String exception)
    {
        LogManager.getInstance().enqueue(LogEntryBuilder.create().setFields(level, msg, sender, exception).build());
    }

    public static void logMessage(String msg){
        // Uses level 0 with an empty sender and an empty exception.
        log(0,msg,"","");
    }

    /**
     * Shows the upload result string with a copy action; the listener puts the content on the
     * clipboard as plain text.
     */
    private void showCopyDialog(Activity activity, final String content){
        Utils.showCustomDialog(activity, null, content, null, activity.getResources().getColor(R.color.custom_dialog_negative), activity.getString(com.elbedex.ui.R.string.log_copy_url), activity.getResources().getColor(R.color.custom_dialog_positive), new UserActionListener() {
            @Override
            public void userAction(boolean ok) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", content));
            }
        },false);
    }

    public void init(Context context){
        this.context = context;
        thread = new HandlerThread("saveToFile");
        thread.start();
        handler = new WriteHandler(thread.getLooper());
        // On first run no upload time is stored yet, so the current time is saved, which makes the
        // elapsed time below near zero and keeps or creates the saved file name.
        if(AppPreferences.getLastUploadLogTime() == 0){
            AppPreferences.saveLastUploadLogTime(System.currentTimeMillis());
        }
        long nowTime = System.currentTimeMillis();
        long lastUploadTime = AppPreferences.getLastUploadLogTime();
        long seconds = (nowTime - lastUploadTime)/1000;
        // start a new log file when the last upload is more than three days ago
        if(lastUploadTime!=0 && seconds >3*24*60*60){
            clearLogDir();
            logPath = buildLogPath();
            AppPreferences.saveLogName(logPath);
        }else if(TextUtils.isEmpty(logPath = AppPreferences.getLogName())){
            logPath = buildLogPath();
            AppPreferences.saveLogName(logPath);
        }
    }

    /**
     * Queues message 1, which writes the line and then uploads the file on the handler thread.
     */
    public void writeAndUpload(String log,Activity activity){
        this.context = activity;
        try {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = log;
            if(handler!=null){
                handler.sendMessage(msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Queues message 0, which only appends the entry's text.
     */
    public void enqueue(LogEntry log){
        try {
            Message msg = Message.obtain();
            msg.obj = log;
            msg.what = 0;
            if(handler!=null){
                handler.sendMessage(msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the current log file as a multipart part named log, with the session token in the URL;
     * an empty or missing file has length 0, so nothing is sent and no toast appears.
     */
    public void uploadLog(){
        HashMap<Object,Object> parames = new HashMap<>();
        parames.put("accessToken",AppPreferences.loadLoginInfo(context).getSessionId());
        String url = AccountStore.getInstance().buildUrl("v2/sys/uploadErrorLog", parames);
        ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        RequestParams params = new RequestParams();
        File file = new File(logPath);
        if(file.length()>0) {
            DebugLog.logWarning("xxxxxxx09",file.length()+"");
            params.addPart("log", file.getAbsolutePath(), "application/octet-stream", "errorAnalysisLog.txt");
            HttpRequest request = new HttpRequest(url, params, responseParser, context);
            request.execute(new OnRequestFinishListener() {
                @Override
                public void onRequestFinish(HttpRequest req, Object result) {
                    boolean result1 = false;
                    // Success needs statuscode 0 and a non-empty data.str, and context must be an
                    // Activity. Only then is the string shown, the directory cleared, a new file
                    // name saved and the upload time reset. Every other outcome shows the failure
                    // toast.
                    if(result instanceof JSONObject && ((JSONObject) result).optInt("statuscode")==0){
                        if(((JSONObject) result).optJSONObject("data")!=null){
                            String str = ((JSONObject) result).optJSONObject("data").optString("str");
                            if(!TextUtils.isEmpty(str)){
                                if(context instanceof Activity){
                                    showCopyDialog((Activity) context,str);
                                    clearLogDir();
                                    logPath = buildLogPath();
                                    AppPreferences.saveLogName(logPath);
                                    AppPreferences.saveLastUploadLogTime(System.currentTimeMillis());
                                    DebugLog.logWarning("oooooooooooooooooo", str);
                                    result1 = true;
                                }
                            }
                        }
                    }
                    if(!result1){
                        Utils.showToast(com.elbedex.ui.R.string.log_upload_failed);
                    }
                }
            });
        }
    }

    class WriteHandler extends Handler {
        public WriteHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // 0: append a log entry, 1: append a line and upload the log file
            switch (msg.what){
                case 0:
                    // Debug output of the current path before each entry is written.
                    DebugLog.logWarning("ooooooooooooooooo",logPath);
                    writeLog(((LogEntry)msg.obj).toString());
                    break;
                case 1:
                    writeLog((String) msg.obj);
                    uploadLog();
                    break;
            }
        }
    }
}
