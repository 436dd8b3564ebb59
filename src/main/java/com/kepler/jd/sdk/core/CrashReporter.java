/*
 * Forwards exceptions and messages to JdCrashController, but only when SdkConfig enables crash
 * reporting and SdkSettings does not block the tag.
 */
package com.kepler.jd.sdk.core;

import com.jingdong.crash.sdk.JdCrashController;
import com.kepler.jd.sdk.util.SdkConfig;

/**
 * 异常捕获处理类
 */
public class CrashReporter {

	/**
	 * 是否被屏蔽，true时，不会执行上报
	 */
	static boolean isIgnored(String tag) {
		return SdkSettings.getInstance().isReportBlocked(tag);
	}

	/**
	 * 上报throwable, tag为唯一标识
	 */
	public static void reportThrowable(Throwable throwable, String tag) {
		if ((!SdkConfig.crashReportEnabled) || isIgnored(tag)) {
			return;
		}
		JdCrashController.reportException(throwable, tag);
	}

	/**
	 * 上报message, tag为自定义标识
	 */
	public static void reportMessage(String message, String tag) {
		if ((!SdkConfig.crashReportEnabled) || isIgnored(tag)) {
			return;
		}
		// The message is wrapped in a new Exception so it goes through the same reporting call as
		// a throwable.
		JdCrashController.reportException(new Exception(message), tag);
	}

}
