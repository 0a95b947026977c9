package sdk.log;

import android.app.Activity;
import android.content.Context;

import com.torvefen.sjlog.net.DiagnoConfig;

import sdk.log.entry.LogEntry;
import sdk.log.entry.LogEntryBuilder;
import sdk.log.entry.LogFileWriter;
import sdk.log.file.util.LogUtils;

import java.io.File;
import java.util.HashMap;

/* 日志监理 */
public class LogManager {

    /**
     * SingletonHolder builds the instance on first use, and class initialisation makes that happen
     * once.
     */
    public static LogManager getInstance() {
        return SingletonHolder.instance;
    }

    private LogManager() {
    }

    private Context context;
    private String logDir;

    private HashMap<String, LogFileWriter> writers = new HashMap<>();

    /**
     * Creates <external files>/logFile if it is missing. On the first run the current time becomes
     * the clean time, so cleanup can start three days later.
     */
    public void init(Context context, String token) {
        setContext(context);
        DiagnoConfig.token = token;
        logDir = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "logFile";
        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        long currTime = System.currentTimeMillis();
        if (LogUtils.getCleanTime() == 0) {
            LogUtils.setCleanTime(currTime);
        }
        long oldTime = LogUtils.getCleanTime();
        // Elapsed seconds. 259200 = 3 × 86400, which is three days.
        long diffTime = (currTime - oldTime) / 1000;
        // writers.size() == 0 limits deletion to the first init in a process, before any writer
        // holds files in the directory.
        if (oldTime != 0 && diffTime > 259200 && writers.size() == 0) {//超过3天清理文件
            cleanOldLogs();
            LogUtils.setCleanTime(currTime);
        }
        // Maps type to file name. A type already present is skipped, so calling init again starts
        // no extra threads.
        addWriter("sjlog", "sjlog")
                .addWriter("error", "errorLog")
                .addWriter("network", "networkLog");
        String log = "--path-->>" + getFilePath("networkLog");
    }

    private void cleanOldLogs() {
        File logDir = new File(getLogDir());
        if (logDir.exists() && logDir.isDirectory()) {
            File[] files = logDir.listFiles();
            // Every direct entry is deleted, whatever its age. A non-empty subdirectory fails
            // File.delete and stays.
            for (File file : files) {
                String filePath = file.getAbsolutePath();
                if (file.exists()) {
                    boolean isOK = file.delete();
                    if (!isOK) {
                        String log = "delete file fail,file name =  " + file.getAbsolutePath();
                    }
                }
            }
        }
    }

    public void logNetworkEvent(String text, Activity activity) {
        if (writers.containsKey("network")) {
            writers.get("network").postText(text, activity);
        }
    }

    /**
     * Uses the stored context, so it must come after init or setContext.
     */
    public LogManager addWriter(String type, String fileName) {
        if (!writers.containsKey(type)) {
            LogFileWriter writer = new LogFileWriter(fileName);
            writer.init(getContext());
            writers.put(type, writer);
        }
        return this;
    }

    public String getFilePath(String logType) {
        return LogUtils.getFilePath(logType);
    }

    public String getLogDir() {
        return logDir;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void writeSjlogEntry(LogEntry entry) {
        writeEntry("sjlog", entry);
    }

    public void logTo(String logType, String msg) {
        LogEntryBuilder builder = LogEntryBuilder.create();
        builder.setFields(0, msg, "", "");
        writeEntry(logType, builder.build());
    }

    public void logInfo(String msg) {
        LogEntryBuilder builder = LogEntryBuilder.create();
        builder.setFields(0, msg, "", "");
        writeSjlogEntry(builder.build());
    }

    /**
     * Entries for a type with no writer are dropped.
     */
    public void writeEntry(String logType, LogEntry entry) {
        if (writers.containsKey(logType)) {
            LogFileWriter writer = writers.get(logType);
            writer.postEntry(entry);
        } else {
            String log = "saveToLog error,because not create file,msg=" + entry.getMessage();
        }
    }

    private static class SingletonHolder {
        private final static LogManager instance = new LogManager();
    }
}
