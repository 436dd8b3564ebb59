/*
 * A composite download button: it inflates a progress bar under a text label and redraws both from
 * a numeric status code passed to setStatus. Download callbacks reach the button through the
 * HalleyDownloadListener methods, and each one first filters on the key set by setTaskKey, then
 * maps the event to a status code. setStatus stores the code in currentStatus before it redraws,
 * and onDownloading only draws when that code is 2. Several states read the live task or a saved
 * task record from HalleyDownloadManager to restore progress, so setTaskKey should be called
 * before setStatus(0), 2 or 3.
 */
package com.evmeto.sdk.download.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.sdk.download.R;
import com.evmeto.sdk.download.halleysdk.db.DownloaderTaskRecord;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.download.task.HalleyDownloadTask;
import com.tencent.halley.downloader.DownloaderTask;

/**
 * 下载按钮
 */
public class DownloadButton extends FrameLayout implements HalleyDownloadTask.HalleyDownloadListener {
    private Context mContext;
    /**
     * Last code passed to setStatus, or 2 once case 0 finds a live task; onDownloading reads it to
     * decide whether to draw progress.
     */
    private int currentStatus;

    /**
     * progressbar进度大小
     */
    public static final int PROGRESS_EMPTY = 0;
    public static final int PROGRESS_FULL = 100;

    private ProgressBar pbar;
    private TextView tvStatus;

    /**
     * 色码
     */
    private int pbarDrawable;
    private int textColor;
    private int downloadingTextColor;

    /**
     * With the one-argument constructor this stays 13 and initView applies it as pixels; the
     * attribute constructor first converts it from sp to pixels and uses the result as the
     * default.
     */
    private int textSize = 13;
    private String statusText;
    private String taskKey;

    public DownloadButton(Context context) {
        super(context);
        mContext = context;
        pbarDrawable = R.drawable.sdk_progress_bar_orange_5;
        textColor = R.color.sdk_game_down_btn_text_bg;
        downloadingTextColor = R.color.sdk_white;
        initView();
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Converted before reading attributes so that a missing android:textSize falls back to
        // 13sp in pixels.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.SDKDownloadButton);
        pbarDrawable = ta.getResourceId(R.styleable.SDKDownloadButton_pbarDrawable, R.drawable.sdk_progress_bar_orange_5);
        textColor = ta.getResourceId(R.styleable.SDKDownloadButton_android_textColor, R.color.sdk_game_down_btn_text_bg);
        downloadingTextColor = ta.getResourceId(R.styleable.SDKDownloadButton_downloadingTextColor, R.color.sdk_white);
        textSize = ta.getDimensionPixelSize(R.styleable.SDKDownloadButton_android_textSize, textSize);
        statusText = ta.getString(R.styleable.SDKDownloadButton_statusText);
        // initView runs before recycle, and every attribute value it needs is copied into fields
        // above.
        initView();
        ta.recycle();
    }

    private void initView() {
        // Inflating with this as root attaches the layout directly to the FrameLayout, so the
        // returned view is the button itself.
        View viewRoot = LayoutInflater.from(mContext).inflate(R.layout.sdk_view_download_button, this);
        pbar = (ProgressBar) viewRoot.findViewById(R.id.download_progressbar);
        tvStatus = (TextView) viewRoot.findViewById(R.id.download_text);
        pbar.setProgressDrawable(mContext.getResources().getDrawable(pbarDrawable));
        tvStatus.setTextColor(mContext.getResources().getColor(textColor));
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // setStatus(1) below then replaces this text with the default-state label.
        tvStatus.setText(TextUtils.isEmpty(statusText) ? "下载" : statusText);
        tvStatus.setDuplicateParentStateEnabled(true);
        // Needs pbar and tvStatus assigned first, because setStatus dereferences both without null
        // checks.
        setStatus(1);
    }

    /**
     * Clamps to 0..100, for example 120 becomes 100 and -5 becomes 0, and also switches the label
     * to downloadingTextColor.
     */
    public void setProgress(int progress) {
        if (pbar != null) {
            if (progress < PROGRESS_EMPTY) {
                progress = PROGRESS_EMPTY;
            } else if (progress > PROGRESS_FULL) {
                progress = PROGRESS_FULL;
            }
            pbar.setProgress(progress);
            tvStatus.setTextColor(mContext.getResources().getColor(downloadingTextColor));
        }
    }

    public void setStatusText(String statusText) {
        if (tvStatus != null) {
            tvStatus.setText(statusText);
        }
    }

    /**
     * Expects a color resource id such as R.color.sdk_white, not a color int.
     */
    public void setStatusTextColor(int color) {
        tvStatus.setTextColor(mContext.getResources().getColor(color));
    }

