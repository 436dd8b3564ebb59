/*
 * Shows a translucent input page that posts either a comment on a feed or a reply to an existing
 * comment, then hands the created comment back to the caller. The "type" extra picks the mode: "0"
 * means comment, any other number means reply, which also reads the comment id and nickname.
 * Startup configures the input box's hint and word limit and opens the keyboard. Sending checks
 * the network, rejects blank text, shows a loading overlay and posts the content. On success the
 * page sets result 2006 carrying the returned bean and finishes with a fade.
 */
package com.evmeto.yuba.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.widget.CustomInputBox;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 半透明页面,点击其他区域可退出
 */
public class LivingRoomCommentTranslucentActivity extends BaseFragmentActivity {
    /**
     * Word limit passed to CustomInputBox.setWordLimit.
     */
    private static final int MAX_CONTENT_LEN = 140;
    /**
     * True when the "type" extra parses to 0; false puts the page in reply mode.
     */
    private boolean mIsForComment;
    private String mFeedId;
    private String mCommentId;
    private String mCommentName;
    private CustomInputBox mInputBox;
    private View mLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_comment_translucent);
        overridePendingTransition(R.anim.yb_alpha_into_comment, 0);
        initData();
        initView();
        initListener();
    }

    private void initListener() {
        // Clicks on the content root that no child consumes close the keyboard and finish the
        // page.
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        parent.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关闭评论页面
                logger.d("getDecorView getChildAt(0) onClick, finish activity");
                mInputBox.closeSystemInput();
                finish();
            }
        });
        mInputBox.setOnSendListener(new CustomInputBox.OnSendListener() {
            @Override
            public void onSend(String content) {
                // When offline, the send is dropped with a toast and the text stays in the box.
                if (!isNetConnected()) {
                    showToast(getString(R.string.yuba_no_connect_retry_after));
                    return;
                }
                onRelease(content);
            }
        });
    }


    private void initView() {
        mInputBox = (CustomInputBox) findViewById(R.id.et_dynamic_comment_send);
        mLoadingLayout = View.inflate(this, R.layout.yb_view_loading_login, null);
        // Reply mode hints "@nickname"; comment mode uses the string resource hint.
        if (!mIsForComment) {
            mInputBox.getEditInput().setHint(String.format("@%s", mCommentName));
        } else {
            mInputBox.setInputHint(getString(R.string.yuba_reply_i_also_say));
        }
        mInputBox.openSystemInput();
        mInputBox.setWordLimit(MAX_CONTENT_LEN);
    }

    private void initData() {
        Intent intent = getIntent();
        mFeedId = intent.getStringExtra("feed_id");
        // The "type" extra must hold a numeric string; the start methods put "0" or "1". A missing
        // extra makes parseInt throw.
        mIsForComment = Integer.parseInt(intent.getStringExtra("type")) == 0;
        if (!mIsForComment) {
            mCommentId = intent.getStringExtra("comment_id");
            mCommentName = intent.getStringExtra("comment_name");
        }
    }

    @Override
    public void finish() {
        // The fade-out animation is applied on every close, including after a successful send.
        super.finish();
        overridePendingTransition(0, R.anim.yb_alpha_out_comment);
    }

    private void onRelease(String content) {
        // Only the blank check uses the trimmed, newline-stripped copy; the original content is
        // what gets posted. "\n  \n" becomes empty here and triggers the toast.
        String replaceContent = content.trim().replaceAll("\n", "").trim();
        if (TextUtils.isEmpty(replaceContent)) {
            showToast(getString(R.string.yuba_comment_write_something));
            return;
        }
        mInputBox.closeSystemInput();
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", mFeedId);
        String comment;
        if (!mIsForComment) {
            // In reply mode the content is prefixed, so nickname abc and text hi are posted as "回复
            // @abc: hi".
            comment = String.format("回复 @%s: ", mCommentName);
        } else {
            comment = "";
        }
        params.put("content", comment + content);
        HeaderHelper headerHelper = new HeaderHelper();
        String url = "wb/v3/comment";
        // HeaderHelper builds the request headers from the path, the parameters and "POST".
        Map<String, String> header = headerHelper.getHeaderMap(url, params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).commentDynamic(header, params)
                .enqueue(new DefaultCallback<DynamicCommentBean>() {
            @Override
            public void onResponse(DynamicCommentBean bean) {
                // Success removes the overlay, stores the returned comment as the result and
                // closes the page.
                hideLoading();
                showToast(getString(R.string.yuba_comment_comment_success));
                setResult(bean);
                finish();
            }

            @Override
            public void onFailure() {
                // Failure removes the overlay and keeps the page open so the user can send again.
                hideLoading();
                showToast(getString(R.string.yuba_comment_comment_failed));
            }
        });
    }

    private void setResult(DynamicCommentBean bean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("dynamic_comment_live", bean);
        intent.putExtras(bundle);
        // The caller receives result code 2006 with the bean under "dynamic_comment_live".
        setResult(2006, intent);
    }

    private void showLoading() {
        // Adding is posted to the root view, and the try/catch absorbs errors such as adding the
        // reused loading view while it already has a parent.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    getRootView().addView(mLoadingLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void hideLoading() {
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    getRootView().removeView(mLoadingLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 启动评论动态页面
     *
     * @param activity      Activity
     * @param feed_id       动态id
     * @param requestCode   回调参数
     */
    public static void start(Context activity, String feed_id, int requestCode) {
        // Comment mode, type "0". The context is cast to Activity to get a result back, so it must
        // be one.
        Intent intent = new Intent(activity, LivingRoomCommentTranslucentActivity.class);
        intent.putExtra("feed_id", feed_id);
        intent.putExtra("type", "0");
        ((Activity)activity).startActivityForResult(intent, requestCode);
    }

    /**
     * 启动评论动态页面
     *
     * @param fragment      Fragment
     * @param feed_id       动态id
     * @param requestCode   回调参数
     */
    public static void start(Fragment fragment, String feed_id, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), LivingRoomCommentTranslucentActivity.class);
        intent.putExtra("feed_id", feed_id);
        intent.putExtra("type", "0");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动评论动态页面
     *
     * @param fragment      Fragment
     * @param feed_id       动态id
     * @param comment_id    评论id
     * @param comment_name  评论昵称
     * @param requestCode   回调参数
     */
    public static void start(Fragment fragment, String feed_id, String comment_id, String comment_name, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), LivingRoomCommentTranslucentActivity.class);
        intent.putExtra("feed_id", feed_id);
        // Reply mode, type "1", also passes the comment id and nickname used for the hint and the
        // reply prefix.
        intent.putExtra("comment_id", comment_id);
        intent.putExtra("comment_name", comment_name);
        intent.putExtra("type", "1");
        fragment.startActivityForResult(intent, requestCode);
    }
}
