/*
 * Shows one resource download as a panel with icon, title, description, progress bar and two
 * links. startDownload hands the URI to the shared FileDownloadService; the start, finish, fail
 * and cancel callbacks post their view updates to a main-looper Handler. A successful finish
 * stores a version string, tells the OnDownLoadListener and hides the panel, while fail or cancel
 * switches to showErrorView, which offers a retry or a dismissal.
 */
package com.evmeto.game.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.bean.ResourceBean;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.data.download.FileDownloadCallback;
import com.evmeto.game.data.download.FileDownloadService;
import com.evmeto.game.module.OnDownLoadListener;
import com.evmeto.game.module.OnReDownLoadListener;
import com.evmeto.game.utils.StringUtil;
import com.evmeto.lib.image.loader.glide.GlideApp;

public class DownloadView extends RelativeLayout {

    /**
     * Built on the main looper in initView, so the Runnables the callbacks post run on the UI
     * thread.
     */
    Handler mHandler;
    ImageView mIvIcon;
    private Context mContext;
    OnDownLoadListener mOnDownLoadListener;
    ProgressBar mPbLoading;
    private OnReDownLoadListener reDownLoadListener;
    TextView mTvDescribe;
    TextView mTvGoCenter;
    TextView mTvReDownload;
    TextView mTvTitle;

    public DownloadView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void setOnDownLoadListener(OnDownLoadListener onDownLoadListener) {
        this.mOnDownLoadListener = onDownLoadListener;
    }

    public void setReDownLoadListener(OnReDownLoadListener reDownLoadListener) {
        this.reDownLoadListener = reDownLoadListener;
    }

    public DownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Each constructor calls this first; startDownload and showErrorView use the view fields it
     * sets without null checks.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.game_view_download, this);
        mTvDescribe = findViewById(R.id.tv_des);
        mTvTitle = findViewById(R.id.tv_title);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvReDownload = findViewById(R.id.tv_reDownload);
        mTvGoCenter = findViewById(R.id.tv_go_center);
        mPbLoading = findViewById(R.id.pb_loading);
        mHandler = new Handler(Looper.getMainLooper());
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The callback captures bean, so finish, fail and cancel all work with it and the retry link
     * later returns this same bean.
     */
    public void startDownload(final ResourceBean bean, String savePath, String dirName) {
        FileDownloadService.getInstance().downloadFile(bean.uri, savePath, dirName, new FileDownloadCallback() {
            @Override
            public void onStart() {
                mHandler.post(() -> showDownloadingState());
            }

            // Resets the bar to 0 and hides both links, so a retry after showErrorView returns the
            // panel to its downloading look.
            void showDownloadingState() {
                mTvTitle.setText(R.string.download_title);
                mPbLoading.setProgress(0);
                mTvTitle.setTextColor(getResources().getColor(R.color.game_orange_ff8c64));
                mTvDescribe.setText(R.string.download_des);
                mTvReDownload.setVisibility(GONE);
                mTvGoCenter.setVisibility(GONE);
                mTvDescribe.setTextColor(getResources().getColor(R.color.game_orange_ffbba9));
                GlideApp.with(GameApplication.context)
                        .asGif().load(R.drawable.game_hall_icon_download)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(mIvIcon);
            }

            // Integer division comes before the 0.9 scale: 512 of 1024 gives 50, then 45.0, cast
            // to 45; a contentLen of 0 makes the long division throw ArithmeticException.
            @Override
            public void onProgress(long readLen, long contentLen, String filename) {
                // the download itself fills the bar up to 90%
                mPbLoading.setProgress((int) (readLen * 100 / contentLen * 0.9));
            }

            @Override
            public void onFinish(int code) {
                mHandler.post(() -> showFinishState(code, bean));
            }


            // Code 0 sets the bar to the 90% the download phase ends on; code 1 completes it; any
            // other code changes nothing.
            void showFinishState(int code, ResourceBean resourceBean) {
                switch (code) {
                    case 0:
                        mPbLoading.setProgress(90);
                        break;
                    case 1:
                        mPbLoading.setProgress(100);
                        // The version is stored before the listener is told and before the panel
                        // hides.
                        GameDataManager.getSharePrefreshHelper().setString("game_resource_version", StringUtil.getFileName(resourceBean.uri));
                        if (mOnDownLoadListener != null) {
                            mOnDownLoadListener.onSuccess();
                        }
                        setVisibility(GONE);
                        break;
                }
            }

            @Override
            public void onFail(int code) {
                mHandler.post(() -> showFailState(bean));
            }


            void showFailState(ResourceBean resourceBean) {
                showErrorView(resourceBean);
            }

            // The service is asked to cancel only when isCanceled reports false, so a cancel it
            // already records is not issued again.
            @Override
            public void onCancel() {
                mHandler.post(() -> showCancelState(bean));
                if (!FileDownloadService.getInstance().isCanceled()) {
                    FileDownloadService.getInstance().cancelDownload();
                }
            }


            void showCancelState(ResourceBean resourceBean) {
                showErrorView(resourceBean);
            }
        });
    }

    /**
     * Changes no views itself; the panel changes only through the callbacks registered in
     * startDownload.
     */
    public void cancelDown() {
        FileDownloadService.getInstance().cancelDownload();
    }

    /**
     * Shared by the fail and cancel paths; both click listeners are replaced on each call, so
     * retry sends the bean of the latest failure and does nothing without a reDownLoadListener.
     */
    void showErrorView(final ResourceBean resourceBean) {
        mTvDescribe.setText(R.string.download_fail_des);
        mTvDescribe.setTextColor(getResources().getColor(R.color.game_gray_b4b3b3));
        mTvTitle.setText(R.string.download_fail_title);
        GlideApp.with(GameApplication.context)
                .load(R.drawable.game_hall_icon_download_fail)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(mIvIcon);
        mTvTitle.setTextColor(getResources().getColor(R.color.game_gray_969696));
        mTvReDownload.setVisibility(VISIBLE);
        mTvReDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DownloadView.this.reDownLoadListener != null) {
                    DownloadView.this.reDownLoadListener.reDownLoad(resourceBean);
                }
            }
        });
        mTvGoCenter.setVisibility(VISIBLE);
        mTvGoCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

}
