/*
 * Logging switches plus helpers. The console-style log methods accept their arguments and print
 * nothing. appendToLogFile and appendToNamedLogFile add timestamped lines to files in the storage
 * directory while fileLogEnabled is set. writeAppLog passes a string to FileWriteUtils for a file
 * in the app's private Log directory. debugLogEnabled gates logCaller, and the private
 * traceEnabled gates getCallerName.
 */
package com.alsania.utils;

import android.content.Context;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DebugLog {

	public static boolean fileLogEnabled;
	private static boolean traceEnabled;
	public static boolean warnLogEnabled;
	public static boolean debugLogEnabled;
	public static boolean errorLogEnabled;

	/**
	 * 类型为w，不输出
	 *
	 * @param tag
	 *            类名
	 * @param msg
	 *            日志内容
	 */
	public static void logWarning(String tag, String msg) {
	}

	/**
	 * 类型为w，不输出
	 *
	 * @param tag
	 *            类名
	 * @param msg
	 *            日志内容
	 * @param tr
	 *            Throwable
	 */
	public static void logWarningWithThrowable(String tag, String msg, Throwable tr) {
	}

	/**
	 * 类型为e，不输出
	 *
	 * @param tag
	 *            类名
	 * @param msg
	 *            日志内容
	 */
	public static void logError(String tag, String msg) {
	}

	/**
	 * 类型为e，不输出
	 *
	 * @param tag
	 *            类名
	 * @param msg
	 *            日志内容
	 * @param tr
	 *            Throwable
	 */
	public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
	}

	/**
	 * Returns the class name of the fifth stack frame, with its method name appended directly and
	 * no separator. When tracing is off it returns an empty string, and when the stack has four or
	 * fewer frames it returns null.
	 */
	public static String getCallerName() {
		if (!traceEnabled) {
			return "";
		}
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		String callerClazzName = null;
		if (stack.length > 4) {
			callerClazzName = stack[4].getClassName();
			callerClazzName += stack[4].getMethodName();
		}
		return callerClazzName;
	}

	// 取调用者名称，不输出
	public static void logCaller(String func) {
		// The result of getCallerName is discarded, so this only walks the stack.
		if (debugLogEnabled && func != null) {
			getCallerName();
		}
	}

	// 类型为d，不输出
	public static void logDebug(String tag, String msg) {
	}

	/**
	 * 书写日志
	 */
	public static void writeAppLog(String log) {
		try {
			// getDir returns the app-private Log directory, creating it if needed. An IOException
			// from the write goes to logDebug and is not rethrown.
			String path = ShowSelfApp.getInstance().getApplicationContext().getDir("Log", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "ShowSelf.log";
			FileWriteUtils.writeToFile(log, path);
		} catch (IOException e) {
			DebugLog.logDebug("",
					"书写日志发生错误：" + e.toString());
			return;
		}
	}

	public static void logToFile(String wlog) {
		appendToLogFile(null, wlog);
	}



	/**
	 * Does nothing when file logging is off or line is null. The line is passed to logDebug only
	 * when a tag is given, and logToFile passes null.
	 */
	public static void appendToLogFile(String tag, String line) {
		if (!fileLogEnabled) {
			return;
		}
		if (line == null) {
			return;
		}
		if (tag != null) {
			logDebug(tag, line);
		}
		FileWriter writer = null;
		try {
			File logFile = new File(Utils.getStorageDir()
					+ "/ShowSelf.log");
			if (!logFile.exists()) {
				logFile.createNewFile();
			} else if (logFile.length() > 10240) {
					logFile.delete();
					logFile.createNewFile();
			}
			writer = new FileWriter(logFile, true);
			// Each entry is "timestamp : line" ending in CRLF. The writer appends, and it is
			// closed in finally with any close error ignored.
			writer.write(DateUtils.currentDateTimeString() + " : "+line+"\r\n");
		} catch (Exception e) {
			DebugLog.logDebug("",
					"书写日志发生错误：" + e.toString());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Works like appendToLogFile, with the same 10240-byte reset, but writes to fileName, so each
	 * name keeps its own capped log.
	 */
	public static void appendToNamedLogFile(String tag, String line, String fileName) {
		if (!fileLogEnabled) {
			return;
		}
		if (line == null) {
			return;
		}
		if (tag != null) {
			logDebug(tag, line);
		}
		FileWriter writer = null;
		try {
			File logFile = new File(Utils.getStorageDir()
					+ "/" + fileName);
			if (!logFile.exists()) {
				logFile.createNewFile();
			} else if (logFile.length() > 10240) {
				logFile.delete();
				logFile.createNewFile();
			}
			writer = new FileWriter(logFile, true);
			writer.write(DateUtils.currentDateTimeString() + " : "+line+"\r\n");
		} catch (Exception e) {
			DebugLog.logDebug("",
					"书写日志发生错误：" + e.toString());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
