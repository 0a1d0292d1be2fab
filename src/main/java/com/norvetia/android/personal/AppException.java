/*
 * Installs itself as the process-wide default uncaught-exception handler. Each crash, or each
 * exception passed to printErrorLog, is written to its own text file with the time, the thread
 * name or tag, and the stack trace. A crash is then passed on to the earlier handler.
 */
package com.norvetia.android.personal;

import android.content.Context;

import com.norvetia.android.personal.config.AppConfigs;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 崩溃日志: an uncaught exception is written as a report under AppConfigs.DIR_ERROR_LOG and then
 * handed on to the handler that was installed before.
 */
public class AppException implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public void init(Context context) {
		// The previous handler is read before this one is installed, so uncaughtException can
		// still reach it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveErrorLog(ex, thread.getName());
		// With no earlier handler, nothing runs after the log is written.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 记录捕获的异常
	 */
	public static void printErrorLog(Exception e, Context context, String tag) {
		saveErrorLog(e, tag);
	}

	private static void saveErrorLog(Throwable ex, String where) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		StringWriter stack = new StringWriter();
		ex.printStackTrace(new PrintWriter(stack));
		File dir = new File(AppConfigs.DIR_ERROR_LOG);
		dir.mkdirs();
		// The file name uses epoch milliseconds, so two reports in the same millisecond share a
		// name and FileWriter overwrites the earlier one.
		File file = new File(dir, "error_" + System.currentTimeMillis() + ".log");
		try {
			FileWriter writer = new FileWriter(file);
			writer.write("time: " + time + "\nthread: " + where + "\n" + stack);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
