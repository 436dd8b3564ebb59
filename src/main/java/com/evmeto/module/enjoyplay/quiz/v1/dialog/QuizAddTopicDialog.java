/*
 * Three edit fields, prefilled from the given theme when there is one, feed submit. submit checks
 * them, notifies IOnClickEvent and posts them as JSON under the theme's own key names. The latest
 * request is kept in a field so cancelRequest and release can stop it. A reply dismisses the
 * dialog; a failure keeps it open.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.enjoyplay.quiz.QuizAPI;
import com.evmeto.module.enjoyplay.quiz.data.QuizAddBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizThemeBean;
import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.control.api.DefaultStringCallback;

/**
 * Adds a quiz theme (a question and its two options), or edits the one given, and hands the
 * server's answer to IOnResult.
 */
public class QuizAddTopicDialog extends QuizBaseDialog {

    public interface IOnClickEvent {
        void onSubmitClick();
    }

    public interface IOnResult {
        void onResult(QuizAddBean data);
    }

    private QuizThemeBean theme;
    private String roomId;
    private IOnClickEvent clickEvent;
    private IOnResult onResult;
    private RequestCall request;

    public static QuizAddTopicDialog newInstance(QuizThemeBean theme, String roomId, int width, boolean isAnchor) {
        QuizAddTopicDialog dialog = new QuizAddTopicDialog();
        dialog.theme = theme;
        dialog.roomId = roomId;
        return dialog;
    }

    public void setClickEvent(IOnClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    public void setOnResult(IOnResult onResult) {
        this.onResult = onResult;
    }

    @Override
    public int getLayoutId(boolean isPortrait) {
        return 0;
    }

    @Override
    protected View createView(Context context) {
        LinearLayout root = column(context);
        // With no theme all three fields start blank, so the same dialog serves for adding and for
        // editing.
        final EditText themeInput = input(root, "竞猜主题", theme == null ? null : theme.getQuize_theme());
        final EditText firstInput = input(root, "选项一", theme == null ? null : theme.getFirst_option_name());
        final EditText secondInput = input(root, "选项二", theme == null ? null : theme.getSecond_option_name());
        addText(root, "提交", v -> submit(themeInput.getText().toString(), firstInput.getText().toString(), secondInput.getText().toString()));
        return root;
    }

    private static EditText input(LinearLayout parent, String hint, String text) {
        EditText edit = new EditText(parent.getContext());
        edit.setHint(hint);
        edit.setText(text);
        parent.addView(edit);
        return edit;
    }

    private void submit(String title, String first, String second) {
        // Only empty text is refused; text made of spaces passes, because TextUtils.isEmpty checks
        // only the length.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            ToastUtils.show("请填写完整的主题和选项");
            return;
        }
        if (clickEvent != null) {
            // This fires once the fields pass the check and before the request is sent.
            clickEvent.onSubmitClick();
        }
        JSONObject json = new JSONObject();
        json.put("room_id", roomId);
        json.put("quize_theme", title);
        json.put("first_option_name", first);
        json.put("second_option_name", second);
        // A second tap on submit drops the earlier call, so at most one request is pending and
        // tracked for release.
        cancelRequest();
        request = QuizAPI.postByString(json.toJSONString(), new DefaultStringCallback() {
            @Override
            public void onText(String data) {
                super.onText(data);
                QuizAddBean bean;
                try {
                    // An empty or unparsable reply becomes a blank QuizAddBean, so onResult never
                    // receives null.
                    bean = TextUtils.isEmpty(data) ? new QuizAddBean() : JSON.parseObject(data, QuizAddBean.class);
                } catch (Exception e) {
                    bean = new QuizAddBean();
                }
                if (onResult != null) {
                    onResult.onResult(bean);
                }
                // The dialog closes only after a reply; on failure the toast shows and the dialog
                // stays open, so the user can submit again.
                dismissDialog();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show(msg);
            }
        });
    }

    public void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /** Cancels the pending request and lets go of the listeners. */
    public void release() {
        cancelRequest();
        // With the listeners cleared, any later reply finds no one to call.
        clickEvent = null;
        onResult = null;
    }
}
