/*
 * Bottom-anchored share sheet with icons for several share targets, copy, a share action and open
 * in browser, plus a cancel label. Each tap is reported to a listener as a numeric code. onCreate
 * first sets window placement and computes one square icon size from the screen width, then
 * inflates the layout and sizes each icon, then attaches click handling. The two visibility
 * setters only store flags that initView reads once, so they take effect only when called before
 * the dialog is first shown. Any key released while the dialog shows cancels it.
 */
package com.evmeto.yuba.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.Util;

public class SdkPageShareDialog extends AlertDialog implements View.OnClickListener {
    private SettingDialogItemClickListener mItemClickListener;
    private ImageView mIvFriend;
    private ImageView mIvBlog;
    private ImageView mIvChat;
    private ImageView mIvQQ;
    private TextView mTvCancel;
    private ImageView mIvCopy;
    private ImageView mIvShare;
    private ImageView mIvBrowser;
    private Context mContext;
    /* data */
    private int mShareViewVisibility;
    /**
     * The share row defaults to 0, which is View.VISIBLE, and the browser row to GONE. Both must
     * be set before onCreate runs.
     */
    private int mBrowserViewVisibility = View.GONE;
    /**
     * Side length in pixels shared by every icon, set in initParams.
     */
    private int mSingleImageWH;

    public interface SettingDialogItemClickListener {
        void onSettingDialogItemClick(int id);
    }

    public SdkPageShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams must run first because it sets mSingleImageWH, which adjustImageWH reads
        // during initView.
        initParams();
        initView();
        initListener();
    }

    private void initView() {
        LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.yb_currency_share_dialog, null);
         // share view
        View shareView = layout.findViewById(R.id.view_share_inner);
        shareView.setVisibility(mShareViewVisibility);
        mIvFriend = (ImageView) layout.findViewById(R.id.iv_find_friend);
        adjustImageWH(mIvFriend);
        mIvBlog = (ImageView) layout.findViewById(R.id.iv_find_blog);
        adjustImageWH(mIvBlog);
        mIvChat = (ImageView) layout.findViewById(R.id.iv_find_chat);
        adjustImageWH(mIvChat);
        mIvQQ = (ImageView) layout.findViewById(R.id.iv_find_qq);
        adjustImageWH(mIvQQ);
        // The cancel label is a TextView and keeps its layout size.
        mTvCancel = (TextView) layout.findViewById(R.id.tv_find_cancel);
        mIvCopy = (ImageView) layout.findViewById(R.id.iv_find_copy);
        adjustImageWH(mIvCopy);
        mIvShare = (ImageView) layout.findViewById(R.id.iv_find_share);
        adjustImageWH(mIvShare);
        // browser view
        LinearLayout browserView = (LinearLayout) layout.findViewById(R.id.ll_find_open_browser);
        browserView.setVisibility(mBrowserViewVisibility);
        mIvBrowser = (ImageView) layout.findViewById(R.id.iv_find_external_browser);
        adjustImageWH(mIvBrowser);
        // set view
        setContentView(layout);
    }

    private void adjustImageWH(ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        imageView.setAdjustViewBounds(true);
        params.width = mSingleImageWH;
        params.height = mSingleImageWH;
        imageView.setLayoutParams(params);
    }

    private void initListener() {
        mIvFriend.setOnClickListener(this);
        mIvBlog.setOnClickListener(this);
        mIvChat.setOnClickListener(this);
        mIvQQ.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mIvCopy.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvBrowser.setOnClickListener(this);
    }

    private void initParams() {
        Window window = getWindow();
        if(null != window){
            window.setWindowAnimations(R.style.yb_setting_dialog_anim);
            WindowManager.LayoutParams wl = window.getAttributes();
            // 设置在底部显示
            window.setGravity(Gravity.BOTTOM);
            // 宽度填充父窗体
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 去标题
            window.setTitle("");
            // The changed width only takes effect once the attributes are written back here.
            window.setAttributes(wl);
        }

        // Each icon gets a fifth of the width left after padding. If the width is 1080 and the
        // padding comes back as 360, each icon is (1080 - 360) / 5 = 144 px square.
        int width = SystemUtil.getScreenWidth(getContext());
        int padding = Util.dip2px(getContext(), 120);
        // 每个图标占去除边距后宽度的五分之一
        mSingleImageWH = (int) ((width - padding)/5F);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setShareViewVisible(int flag) {
        this.mShareViewVisibility = flag;
    }

    public void setOpenBrowserVisible(int flag) {
        this.mBrowserViewVisibility = flag;
    }

    @Override
    public void onClick(View v) {
        // The codes are 0 cancel, 1 friend, 2 chat, 3 blog, 4 QQ, 5 copy, 6 share and 7 external
        // browser. A listener must be set before any tap.
        if (v.getId() == R.id.iv_find_friend) {
            mItemClickListener.onSettingDialogItemClick(1);
        } else if (v.getId() == R.id.iv_find_chat) {
            mItemClickListener.onSettingDialogItemClick(2);
        } else if (v.getId() == R.id.iv_find_blog) {
            mItemClickListener.onSettingDialogItemClick(3);
        } else if (v.getId() == R.id.iv_find_qq) {
            mItemClickListener.onSettingDialogItemClick(4);
        } else if (v.getId() == R.id.iv_find_copy) {
            mItemClickListener.onSettingDialogItemClick(5);
        } else if (v.getId() == R.id.tv_find_cancel) {
            mItemClickListener.onSettingDialogItemClick(0);
        }else if (v.getId() == R.id.iv_find_share){
            mItemClickListener.onSettingDialogItemClick(6);
        }else if (v.getId() == R.id.iv_find_external_browser){
            mItemClickListener.onSettingDialogItemClick(7);
        }
    }

    public void setOnSettingDialogItemClickListener(SettingDialogItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // The release of any key, not only back, cancels the dialog and is consumed. Key-down
        // events, and all events while the dialog is hidden, go through normal dispatch.
        if (isShowing() && event.getAction() == KeyEvent.ACTION_UP) {
            cancel();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
