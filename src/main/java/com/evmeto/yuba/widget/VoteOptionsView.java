/*
 * Holds the vote options of a post as Option objects in mOptions and draws them as numbered rows
 * with delete buttons, followed by an add row. Every list change goes through updateViews, which
 * removes and reinflates all rows, so the index stored in each delete tag matches the list
 * position. Adding stops at eight entries and deleting stops at two, with a toast when a limit
 * blocks the change. Each edit or list change posts a VoteEditTextChange on EventBus, and
 * getOptions reads the texts back.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.event.VoteEditTextChange;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 发帖选择投票项的view
 */
public class VoteOptionsView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_TITLE_LEN = 15;
    private Context context;
    private ArrayList<Option> mOptions = new ArrayList<>();
    /**
     * Set by a click on the add row so the next rebuild focuses the new last row. It is cleared
     * once used, or when the limit refuses the new row.
     */
    private boolean mAppendOption = false;

    public VoteOptionsView(Context context) {
        this(context, null);
    }

    public VoteOptionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * Adds two empty options and draws them; existing entries are kept.
     */
    public void initOptions(Context context) {
        Option option1 = new Option("");
        Option option2 = new Option("");
        mOptions.add(option1);
        mOptions.add(option2);
        updateViews();
    }

    public void updateOption(ArrayList<String> options) {
        if (options == null) return;
        // Lists with fewer than two entries are ignored, and the current options stay in place.
        if (options.size() < 2) return;
        mOptions.clear();
        for (String option : options) {
            mOptions.add(new Option(option));
        }
        updateViews();
    }

    public void appendOption() {
        if (mOptions == null)
            return;
        // With eight or more options no row is added, and the pending focus request is dropped.
        if (mOptions.size() >= 8) {
            mAppendOption = false;
            ToastUtil.showMessage(context, context.getString(R.string.yuba_post_at_most_eight), Toast.LENGTH_LONG);
        } else {
            Option option = new Option("");
            mOptions.add(option);
            updateViews();
            EventBus.getDefault().post(new VoteEditTextChange());
        }
    }

    public void deleteOption(int index) {
        if (index < 0 || index >= mOptions.size())
            return;
        // Two options is the floor, so deleting then only shows a toast.
        if (mOptions.size() <= 2) {
            ToastUtil.showMessage(context, context.getString(R.string.yuba_post_at_least_two), Toast.LENGTH_LONG);
        } else {
            mOptions.remove(index);
            updateViews();
            EventBus.getDefault().post(new VoteEditTextChange());
        }
    }

    public ArrayList<String> getOptions() {
        // Returns a new list of the current texts in row order; untouched rows give empty strings.
        ArrayList<String> options = new ArrayList<>();
        for (Option option : mOptions) {
            options.add(option.content);
        }
        return options;
    }

    private void updateViews() {
        removeAllViews();

        // The add row is inflated first but attached after all option rows, so it ends the layout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_item_add_vote_option, null);
        root.setOnClickListener(this);
        int size = mOptions.size();
        for (int i = 0; i < size; i++) {
            final Option option = mOptions.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.yb_item_vote_post_option, null);
            final EditText optionEdt = (EditText) view.findViewById(R.id.edt_vote_post_option);
            TextView indexTv = (TextView) view.findViewById(R.id.tv_vote_tab);
            // Numbers are shown 1-based: the row at index 0 reads "1.".
            indexTv.setText(i + 1 + ".");
            ImageView delete = (ImageView) view.findViewById(R.id.iv_vote_post_option_remove);
            final View divide = view.findViewById(R.id.view_divide);
            //假如已经输入就显示
            optionEdt.setText(option.content);
            //监听点击删除
            delete.setTag(i);
            // The tag holds the row position at build time; onClick reads it back for
            // deleteOption.
            delete.setOnClickListener(this);
            //禁止编辑框粘贴功能
            optionEdt.setOnLongClickListener(null);
            // Long click and the selection action mode are disabled, so text cannot be pasted into
            // option fields or copied out of them.
            optionEdt.setLongClickable(false);
            optionEdt.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public void onDestroyActionMode(ActionMode mode) {

                }

                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

            });
            /**
             * 添加选项时，让新添加的选项编辑框获取焦点
             */
            if (mAppendOption && i == mOptions.size() - 1) {
                // Only the last row can be the new one, because appendOption adds at the end.
                optionEdt.requestFocus();
                showSoftInputMethod(optionEdt);
                mAppendOption = false;
            }
            // The last option row hides its divider.
            if (i == mOptions.size() - 1) {
                divide.setVisibility(GONE);
            }
            // The watcher is attached after the row's initial setText, so restoring content
            // neither posts events nor overwrites option.content.
            optionEdt.addTextChangedListener(new TextWatcher() {
                String lastInput;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Captures the text before each change so that an over-long input containing
                    // emoji can be rolled back whole.
                    lastInput = optionEdt.getText().toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = optionEdt.getText();
                    int len = editable.length();
                    // Above 15 UTF-16 units, text without emoji is cut to its first 15 characters,
                    // e.g. 16 typed letters keep the first 15. Text with emoji gets the previous
                    // text back.
                    if (len > MAX_TITLE_LEN) {
                        ToastUtil.showMessage(context, context.getString(R.string.yuba_post_option_at_most_Edit_length), Toast.LENGTH_LONG);
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        //截取新字符串
                        String newStr;
                        if (Util.includeEmoji(str)) {
                            newStr = lastInput;
                        } else {
                            newStr = str.substring(0, MAX_TITLE_LEN);
                        }
                        // setText re-enters this watcher with the shorter text, and its else
                        // branch also stores the content and posts an event.
                        optionEdt.setText(newStr);
                        editable = optionEdt.getText();
                        //新字符串的长度
                        int newLen = editable.length();
                        // The cursor is clamped to the new length, e.g. an end of 16 on a
                        // 15-character text becomes 15.
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(editable, selEndIndex);
                        option.content = newStr;
                    } else {
                        option.content = s.toString();
                    }

                    // Posted on every change, including the nested one caused by setText.
                    EventBus.getDefault().post(new VoteEditTextChange());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            addView(view);
        }
        addView(root);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_vote_post_option_remove) {
            // Tags are boxed Integers set in updateViews.
            int index = (int) v.getTag();
            deleteOption(index);
        } else if (id == R.id.ll_vote_post_add) {
            // mAppendOption must be set before appendOption so that the rebuild it triggers
            // focuses the new row.
            mAppendOption = true;
            appendOption();
        }
    }


    /**
     * Holds one option's text, updated in place by that row's TextWatcher.
     */
    class Option {
        public String content;

        Option(String content) {
            this.content = content;
        }
    }

    private void showSoftInputMethod(final View v) {
        // Posting, even with zero delay, defers showing the keyboard until the current work on the
        // UI thread, including the rebuild, has finished.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtil.showSoftInput(context, v, InputMethodManager.SHOW_FORCED);
            }
        }, 0);
    }

}
