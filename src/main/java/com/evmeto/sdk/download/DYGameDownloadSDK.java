/*
 * Lazily created singleton that holds the download SDK's shared state: the application context,
 * the Halley init parameters and the caller's callback. initSDK must run first, because until then
 * every getter returns null. During initSDK, HalleyAgent is initialised before
 * HalleyDownloadManager.
 */
package com.evmeto.sdk.download;

import android.content.Context;

import com.evmeto.sdk.download.callback.DYDownloadSDKCallback;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.tencent.halley.HalleyAgent;
import com.tencent.halley.HalleyInitParam;

public class DYGameDownloadSDK {
	private DYDownloadSDKCallback mDYDownloadSDKCallback = null;
	private Context mContext = null;
	private HalleyInitParam initParam = null;

	private static DYGameDownloadSDK mInstance = null;

	/**
	 * Double-checked creation: the unsynchronised null check skips the lock once an instance
	 * exists, and the second check inside the lock stops two threads from each creating one.
	 */
	public static DYGameDownloadSDK getInstance() {
		if (mInstance == null) {
			synchronized (DYGameDownloadSDK.class) {
				if (mInstance == null) {
					mInstance = new DYGameDownloadSDK();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 下载sdk初始化方法
	 */
	public void initSDK(Context context, DYDownloadSDKCallback downloadSDKCallback) {
		mContext = context;
		// The parameters pass a fixed numeric id and two empty strings to HalleyInitParam. The
		// object is kept so that getHalleyInitParam can return the same instance later.
		initParam = new HalleyInitParam(context, 3123, "", "");
		HalleyAgent.init(initParam);
		mDYDownloadSDKCallback = downloadSDKCallback;
		// The callback is already stored before the manager's init runs, so getSDKCallback returns
		// it from that point on.
		HalleyDownloadManager.getInstance().init(context);
	}

	public Context getContext() {
		return mContext;
	}

	public HalleyInitParam getHalleyInitParam() {
		return initParam;
	}

	public DYDownloadSDKCallback getSDKCallback() {
		return mDYDownloadSDKCallback;
	}

}
