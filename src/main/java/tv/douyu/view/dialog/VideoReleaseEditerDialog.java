/*
 * Bottom-anchored sheet with share, edit, delete and cancel rows for one released video held in
 * videoBean. All four rows share one click listener, and every tap dismisses the sheet before
 * acting. Share and a completed delete hand the video back through VideoEditerDelegate. Delete is
 * refused while the transcoding status is 91; otherwise it asks for confirmation in an alert
 * created on first use. In local mode confirmation calls onDelete directly; otherwise a loading
 * dialog covers the server delete request, and onDelete fires only on success.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.model.bean.MyVideoReleaseBean;

/**
 * 视频发布编辑弹窗
 */
public class VideoReleaseEditerDialog extends Dialog {

    public interface VideoEditerDelegate {
        void onShare(MyVideoReleaseBean myVideoBean);

        void onDelete(MyVideoReleaseBean myVideoBean);
    }

    private MyVideoReleaseBean videoBean;
    private VideoEditerDelegate delegate;

    private TextView shareText;
    private TextView editText;
    private TextView deleteText;
    private TextView cancelText;
    private View line1;
    private View line2;

    private MyAlertDialog deleteDialog;
    private LoadingDialog loadingDialog;

    /**
     * 是否同时在服务器中删除视频
     */
    private boolean deleteRemotely = true;

    /**
     * initViews runs in the constructor, so the row views exist before setLocalMode or
     * hideEditButton is called.
     */
    public VideoReleaseEditerDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public VideoReleaseEditerDialog(Context context) {
        this(context, R.style.setting_birthday_dialog);
    }

    public void setVideoBean(MyVideoReleaseBean videoBean) {
        this.videoBean = videoBean;
    }

    public void setDelegate(VideoEditerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Gravity and window animation are set on the window before the content view is attached,
     * which anchors the sheet to the bottom edge.
     */
    private void initViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);

        View view = getLayoutInflater().inflate(R.layout.dialog_video_release_editer, null);

        shareText = (TextView) view.findViewById(R.id.tv_video_share);
        editText = (TextView) view.findViewById(R.id.tv_video_editer);
        deleteText = (TextView) view.findViewById(R.id.tv_video_delete);
        cancelText = (TextView) view.findViewById(R.id.tv_video_cancel);
        line1 = view.findViewById(R.id.v_line1);
        line2 = view.findViewById(R.id.v_line2);

        shareText.setOnClickListener(clickListener);
        editText.setOnClickListener(clickListener);
        deleteText.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);

        setContentView(view);
    }

    /**
     * Clearing deleteRemotely makes confirmation skip the server request. Nothing in this class
     * sets the flag back to true, so a dialog stays in local mode once switched.
     */
    public void setLocalMode() {
        deleteRemotely = false;
        hideButtons();
    }

    public void hideEditButton() {
        editText.setVisibility(View.GONE);
        line1.setVisibility(View.INVISIBLE);
    }

    private void hideButtons() {
        if (shareText != null) {
            shareText.setVisibility(View.GONE);
        }
        if (editText != null) {
            editText.setVisibility(View.GONE);
        }
        if (line1 != null) {
            line1.setVisibility(View.INVISIBLE);
        }
        if (line2 != null) {
            line2.setVisibility(View.INVISIBLE);
        }
        // Once the share and edit rows are hidden, the delete row gets the
        // selector_bg_white_corner background.
        deleteText.setBackgroundResource(R.drawable.selector_bg_white_corner);
    }

    /**
     * Each branch calls dismiss first, so the sheet is closed even when a toast reports a refused
     * action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_video_share:
                    dismiss();
                    if (delegate != null) {
                        delegate.onShare(videoBean);
                    }

                    break;
                case R.id.tv_video_editer:
                    dismiss();
                    // Edit is refused with a toast when getIs_re_audit returns "1"; otherwise the
                    // branch does nothing beyond the dismiss.
                    if ("1".equals(videoBean.getIs_re_audit())) {
                        ToastUtils.show("审核中无法再次编辑");
                        return;
                    }

                    break;
                case R.id.tv_video_delete:
                    dismiss();
                    // A null videoBean skips the delete flow entirely.
                    if (videoBean != null) {

                        // A transcoding status of 91 blocks deletion with a toast, before any
                        // confirmation is shown.
                        if (videoBean.getTranscodingBean() != null
                                && 91 == videoBean.getTranscodingBean().getStatus()) {
                            ToastUtils.show("剪辑中的视频不能删除");
                            break;
                        }

                        // The alert and its callback are built once and reused. The callback reads
                        // videoBean and deleteRemotely when confirmed, so later setVideoBean or
                        // setLocalMode calls still take effect.
                        if (deleteDialog == null) {
                            deleteDialog = new MyAlertDialog(getContext());
                            deleteDialog.showPositiveButton("确定");
                            deleteDialog.setNegativeText("取消");

                            String confirmMsg = "确定删除视频?";
                            deleteDialog.setMessage(confirmMsg);

                            deleteDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                                @Override
                                public void positiveEvent() {
                                    if (!deleteRemotely) {
                                        if (delegate != null) {
                                            delegate.onDelete(videoBean);
                                        }

                                        return;
                                    }

                                    // The loading dialog is created on first use and is not
                                    // cancelable, so the user cannot close it while the request
                                    // runs.
                                    if (loadingDialog == null) {
                                        loadingDialog = new LoadingDialog(getContext());
                                        loadingDialog.setCancelable(false);
                                    }
                                    if (!loadingDialog.isShowing()) {
                                        loadingDialog.showLoading();
                                    }
                                    // The request sends the hash id, the video id and a fixed "1".
                                    // Either outcome dismisses the loading dialog; only success
                                    // notifies the delegate, and failure shows a toast instead.
                                    APIHelper.getInstance().deleteVideo(videoBean.getHashId(), videoBean.getVideoId(), "1",  new DefaultStringCallback() {
                                        @Override
                                        public void onText(String s) {
                                            loadingDialog.dismiss();
                                            if (delegate != null) {
                                                delegate.onDelete(videoBean);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String error, String message) {
                                            loadingDialog.dismiss();
                                            ToastUtils.show("删除视频失败");
                                        }
                                    });

                                }

                                @Override
                                public void negativeEvent() {

                                }
                            });
                        }

                        // The isShowing check keeps the reused alert from being shown twice.
                        if (!deleteDialog.isShowing()) {
                            deleteDialog.show();
                        }
                    }
                    break;
                case R.id.tv_video_cancel:
                    dismiss();
                    break;
            }
        }
    };
}
