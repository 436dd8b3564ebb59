/*
 * Shows a bottom sheet of share channels, making visible only the channels requested with
 * withShareType. A caller chains withShareType for each channel, optionally sets the share content
 * with setShareConfig, and calls showShareUI. A tap on a channel row reports that channel's
 * constant to the OnShareItemClickListener and closes the sheet; the actual sharing is left to the
 * caller through performShare. Taps less than 800ms after the last accepted tap are ignored, and
 * dismissing clears the requested channels.
 */
package com.evmeto.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.module.ShareModule;

public class ShareDialog extends AlertDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Channel keys, used both in mShareWay and as the value passed to onItemClick.
     */
    public static final int WEIXIN = 1;
    public static final int WEIXIN_CIRCLE = 2;
    public static final int QQ = 3;
    public static final int WEIBO = 4;
    public static final int DOUYU_FRIEND = 5;

    private Context mContext;

    private RelativeLayout mShareWeixinFriends;
    private RelativeLayout mShareWeixin;
    private RelativeLayout mShareQQ;
    private RelativeLayout mShareWeibo;
    private RelativeLayout mDouyuFriend;
    private TextView mCancel;

    private OnShareItemClickListener mOnShareItemClickListener;

    /**
     * Maps a channel constant to its requested flag. Absent keys read as false.
     */
    private SparseBooleanArray mShareWay = new SparseBooleanArray();
    /**
     * Holds the share title, content, image and URL. It is created in the constructors from the
     * dialog's context.
     */
    private ShareModule mShareModule;

    protected ShareDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        mShareModule = new ShareModule(mContext);
    }

    protected ShareDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        mShareModule = new ShareModule(mContext);
    }

    public ShareDialog(@NonNull Context context) {
        this(context, R.style.ShareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initListener();
    }

    private void init() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.FullDialogAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Pins the sheet to the bottom edge at full width, with the FullDialogAnim window
        // animations.
        window.setGravity(Gravity.BOTTOM);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.4f;
        window.setAttributes(layoutParams);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_view_share, null);
        mCancel = (TextView) view.findViewById(R.id.tv_share_cancel);
        mShareWeixin = (RelativeLayout) view.findViewById(R.id.rl_share_weixin);
        mShareWeixinFriends = (RelativeLayout) view.findViewById(R.id.rl_share_wx_cirlcle);
        mShareWeibo = (RelativeLayout) view.findViewById(R.id.rl_share_weibo);
        mShareQQ = (RelativeLayout) view.findViewById(R.id.rl_share_qq);
        mDouyuFriend = (RelativeLayout) view.findViewById(R.id.rl_share_douyu);

        setContentView(view);
    }

    // 分享渠道
    private void showShareType() {
        // Rows are only ever made visible here, never hidden. A channel that was not requested
        // keeps whatever visibility the layout gives it.
        if (mShareWay.size() > 0) {
            if (mShareWay.get(WEIXIN)) {
                mShareWeixin.setVisibility(View.VISIBLE);
            }
            if (mShareWay.get(QQ)) {
                mShareQQ.setVisibility(View.VISIBLE);
            }
            if (mShareWay.get(DOUYU_FRIEND)) {
                mDouyuFriend.setVisibility(View.VISIBLE);
            }
            if (mShareWay.get(WEIXIN_CIRCLE)) {
                mShareWeixinFriends.setVisibility(View.VISIBLE);
            }
            if (mShareWay.get(WEIBO)) {
                mShareWeibo.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mShareWeixin.setOnClickListener(this);
        mShareWeixinFriends.setOnClickListener(this);
        mShareWeibo.setOnClickListener(this);
        mShareQQ.setOnClickListener(this);
        mDouyuFriend.setOnClickListener(this);
        setOnDismissListener(this);
    }

    /**
     * 设置分享配置
     *
     * @param shareTitle shareTitle
     * @param shareContent shareContent
     * @param shareUrl shareUrl
     * @param shareImageUrl shareImageUrl
     */
    public void setShareConfig(String shareTitle, String shareContent, String shareUrl, String shareImageUrl) {
        if (mShareModule != null) {
            mShareModule.setTitle(shareTitle);
            mShareModule.setContent(shareContent);
            mShareModule.setImageUrl(shareImageUrl);
            mShareModule.setUrl(shareUrl);
        }
    }

    /**
     * 设置分享渠道
     *
     * @param type shareType
     * @return the Share Dialog
     */
    public ShareDialog withShareType(int type) {
        // Returns this so calls can be chained, e.g.
        // withShareType(WEIXIN).withShareType(QQ).showShareUI().
        mShareWay.put(type, true);
        return this;
    }

    public void showShareUI() {
        // show() must come first: the first show runs onCreate, which inflates the rows that
        // showShareType changes.
        show();
        showShareType();
    }

    public void performShare(String platformName, String shareUrl) {
        if (mShareModule != null) {
            // The URL passed here replaces any URL from setShareConfig before the module shares to
            // the named platform.
            mShareModule.setUrl(shareUrl);
            mShareModule.performShare(platformName);
        }
    }
    public String getShareUrl() {
        return mShareModule.getUrl();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel closes the sheet before the debounce check, so it is never blocked. It still goes
        // through isRepeatClick below, which records the tap time.
        if (id == R.id.tv_share_cancel) {
            dismiss();
        }
        // A channel tap does nothing when the module is null or when the tap counts as a repeat.
        if (mShareModule != null && !isRepeatClick()) {
            // 微信好友
            if (id == R.id.rl_share_weixin) {
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onItemClick(WEIXIN);
                }
                dismiss();
            } else if (id == R.id.rl_share_wx_cirlcle) {// 微信朋友圈
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onItemClick(WEIXIN_CIRCLE);
                }
                dismiss();
            } else if (id == R.id.rl_share_weibo) {// 微博
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onItemClick(WEIBO);
                }
                dismiss();
            } else if (id == R.id.rl_share_qq) {// QQ
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onItemClick(QQ);
                }
                dismiss();
            } else if (id == R.id.rl_share_douyu) {// 斗鱼好友
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onItemClick(DOUYU_FRIEND);
                }
                dismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Requested channels are forgotten on every dismissal. A later showShareUI without new
        // withShareType calls reveals no rows, though rows shown before stay visible because
        // nothing hides them.
        mShareWay.clear();
    }

    public void setOnItemClickListener(OnShareItemClickListener onItemClickListener) {
        mOnShareItemClickListener = onItemClickListener;
    }

    public interface OnShareItemClickListener {
        void onItemClick(int type);
    }

    /**
     * Time of the last tap accepted by isRepeatClick, in epoch milliseconds. It is zero before the
     * first tap, so the first tap is always accepted.
     */
    private long mLastOnClickTime;

    public boolean isRepeatClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long timeDiff = currentTimeMillis - mLastOnClickTime;
        // A tap counts as a repeat only when it comes 1 to 799ms after the last accepted tap; a
        // zero or negative gap is accepted. The time is only updated on accepted taps, so taps at
        // 0, 500 and 900ms give accepted, repeat, accepted, because 900 is measured from 0.
        if (0 < timeDiff && timeDiff < 800) {
            return true;
        }
        mLastOnClickTime = currentTimeMillis;
        return false;
    }
}
