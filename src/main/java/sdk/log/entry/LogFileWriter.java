package sdk.log.entry;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torvefen.sjlog.net.DiagnoCallback;

import sdk.log.LogManager;
import sdk.log.file.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/*生成log文件*/
public class LogFileWriter {

    /**
     * Each writer owns one HandlerThread, so writes to its file run one at a time in posting
     * order.
     */
    private String fileName;
    private HandlerThread handlerThread;
    private WriteHandler handler;
    private DiagnoCallback uploader;
    private String filePath = "";

    private Context context;

    public LogFileWriter() {
    }

    public LogFileWriter(String fileName) {
        this.fileName = fileName;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A path saved in LogUtils is reused. Otherwise it becomes <logDir>/<yyyyMMdd> followed
     * directly by fileName and ".txt", e.g. <logDir>/<yyyyMMdd>sjlog.txt. That is one file inside
     * logDir, and it keeps its date across later runs.
     */
    public void init(Context context) {
        this.context = context;
        handlerThread = new HandlerThread("saveToFile" + fileName);
        handlerThread.start();
        handler = new WriteHandler(handlerThread.getLooper());
        filePath = LogUtils.getFilePath(fileName);
        if (TextUtils.isEmpty(filePath)) {
            filePath = getDailyLogDir() + fileName + ".txt";
        }
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                // Depends on LogManager.init having created logDir. An IOException aborts init
                // unchecked. The path is saved only when the file is created here.
                file.createNewFile();
                LogUtils.saveFilePath(fileName, filePath);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /*log formatter*/
    private String formatEntry(LogEntry entry) {
        return entry.formatTime()
                + " " + entry.getLevel() + " " +
                entry.getMessage() +
                " " + entry.getTag() +
                " " + entry.getSource();
    }

    /**
     * The date is taken in UTC+8, so the day boundary does not follow the device time zone.
     */
    private String getDailyLogDir() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String sdfName = sdf.format(date);
        String path = LogManager.getInstance().getLogDir()
                + File.separator + sdfName;
        return path;
    }

    private void uploadDailyLog() {
        String path = LogManager.getInstance().getLogDir();
        String currentPath = getDailyLogDir();
        // Packs the log directory with the current daily path and hands the result to upload.
        String zipPath = LogUtils.packLogFiles(path, currentPath);
        upload(zipPath);
    }

    public void upload(String path) {
        // Nothing is sent while uploader is null.
        if (uploader != null) {
            uploader.onResult(path);
            LogManager.getInstance().setContext(context);
        }
    }

    /**
     * Opens, appends one CRLF-terminated line and closes on every call. Recreates the parent and
     * the file if they were removed. Errors are swallowed.
     */
    private void writeToFile(String log) {
        FileWriter writer = null;
        try {
            File file = new File(filePath);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                boolean isOK = file.createNewFile();
                if (!isOK) {
                    String tip = "createNewFile file fail,file name =  " + file.getAbsolutePath();
                }
            }
            writer = new FileWriter(this.filePath, true);
            writer.write(log + "\r\n");
        } catch (Exception e) {
            String tip = "Exception----" + e.getMessage();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    String tip = "Exception----" + e.getMessage();
                }
            }
        }
    }

    /**
     * Messages with what = 0 carry a LogEntry. Everything posted before init is dropped, since
     * handler is null until then.
     */
    public void postEntry(LogEntry entry) {
        try {
            Message msg = Message.obtain();
            msg.obj = entry;
            msg.what = 0;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            String tip = "Exception----" + e.getMessage();
        }
    }

    public void postText(String text, Activity activity) {//网络请求日志
        // This activity becomes the context that upload later passes to LogManager.setContext.
        this.context = activity;
        try {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = text;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            String tip = "Exception----" + e.getMessage();
        }
    }

    private class WriteHandler extends Handler {

        public WriteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0) {
                LogEntry entry = (LogEntry) msg.obj;
                // Formatted on the handler thread, so the timestamp is the write time.
                final String entryLog = formatEntry(entry);
                String filePath = LogFileWriter.this.filePath;
                writeToFile(entryLog);
            } else if (what == 1) {//网络请求日志
                String log = (String) msg.obj;
                writeToFile(log);
                // Every network text triggers a pack and an upload after it is written.
                uploadDailyLog();
            }
        }
    }
}
