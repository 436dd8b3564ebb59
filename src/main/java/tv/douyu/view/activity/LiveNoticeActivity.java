/*
 * Lets a streamer view and submit a live notice. On create, the injected loading, empty and error
 * views are handed to a LoadViewHelper, and the current notice is fetched. When the save view is
 * tapped, confirmNotice checks the input length and asks for confirmation before submitNotice
 * sends it. Fetch and submit results both pass through showNotice, which shows the current notice
 * and the pending new one with its review status. A toolbar button opens the help page in a web
 * view.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.model.bean.LiveNoticeBean;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.helper.LoadViewHelper;

public class LiveNoticeActivity extends DYSoraActivity implements View.OnClickListener, LoadViewHelper.OnErrorClick {

    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    @InjectView(R.id.et_notice)
    EditText mEtNotice;
    @InjectView(R.id.tv_current_notice)
    TextView mTvCurrentNotice;
    @InjectView(R.id.tv_new_notice)
    TextView mTvNewNotice;

    /**
     * Switches the loading, empty and error views built from the injected fields. onCreate creates
     * it before loadNotice can call hideAll or showError.
     */
    private LoadViewHelper loadViewHelper;
    TextView tvHelp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_notice);
        //用于显示加载的view 包含loading界面，error界面，empty界面
        loadViewHelper = new LoadViewHelper(getActivity(), load_layout, imageViewLoading, textViewMessage, empty_layout
                , empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);
        loadViewHelper.setErrorClickListener(this);
        initViews();
    }

    private void initViews() {
        // Reuses the toolbar button with id btn_manager_follow as the help entry. Its clicks go to
        // onClick like the save view's clicks.
        tvHelp = ButterKnife.findById(toolbar, R.id.btn_manager_follow);
        tvHelp.setVisibility(View.VISIBLE);
        tvHelp.setText(getString(R.string.live_notice_see_help));
        tvHelp.setOnClickListener(this);
        findViewById(com.evmeto.bridge.R.id.tv_save).setOnClickListener(this);

        loadNotice();
    }

    private void loadNotice() {
        APIHelper.getInstance().getLiveNotice(new DefaultCallback<LiveNoticeBean>() {

            @Override
            public void onSuccess(LiveNoticeBean o) {
                showNotice(o);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Hides the loading state once the request ends; on failure, onFailure shows the
                // error view.
                loadViewHelper.hideAll();
            }

            // The inner helper has the same name as the outer method, so it calls the base
            // onSuccess and then reaches the activity's showNotice through the qualified this.
            public void showNotice(LiveNoticeBean bean) {
                super.onSuccess(bean);
                LiveNoticeActivity.this.showNotice(bean);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                loadViewHelper.showError();
            }
        });
    }

    private void showNotice(LiveNoticeBean bean) {
        if (bean == null)
            return;
        mTvNewNotice.setVisibility(View.VISIBLE);
        mTvCurrentNotice.setText(TextUtils.isEmpty(bean.getLastNotice()) ?
                getString(R.string.close_notice_empty) : getString(R.string.live_notice_current) + bean.getLastNotice());
        mTvNewNotice.setText(TextUtils.isEmpty(bean.getNewNotice()) ?
                "" : getString(R.string.live_notice_new) + bean.getNewNotice());
        // Status "1" hides the new-notice line. Status "0" appends the reviewing text and status
        // "2" appends the review-failed text. Any other value leaves the line as it was set above.
        if (TextUtils.equals("0", bean.getNewStatus()))
            mTvNewNotice.append(getString(R.string.live_notice_reviewing));
        else if (TextUtils.equals("2", bean.getNewStatus()))
            mTvNewNotice.append(getString(R.string.live_notice_review_fail));
        else if (TextUtils.equals("1", bean.getNewStatus()))
            mTvNewNotice.setVisibility(View.GONE);
    }

    /**
     * A successful submit redraws both notice lines from the returned bean. A failure shows the
     * server's message as a toast.
     */
    private void submitNotice(String notice) {
        APIHelper.getInstance().submitLiveNotice(notice, new DefaultCallback<LiveNoticeBean>() {

            @Override
            public void onSuccess(LiveNoticeBean data) {
                showNotice(data);
            }

            public void showNotice(LiveNoticeBean bean) {
                super.onSuccess(bean);
                LiveNoticeActivity.this.showNotice(bean);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show((CharSequence) msg);
            }
        });
    }

    @Override
    public void setOnErrorOnback() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.tv_save:
                confirmNotice();
                break;
            case R.id.btn_manager_follow:
                H5WebActivity.start(this, APIHelper.getInstance().getLiveNoticeHelpUrl());
                break;
        }
    }

    private void confirmNotice() {
        final String notice = mEtNotice.getText().toString();
        // Empty input passes this check and goes to the dialog. Lengths 1 to 4 are rejected, so
        // "abc" (length 3) only shows the too-short toast.
        if (notice.length() > 0 && notice.length() < 5) {
            ToastUtils.show((CharSequence) getString(R.string.live_notice_short_toast));
            return;
        }
        MyAlertDialog dialog = new MyAlertDialog(getContext());
        dialog.showPositiveButton(getResources().getString(R.string.dialog_ok));
        dialog.setNegativeText(getResources().getString(R.string.dialog_cancel));
        dialog.setMessage((CharSequence) getString(R.string.live_notice_confirm_text));
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

            @Override
            public void positiveEvent() {
                // The notice is captured when the dialog opens, so edits made while it is open are
                // not sent.
                submitNotice(notice);
            }

            @Override
            public void negativeEvent() {

            }
        });
        dialog.show();
    }
}
