/*
 * Builds a reply bar with a hint label, a text field whose length is capped on every change, and a
 * send button that passes the current text to an OnSendListener. A TextWatcher keeps mLastInput as
 * the last text within the limit. On overflow it shows a toast and either cuts the text or
 * restores mLastInput. The limit starts at 0, so setWordLimit must be called before typing, or any
 * character overflows to an empty field.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;

public class CustomInputBox extends FrameLayout {

    private View mRootView;
    private TextView mTvHintTarget;
    private EditText mEditInput;

    private int mWordLimit;
    private String mLastInput;
    private OnSendListener mOnSendListener;

    public CustomInputBox(Context context) {
        super(context);
        initView();
    }

    public CustomInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Attached to this layout, so inflate returns this view itself, and openSystemInput's
        // visibility change applies to the whole box.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.yb_view_reply_operator, this, true);
        mTvHintTarget = (TextView) mRootView.findViewById(R.id.tv_comment_target);
        mEditInput = (EditText) mRootView.findViewById(R.id.tv_comment);
        mEditInput.setHint(getResources().getString(R.string.yb_dynamic_reply_ellipsis));
        mEditInput.clearFocus();
        // mTextWatcher is a field initializer, so it has already run by the time the constructor
        // reaches initView and is non-null here.
        mEditInput.addTextChangedListener(mTextWatcher);
        mRootView.findViewById(R.id.bt_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSendListener != null) {
                    // Sends the raw text as it stands; the field is not cleared or trimmed.
                    mOnSendListener.onSend(mEditInput.getText().toString());
                }
            }
        });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = mEditInput.getText();
            // Length counts chars. With a limit of 10, pasting to 12 characters without emoji
            // keeps the first 10; if Util.includeEmoji reports emoji, the last accepted text is
            // restored instead.
            if (editable.length() > mWordLimit) {
                ToastUtil.showMessage(getContext(), getContext().getString(R.string.yuba_post_title_at_most_length,
                        mWordLimit), Toast.LENGTH_SHORT);
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                if (Util.includeEmoji(str)) {
                    String newStr = mLastInput;
                    // setText runs this watcher again, and the shorter text then takes the else
                    // branch and updates mLastInput.
                    mEditInput.setText(newStr);
                } else {
                    String newStr = str.substring(0, mWordLimit);
                    mEditInput.setText(newStr);
                }
                editable = mEditInput.getText();

                int len = editable.length();
                // The cursor is clamped because the replaced text may be shorter than the old
                // selection end.
                if (selEndIndex > len) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
            } else {
                mLastInput = editable.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public EditText getEditInput() {
        return mEditInput;
    }

    public void setWordLimit(int limit) {
        mWordLimit = limit;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setHintBarVisible(int visible) {
        mTvHintTarget.setVisibility(visible);
    }

    public void setHintBarContent(CharSequence charSequence) {
        mTvHintTarget.setText(charSequence);
    }

    public void setInputHint(String hint) {
        mEditInput.setHint(hint);
    }

    /**
     * Makes the box visible, focuses the field and asks the input method to show the soft keyboard
     * for it.
     */
    public void openSystemInput(){
        mRootView.setVisibility(View.VISIBLE);
        mEditInput.requestFocus();
        mEditInput.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditInput, 0);
        }
    }

    /**
     * Hides the soft keyboard using the field's window token; visibility and focus are left
     * unchanged.
     */
    public void closeSystemInput(){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditInput.getWindowToken(), 0);
        }
    }

    public void setOnSendListener(OnSendListener listener) {
        this.mOnSendListener = listener;
    }

    public interface OnSendListener{
        void onSend(String content);
    }

}
