/*
 * Hands a downloaded APK to the system installer and reports the outcome back to its
 * HalleyDownloadTask. onCreate reads the file path, package name and task key, marks the key as
 * installing, and either launches the installer directly or, on EMUI devices, first shows a tip
 * screen with an install button. onResume ignores its first call and on any later one checks
 * whether the package is now installed. If it is, the task is told, the APK is deleted, the
 * notification is cancelled and a download event is sent; otherwise the task gets
 * onFinishUnInstalled. onDestroy removes the installing mark.
 */
package com.evmeto.sdk.download.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.sdk.download.R;
import com.evmeto.sdk.download.manager.DotType;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.download.manager.NotifyManager;
import com.evmeto.sdk.download.task.HalleyDownloadTask;

import java.io.File;
import java.lang.reflect.Method;

public class InstallActivity extends Activity {

	public static final String ARG_TASK_KEY = "arg_task_key";
	public static final String ARG_FILE_PATH = "arg_file_path";
	public static final String ARG_PACKAGE_NAME = "arg_package_name";
	String taskKey;
	String filePath;
	String packageName;
	/**
	 * Starts false and is set true by the first onResume, so it means "a resume has already
	 * happened".
	 */
	private boolean isFirstTime = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filePath = getIntent().getStringExtra(ARG_FILE_PATH);
		packageName = getIntent().getStringExtra(ARG_PACKAGE_NAME);
		taskKey = getIntent().getStringExtra(ARG_TASK_KEY);
		// The task may be null; every use of it below is guarded.
		final HalleyDownloadTask task = HalleyDownloadManager.getInstance().findTaskByTag(taskKey,false);
		// Registered before any early return. Each finish path ends in onDestroy, which removes
		// the mark again.
		HalleyDownloadManager.getInstance().addInstallingTask(taskKey);
		if (TextUtils.isEmpty(filePath)) {
			if (task!=null) {
				task.onGameUninstalled();
			}
			finish();
			return;
		}

		final File file = new File(filePath);
		// If the intent gave no package name, it is read from the archive itself. A missing or
		// unparsable file gives null info and leaves the name empty.
		if (TextUtils.isEmpty(packageName)) {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(),PackageManager.GET_ACTIVITIES);
			if (info!=null) {
				packageName = info.packageName;
			}
		}
		// Without a package name the install check in onResume cannot work, so the task is told
		// the game is not installed and the activity closes.
		if (!TextUtils.isEmpty(packageName)) {
			if (isEmui()) {
				handleInstallTip(file, task);
			} else {
				instanll(file, task);
			}
		} else {
			if (task!=null) {
				task.onGameUninstalled();
			}
			finish();
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HalleyDownloadManager.getInstance().removeInstallingTask(taskKey);
	}

	/**
	 * 安装apk
	 */
	private void instanll(final File file, final HalleyDownloadTask task) {
		// A file that vanished after onCreate is handled the same way as a missing path.
		if (!file.exists()) {
			if (task != null) {
				task.onGameUninstalled();
			}
			finish();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK makes the installer run in its own task, so this activity stays behind it
			// and is resumed when the user returns.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		HalleyDownloadTask task =  HalleyDownloadManager.getInstance().findTaskByTag(taskKey,false);
		if (task != null) {
			task.onFinishUnInstalled();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Trace: onCreate → onResume (flag false, set true) → installer opens → user returns →
		// onResume (flag true) → check. Any later resume runs the check, including a return to the
		// EMUI tip screen without tapping install.
		if (isFirstTime) {
			final HalleyDownloadTask task = HalleyDownloadManager.getInstance().findTaskByTag(taskKey,false);
			if (task != null) {
				// -999 means the package is not installed
				if (DYAppUtils.getVersionCode(packageName) != -999) {
					task.onGameInstalled();

					final File file = new File(filePath);

					if (file.exists()) {
						// The APK is removed only after the package is confirmed installed.
						file.delete();
					}

					NotifyManager.getSingleton().cancelNotifyByTaskKey(taskKey);
					// When no DotType matches the task's dottype, the event is sent with empty
					// strings for the three DotType fields.
					DotType bean = DotType.getBean(task.getDottype());
					if (null == bean) {
						HalleyDownloadManager.getInstance().sendAppDownloadDot("3", task.getTaskkey(), task.getUrl(), "", "", "");
					} else {
						HalleyDownloadManager.getInstance().sendAppDownloadDot("3", task.getTaskkey(), task.getUrl(), bean.getChan2_id(), bean.getGame_type(), bean.getSec_type());
					}

				} else {
					task.onFinishUnInstalled();
				}
				finish();
			}
		} else {
			isFirstTime = true;
		}
	}

	private void handleInstallTip(final File file, final HalleyDownloadTask task) {
		// On EMUI the installer starts only when the user taps the install button on this layout.
		setContentView(R.layout.dl_emui_install_tip);
		findViewById(R.id.install).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				instanll(file, task);
			}
		});
	}

	private boolean isEmui() {
		// First asks DYDeviceUtils. If that returns empty, the ro.build.version.emui system
		// property is read through reflection on android.os.SystemProperties, and any non-empty
		// value maps to the sentinel "sys_emui". A reflection failure is printed and leaves the
		// key unchanged.
		String emuiKey = DYDeviceUtils.getEmuiVersion();

		if (TextUtils.isEmpty(emuiKey)) {
			try {
				Class localClass = Class.forName("android.os.SystemProperties");
				Method getMethod = localClass.getDeclaredMethod("get", String.class);
				String k = (String) getMethod.invoke(localClass, "ro.build.version.emui");
				if (!TextUtils.isEmpty(k)) {
					emuiKey = "sys_emui";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Returns true only for the sentinel, so a non-empty value that differs from "sys_emui"
		// gives false.
		return "sys_emui".equals(emuiKey);
	}
}