    public void setStatus(int status) {
        // Stored before the switch so that case 2's call into onDownloading passes its
        // currentStatus == 2 check.
        currentStatus = status;
        // Each state that has no bar hides it again below, so codes without a case, such as 10
        // from onConnecting, leave the bar visible and keep the rest of the look unchanged.
        pbar.setVisibility(VISIBLE);
        switch (status) {
            case 0:
                //检查状态
                DownloaderTask task = HalleyDownloadManager.getInstance().getDownloaderTask(taskKey);
                if (task != null) {
                    // Set before onDownloading, which otherwise ignores the call while
                    // currentStatus is 0.
                    currentStatus = 2;
                    onDownloading(taskKey, task.getPercentage());
                }
                break;
            case 1:
                //默认状态
                setStatusText(mContext.getString(R.string.sdk_download_btn_download));
                tvStatus.setTextColor(mContext.getResources().getColor(textColor));
                pbar.setVisibility(GONE);
                setBackgroundResource(R.drawable.sdk_game_btn_down_bg);
                break;
            case 2:
                //下载中状态
                DownloaderTask task2 = HalleyDownloadManager.getInstance().getDownloaderTask(taskKey);
                // Falls back to 0% when the manager has no live task for the key.
                int progress = 0;
                if (task2 != null) {
                    progress = task2.getPercentage();
                }
                // Draws nothing if taskKey is unset or empty, because onDownloading first checks
                // the key.
                onDownloading(taskKey, progress);
                break;
            case 3:
                setStatusText(mContext.getString(R.string.sdk_download_btn_continue));
                setStatusTextColor(R.color.sdk_white);
                DownloaderTask task1 = HalleyDownloadManager.getInstance().getDownloaderTask(taskKey);
                // Prefers the live task's percentage; if the task is gone, the stored record's
                // percent is used, and if neither exists the bar keeps its old value.
                if (task1 != null) {
                    setProgress(task1.getPercentage());
                } else {
                    DownloaderTaskRecord task3 = HalleyDownloadManager.getInstance().getTaskRecord(taskKey);
                    if (task3 != null) {
                        setProgress(task3.percent);
                    }
                }
                break;
            case 4:
                setStatusText(mContext.getString(R.string.sdk_download_btn_install));
                setStatusTextColor(R.color.sdk_white);
                pbar.setVisibility(GONE);
                setBackgroundResource(R.drawable.sdk_game_btn_down_ll_bg);
                break;
            case 7:
                setStatusText(mContext.getString(R.string.sdk_download_btn_open));
                setStatusTextColor(R.color.sdk_game_down_openbtn_text_bg);
                pbar.setVisibility(GONE);
                setBackgroundResource(R.drawable.sdk_bg_transparent_4_black_2);
                break;
            case 5:
                setStatusText(mContext.getString(R.string.sdk_download_notify_state_wait));
                setStatusTextColor(R.color.sdk_white);
                pbar.setVisibility(GONE);
                setBackgroundResource(R.drawable.sdk_bg_orangedisabled_5);
                break;
            case 6:
                setStatusText(mContext.getString(R.string.sdk_download_btn_install));
                setStatusTextColor(R.color.sdk_white);
                pbar.setVisibility(GONE);
                setBackgroundResource(R.drawable.sdk_bg_orangedisabled_5);
                break;
            case 11:
                setStatusText("复制");
                setStatusTextColor(R.color.sdk_game_down_btn_text_bg);
                pbar.setVisibility(GONE);
                setBackgroundResource(R.drawable.sdk_game_btn_down_bg);
                break;
            case 12:
                setStatusText("已复制");
                setStatusTextColor(R.color.sdk_text_color_grey);
                pbar.setVisibility(GONE);
                setBackgroundResource(R.drawable.sdk_game_down_btn_grey_bg);
                break;
            case 101:
                setStatusText("预约");
                setStatusTextColor(R.color.sdk_game_down_btn_text_bg);
                pbar.setVisibility(GONE);
                setBackgroundResource(R.drawable.sdk_game_btn_down_bg);
                break;
            case 102:
                setStatusText("已预约");
                setStatusTextColor(R.color.sdk_text_color_grey);
                pbar.setVisibility(GONE);
                setBackgroundResource(R.drawable.sdk_game_down_btn_grey_bg);
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前下载状态
     *
     * @return 当前状态
     */
    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    /**
     * True only for a non-empty key equal to the one set on this button; with no key set, every
     * event is ignored.
     */
    private boolean checkTaskKey(String taskKey) {
        if (TextUtils.isEmpty(taskKey) || !taskKey.equals(this.taskKey)) {
            return false;
        }
        return true;
    }

    @Override
    public void onStartDownload(String taskKey) {
        if (checkTaskKey(taskKey)) {
            setStatus(2);
        }
    }

    @Override
    public void onConnecting(String taskKey) {
        if (checkTaskKey(taskKey)) {
            setStatus(10);
        }
    }

    @Override
    public void onDownloading(String taskKey, int percent) {
        // Progress events arriving in any other state, such as paused (3), leave the button
        // untouched.
        if (checkTaskKey(taskKey) && currentStatus == 2) {
            // setProgress switches the label to downloadingTextColor, and the next line replaces
            // that with white.
            setProgress(percent);
            setStatusTextColor(R.color.sdk_white);
            tvStatus.setText(percent + "%");
            setBackgroundResource(R.drawable.sdk_bg_orangedisabled_5);
        }
    }

    @Override
    public void onPause(String taskKey) {
        if (checkTaskKey(taskKey)) {
            setStatus(3);
        }
    }

    @Override
    public void onWait(String taskKey) {
        if (checkTaskKey(taskKey)) {
            setStatus(5);
        }
    }

    @Override
    public void onFinishedDownload(String taskKey) {
        if (checkTaskKey(taskKey)) {
            setStatus(6);
        }
    }

    @Override
    public void onFinishedDownUninstalled(String taskKey) {
        if (checkTaskKey(taskKey)) {
            setStatus(4);
        }
    }

    @Override
    public void onDownloadError(String taskKey) {
        if (checkTaskKey(taskKey)) {
            // An error shows the same "continue" state as a pause, with the last known progress.
            setStatus(3);
        }
    }

    @Override
    public void onFinishedInstalled(String taskKey) {
        if (checkTaskKey(taskKey)) {
            setStatus(7);
        }
    }

    @Override
    public void onFinishedUninstalled(String taskKey) {
        if (checkTaskKey(taskKey)) {
            // Uninstall and removal both return the button to the default download state.
            setStatus(1);
        }
    }

    @Override
    public void onRemove(String taskKey) {
        if (checkTaskKey(taskKey)) {
            setStatus(1);
        }
    }
}
