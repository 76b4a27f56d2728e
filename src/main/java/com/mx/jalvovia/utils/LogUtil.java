/*
 * Routes every wrapper method to log(tag, msg, priority); the one-argument forms use TAG as the
 * tag. Output is suppressed when ENABLE_LOG is false, unless channelId equals
 * GlobalConfig.CHANNEL4DEV. Otherwise each message has the calling file's name, method and line
 * appended.
 */
package com.mx.jalvovia.utils;

import android.util.Log;

import com.mx.jalvovia.config.LibConfig;
import com.mx.jalvovia.global.GlobalConfig;

/**
 * 日志打印工具类 <br>
 * 将日志打印和一些调试代码区分开来，便于debug控制。
 */
public class LogUtil {

	private static String TAG = LibConfig.APP_NAME;
	private static boolean ENABLE_LOG = true;
	private static String channelId;

	/**
	 * Android's Log priorities start at VERBOSE = 2, so every level used here passes the check
	 * against 1.
	 */
	public static final int LOG_LEVEL = 1;

	/**
	 * 设置渠道号，开发渠道下始终打印日志
	 * @param channelId
	 */
	public static void setChannelId(String channelId) {
		// The stored value matters only when ENABLE_LOG is false, where a matching development
		// channel turns logging back on.
		LogUtil.channelId = channelId;
	}

	/**
	 * 使用默认TAG打印日志
	 * @param msg
	 */
	public static void loge(String msg) {
		log(msg, Log.ERROR);
	}

	public static void logd(String msg) {
		log(msg, Log.DEBUG);
	}

	public static void logw(String msg) {
		log(msg, Log.WARN);
	}

	public static void logi(String msg) {
		log(msg, Log.INFO);
	}

	public static void logv(String msg) {
		log(msg, Log.VERBOSE);
	}

	public static void loge(String tag, String msg) {
		log(tag, msg, Log.ERROR);
	}

	public static void logd(String tag, String msg) {
		log(tag, msg, Log.DEBUG);
	}

	public static void logw(String tag, String msg) {
		log(tag, msg, Log.WARN);
	}

	public static void logi(String tag, String msg) {
		log(tag, msg, Log.INFO);
	}

	public static void logv(String tag, String msg) {
		log(tag, msg, Log.VERBOSE);
	}

	private static void log(String msg, int priority) {
		log(TAG, msg, priority);
	}

	private static void log(String tag, String msg, int priority) {
		// 不处于开发渠道且关闭log开关的情况下，不打印
		if (!ENABLE_LOG && !GlobalConfig.CHANNEL4DEV.equals(channelId)) {
			return;
		}

		// 当前设置的log等级之上，打印
		if (priority >= LOG_LEVEL) {
			StackTraceElement[] stacks = (new Throwable()).getStackTrace();
			try {
				// The caller is the first frame outside this class: frame 3 for the one-argument
				// wrappers, frame 2 for those that take a tag.
				int i = 0;
				while (LogUtil.class.getName().equals(stacks[i].getClassName())) {
					i++;
				}
				StackTraceElement ste = stacks[i];
				// Only the part of the file name before the first dot is kept, so
				// "MainActivity.java" is printed as "MainActivity".
				Log.println(priority, tag, msg + " -> [" + ste.getFileName().split("\\.")[0] + "]:" + ste.getMethodName() + "():"
						+ ste.getLineNumber());
			} catch (Exception e) {
				// A missing file name, or a walk past the end of the stack, ends up here, and the
				// message is printed without caller details.
				Log.println(priority, tag, msg);
			}
		}
	}
}
