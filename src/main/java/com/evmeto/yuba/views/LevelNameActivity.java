/*
 * Lets the user rename a group's level titles and submit them to the server. Startup reads the
 * group id and the title list from the intent, then builds one row per title, each holding an
 * icon, a divider, a name label, a hidden editor, a spacer and an edit button. A per-row
 * ClickListener switches a row between showing and editing. The shared mLevelName list holds the
 * current titles: the editor's Done action, the edit toggle and updateData write into it and set
 * isEdited. Save and back both run updateData first; save then validates every title before the
 * PUT, and finish asks for confirmation while isEdited is set.
 */
package com.evmeto.yuba.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.ErrorModule;
import com.evmeto.yuba.network.retrofit.BaseCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.DialogUtil;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 等级称号
 */
public class LevelNameActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Extra keys written by start and read back in initLocalData; LEVEL_NAME carries the title
     * list and GROUP_ID the group id.
     */
    public static final String LEVEL_NAME = "levelName";
    public static final String GROUP_ID = "groupId";
    private View mTitleBar;
    private TextView mTitle;
    private Button mSave;
    private ImageView mBack;
    private LinearLayout mLevelContent;
    private static final String TAG = LevelNameActivity.class.getName();
    /**
     * Makes the over-length toast appear once per overflow; it is re-armed only after the text
     * drops below MAX_LEVEL_NAME_COUNT.
     */
    private boolean isShowToast = true;
    private String mGroupId;
    /**
     * Titles indexed by row position in mLevelContent. initView calls size() on it, so the
     * LEVEL_NAME extra must be present.
     */
    private ArrayList<String> mLevelName;
    /**
     * Typing is capped at 4 characters; checkLevelName separately requires 2 to 4 characters
     * before a save.
     */
    private static final int MAX_LEVEL_NAME_COUNT = 4;
    /**
     * One icon per row, picked by row index, so the title list may hold at most 18 entries or
     * initView goes out of bounds.
     */
    private int[] mLevelIcon = new int[]{R.drawable.yb_lv1, R.drawable.yb_lv2
            , R.drawable.yb_lv3, R.drawable.yb_lv4, R.drawable.yb_lv5
            , R.drawable.yb_lv6, R.drawable.yb_lv7, R.drawable.yb_lv8
            , R.drawable.yb_lv9, R.drawable.yb_lv10, R.drawable.yb_lv11
            , R.drawable.yb_lv12, R.drawable.yb_lv13, R.drawable.yb_lv14
            , R.drawable.yb_lv15, R.drawable.yb_lv16, R.drawable.yb_lv17
            , R.drawable.yb_lv18};

    /**
     * Set whenever a stored title really changes and cleared only after a successful save; finish
     * reads it to decide whether to prompt.
     */
    private boolean isEdited = false;   // 是否编辑过名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_level_name);
        // Data must load before initView, because initView iterates mLevelName.
        initLocalData();
        initView();
        initListener();
    }

    private void initLocalData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mGroupId = extras.getString(GROUP_ID);
            mLevelName = extras.getStringArrayList(LEVEL_NAME);
        }
    }

    private void initView() {
        setupImmerse(LevelNameActivity.this);
        mLevelContent = (LinearLayout) findViewById(R.id.ll_level_name_content);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mTitleBar = findViewById(R.id.ll_head_view);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mSave = (Button) findViewById(R.id.bt_right_head);
        mBack.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.yuba_level_name);
        mTitle.setTextSize(16f);
        mSave.setVisibility(View.VISIBLE);
        mSave.setTextSize(14f);
        mSave.setTextColor(getResources().getColor(R.color.white));
        mSave.setText(R.string.yuba_save);

        // Children are added in a fixed order: icon 0, divider 1, name 2, editor 3, spacer 4, edit
        // button 5. updateData and checkData read children 2 and 3 by position, so keep this order
        // when changing the rows.
        for (int i = 0; i < mLevelName.size(); i++) {
            final LinearLayout row = new LinearLayout(LevelNameActivity.this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBackground(getResources().getDrawable(R.drawable.yb_shape_rect_border));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(LevelNameActivity.this, 41));
            boolean isLastChild = i == mLevelName.size() - 1;
            // Every row gets a 14dp top margin and only the last also gets a 14dp bottom margin.
            // With three titles, rows 0 and 1 get 14/0 and row 2 gets 14/14.
            layoutParams.setMargins(0, Util.dip2px(LevelNameActivity.this, 14), 0, Util.dip2px(LevelNameActivity.this, isLastChild ? 14 : 0));

            row.setLayoutParams(layoutParams);
            getLevelIcon(mLevelIcon[i], row);
            getLine(row);
            final EditText editText = new EditText(LevelNameActivity.this);
            final TextView name = new TextView(LevelNameActivity.this);
            final ImageView edit = new ImageView(LevelNameActivity.this);

            name.setText(mLevelName.get(i));
            name.setPadding(Util.dip2px(LevelNameActivity.this, 34),
                    0, 0, 0);
            name.setFocusable(true);
            name.setClickable(true);
            name.setTextSize(14f);
            name.setGravity(Gravity.CENTER_VERTICAL);
            name.setTextColor(getResources().getColor(R.color.gray_4b4b4b));
            // One listener instance serves both the name label and the edit button, so tapping
            // either toggles the same row and shares its isNowEdit flag.
            final ClickListener clickListener = new ClickListener(edit,editText,name);
            name.setOnClickListener(clickListener);
            name.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            row.addView(name);

            editText.setText(mLevelName.get(i));
            editText.setMinWidth(Util.dip2px(LevelNameActivity.this, 100));
            editText.setVisibility(View.GONE);
            editText.setTextSize(14f);
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setMovementMethod(ScrollingMovementMethod.getInstance());
            editText.setSingleLine();
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // On losing focus, the row leaves edit mode and both the editor and the label are
            // reset to the stored title, so text that was never committed is dropped.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        edit.setImageResource(R.drawable.yb_edit);
                        editText.setVisibility(View.GONE);
                        // The list index is the row's position in mLevelContent, which matches
                        // because rows are added in list order.
                        int viewIndex = getViewIndex(editText);
                        editText.setText(mLevelName.get(viewIndex));
                        name.setText(mLevelName.get(viewIndex));
                        name.setVisibility(View.VISIBLE);
                        clickListener.isNowEdit = false;
                    }
                }
            });
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = editText.getText();

                    // Overflow is cut back to the first 4 characters and the cursor is clamped.
                    // Typing "abcde" with the cursor at 5 gives "abcd" with the cursor at 4. The
                    // inner setText fires this watcher again, but at length 4 neither branch runs,
                    // so the recursion stops there.
                    if (editable.length() > MAX_LEVEL_NAME_COUNT) {
                        // toast 第一次字数超了
                        if (isShowToast) {
                            showToast(getString(R.string.yuba_level_name_length));
                            isShowToast = false;
                        }
                        int selEndIndex = Selection.getSelectionEnd(s);
                        String str = s.toString();
                        editText.setText(str.substring(0, MAX_LEVEL_NAME_COUNT));
                        editable = editText.getText();
                        // Get new length
                        int newLen = editable.length();
                        if (selEndIndex > newLen) {
                            selEndIndex = newLen;
                        }

                        // Set the new cursor position
                        editText.setSelection(selEndIndex);
                    }
                    // Dropping to 3 characters or fewer re-arms the toast. At exactly 4 the flag
                    // stays as it is, so the next overflow toasts only after a deletion.
                    if (editable.length() < MAX_LEVEL_NAME_COUNT) {
                        // 如果字数删掉了一个，重开toast开关 避免toast字数超了还在提示
                        isShowToast = true;
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // On Done or Enter, a non-empty trimmed text is stored and the row returns to
                    // the label. Empty text shows the length toast and leaves the editor open. It
                    // returns false, so the default editor handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        String s = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(s)) {
                            // Same row-index lookup as getViewIndex: editor, then its row, then
                            // the row's position in the content layout.
                            LinearLayout parentRow = (LinearLayout) editText.getParent();     //第二层
                            int index = ((LinearLayout) (parentRow.getParent())).indexOfChild(parentRow);
                            if (!mLevelName.get(index).equals(s)) {
                                mLevelName.set(index, s);
                                isEdited = true;
                            }
                            name.setText(s);
                            editText.setVisibility(View.GONE);
                            name.setVisibility(View.VISIBLE);
                        } else {
                            showToast(getString(R.string.yuba_level_name_length));
                        }
                    }
                    return false;
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(Util.dip2px(LevelNameActivity.this, 34), 0, 0, 0);
            editText.setLayoutParams(params);
            row.addView(editText);

            // The zero-width spacer with weight 1 takes the remaining row width, pushing the edit
            // button to the right end.
            View spacer = new View(LevelNameActivity.this);
            spacer.setFocusable(true);
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            viewParams.weight = 1f;
            spacer.setLayoutParams(viewParams);
            row.addView(spacer);

            edit.setScaleType(ImageView.ScaleType.CENTER_CROP);
            edit.setImageResource(R.drawable.yb_edit);
            edit.setFocusable(true);

            edit.setPadding(0, Util.dip2px(LevelNameActivity.this, 12),
                    Util.dip2px(LevelNameActivity.this, 17), Util.dip2px(LevelNameActivity.this, 12));
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params1.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            edit.setLayoutParams(params1);
            edit.setOnClickListener(clickListener);

            row.addView(edit);
            mLevelContent.addView(row);
        }
    }

    /**
     * Commits the editor's untrimmed text into mLevelName at the row's index, marks isEdited only
     * if the value differs, and restores the idle icon and label text. The caller handles
     * visibility and the keyboard.
     */
    private void saveEdited(EditText editText, ImageView edit, TextView name) {
        String after = editText.getText().toString();
        int index = getViewIndex(editText);
        if (!mLevelName.get(index).equals(after)) {
            mLevelName.set(index, after);
            isEdited = true;
        }
        edit.setImageResource(R.drawable.yb_edit);
        name.setText(after);
    }

    /**
     * The view's parent must be a row that is a direct child of mLevelContent; the row's child
     * position is returned as the list index.
     */
    private int getViewIndex(View editText) {
        LinearLayout row = (LinearLayout) editText.getParent();     //第二层
        return ((LinearLayout) (row.getParent())).indexOfChild(row);
    }

    /**
     * Adds a 1dp-wide, full-height divider after the icon.
     */
    private void getLine(LinearLayout row) {
        View view = new View(LevelNameActivity.this);
        view.setBackgroundColor(getResources().getColor(R.color.gray_f3f3f3));
        view.setLayoutParams(new LinearLayout.LayoutParams(Util.dip2px(LevelNameActivity.this, 1), ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(view);
    }

    /**
     * The icon gets 30dp horizontal and 11dp vertical padding inside a wrap-content, full-height
     * slot.
     */
    private void getLevelIcon(int levelIcon, LinearLayout row) {
        ImageView icon = new ImageView(LevelNameActivity.this);
        icon.setImageResource(levelIcon);
        icon.setFocusable(true);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setPadding(Util.dip2px(LevelNameActivity.this, 30), Util.dip2px(LevelNameActivity.this, 11),
                Util.dip2px(LevelNameActivity.this, 30), Util.dip2px(LevelNameActivity.this, 11));
        icon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(icon);
    }


    /**
     * Per-row edit toggle holding that row's button, editor and label. isNowEdit is true while the
     * row is in edit mode; the focus listener also clears it.
     */
    private class ClickListener implements View.OnClickListener {
        private ImageView edit;
        private EditText editText;
        private TextView name;
        boolean isNowEdit = false;

        ClickListener(ImageView edit, EditText editText, TextView name) {
            this.edit = edit;
            this.editText = editText;
            this.name = name;
        }

        @Override
        public void onClick(View v) {
            // First tap enters edit mode: it swaps the icon, shows the editor with the cursor at
            // the end, and opens the keyboard. Second tap commits through saveEdited and hides the
            // keyboard.
            if (!isNowEdit) {
                isNowEdit = true;
                edit.setImageResource(R.drawable.yb_edit_ok);
                name.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                editText.requestFocus();
                editText.setSelection(editText.getText().length());       //光标在最后
                showSoftInput(editText);
            } else {
                isNowEdit = false;
                saveEdited(editText, edit, name);
                edit.setImageResource(R.drawable.yb_edit);
                name.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                hideSoftInputMethod(editText);
            }
        }
    }

    private void showSoftInput(View view) {
        // Opens the keyboard with SHOW_FORCED through SystemUtil.
        SystemUtil.showSoftInput(LevelNameActivity.this, view, InputMethodManager.SHOW_FORCED);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    /**
     * 检测网络
     *
     * @return 是否连接网络
     */
    private boolean isNetworkConnected() {
        // Returns false and shows a retry toast when SystemUtil reports no connection.
        boolean connected = true;
        if (!SystemUtil.isNetworkConnected(LevelNameActivity.this)) {
            connected = false;
            showToast(
                    getString(R.string.yuba_no_connect_retry_after));
        }
        return connected;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Back first commits any open editor, so unsaved typing counts as an edit. The overridden
        // finish may then show the save prompt instead of closing.
        if (i == R.id.iv_back) {
            updateData();
            hideSoftInputMethod(v);
            finish();
        } else if (i == R.id.bt_right_head) {
            updateData();
            if (checkData()) {
                saveLevelName();
            }
        }
    }

    /**
     * Sends the titles as the topic_alias parameter to topic/{group id}/levelAlias. HeaderHelper
     * builds the headers from that path, the parameters and "PUT". A non-200 status goes to
     * ErrorModule and the page stays open. A request failure only toasts.
     */
    private void saveLevelName() {
        if (isNetworkConnected()) {
            Map<String, String> params = new HashMap<>();
            String groupId = mGroupId;
            params.put("topic_alias", getLevelName());
            HeaderHelper headerHelper = new HeaderHelper();
            String url = "topic/{topic_id}/levelAlias".replace("{topic_id}", groupId);
            Map<String, String> map = headerHelper.getHeaderMap(url, params, "PUT");
            RetrofitHelper.getRetrofit().create(APIHelper.class).saveLevelName(map, mGroupId, params)
                    .enqueue(new BaseCallback<HttpResult>() {
                @Override
                public void onResponses(HttpResult responses) {
                    if (responses.status_code != 200) {
                        new ErrorModule().showMessage(responses);
                    } else {
                        // Cleared before finish so the overridden finish closes directly without
                        // the prompt. The updated list is then broadcast under the "name" extra.
                        isEdited = false;
                        showToast(getString(R.string.yuba_level_name_save_success));
                        Intent intent = new Intent("com.evmeto.yuba.levelName");
                        intent.putStringArrayListExtra("name", mLevelName);
                        sendBroadcast(intent);
                        finish();
                    }
                }

                @Override
                public void onFailure() {
                    showToast(getString(R.string.yuba_level_name_save_fail));
                }
            });
        }
    }

    /**
     * Builds a bracketed, comma-separated list of quoted titles. For titles A and B it gives
     * ["A","B"], and an empty list gives [].
     */
    private String getLevelName() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i = 0; i < mLevelName.size(); i++) {
            stringBuilder.append("\"").append(mLevelName.get(i)).append("\"");
            if (i != mLevelName.size() - 1) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append("]");
        return stringBuilder.toString();

    }

    /**
     * 检查称号是否合法
     * 仅限中文长度为2~4
     *
     * @return boolean
     */
    private boolean checkLevelName(String levelName) {
        // Every failing case shows the same length toast. "王" fails at length 1, a 5-character
        // title fails at length 5, and the last step also requires StringUtil.checkNameChinese to
        // accept the title.
        if (TextUtils.isEmpty(levelName)) {
            showToast(getString(R.string.yuba_level_name_length));
            return false;
        } else if (levelName.length() < 2 || levelName.length() > 4) {
            showToast(getString(R.string.yuba_level_name_length));
            return false;
        } else if (!StringUtil.checkNameChinese(levelName)) {
            showToast(getString(R.string.yuba_level_name_length));
            return false;
        } else {
            return true;
        }

    }

    /**
     * Finds the first row whose editor is visible, copies its raw text into mLevelName, marks
     * isEdited on a change, and switches the row back to the label. It stops after that row.
     */
    private void updateData() {
        for (int i = 0; i < mLevelContent.getChildCount(); i++) {
            LinearLayout layout1 = (LinearLayout) mLevelContent.getChildAt(i);

            // Children 2 and 3 are the name label and the editor, by the order set in initView.
            TextView textView = (TextView) layout1.getChildAt(2);
            EditText editText = (EditText) layout1.getChildAt(3);
            if (editText.getVisibility() == View.VISIBLE) {
                String alias = editText.getText().toString();
                if (!mLevelName.get(i).equals(alias)) {
                    mLevelName.set(i, alias);
                    isEdited = true;
                }
                editText.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 检查输入是否合法
     *
     * @return boolean
     */
    private boolean checkData() {
        // Stops at the first invalid title, reopens that row's editor with focus, cursor and
        // keyboard, and returns false. The keyboard is hidden only when every title passes.
        for (int i = 0; i < mLevelName.size(); i++) {
            if (!checkLevelName(mLevelName.get(i))) {
                LinearLayout layout1 = (LinearLayout) mLevelContent.getChildAt(i);

                TextView textView = (TextView) layout1.getChildAt(2);
                EditText editText = (EditText) layout1.getChildAt(3);

                textView.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
                showSoftInput(editText);
                return false;
            }
        }
        hideSoftInputMethod(mLevelContent);
        return true;
    }

    @Override
    public void finish() {
        // With no edits the page closes at once. Otherwise a dialog offers save or discard.
        // Discard calls super.finish directly to avoid reopening this prompt. Save validates and
        // sends, and the success callback closes the page.
        if (!isEdited) {
            super.finish();
        } else {
            DialogUtil.showDialog(LevelNameActivity.this, "", "保存已修改的称号吗？", "保存", "不保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        // not save
                        LevelNameActivity.super.finish();
                    }
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (checkData()) {
                            saveLevelName();
                        }
                    }
                    dialog.dismiss();
                }
            }, false);
        }
    }

    private void hideSoftInputMethod(View view) {
        SystemUtil.hideSoftInput(LevelNameActivity.this, view);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the page start from a non-Activity context. The list and the
     * group id travel as extras under LEVEL_NAME and GROUP_ID.
     */
    public static void start(Context from, String groupId, ArrayList<String> levelName) {
        Intent intent = new Intent(from, LevelNameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle args = new Bundle();
        args.putStringArrayList(LEVEL_NAME, levelName);
        args.putString(GROUP_ID, groupId);
        intent.putExtras(args);
        from.startActivity(intent);
    }

}
