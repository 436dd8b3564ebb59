/*
 * Keeps the server's settings in accessSet and the working list of specific users in users, and
 * renders both through bind, which does nothing until createView has built the widgets. The
 * setters may be called before or after the view exists. accessPending makes the admin box and
 * level field take the server values once per setAccessSet or view creation, so rebinding after a
 * user is added or removed doesn't undo edits. A search result becomes pendingUser, and
 * onUserAdded or onUserNotAdded settles it.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evmeto.module.enjoyplay.quiz.data.QuizAccessSet;
import com.evmeto.module.enjoyplay.quiz.data.QuizRoomInfo;
import com.evmeto.module.enjoyplay.quiz.data.QuizSpecificUser;
import com.evmeto.module.enjoyplay.quiz.data.QuizStartAuthority;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's settings of who may start a quiz: room admins (on/off), a level limit, and specific
 * users found by nickname. The listener makes the requests; the dialog keeps the chosen users.
 */
public class QuizAnchorAccessSetDialog extends QuizBaseDialog {

    public interface OnAccessListener {
        void onLevelChange(String type, String level);

        void onSave(String admin, String val, List<QuizSpecificUser> list);

        void onSearch(String userId);

        void onSelectUser(String userId);

        void onShowTip();
    }

    private OnAccessListener accessListener;
    private QuizAccessSet accessSet;
    private boolean accessPending;
    /**
     * This is the list the dialog edits; onSave receives a copy, so later edits don't change what
     * the listener got.
     */
    private final List<QuizSpecificUser> users = new ArrayList<>();
    private QuizSpecificUser pendingUser;
    private CheckBox adminBox;
    private EditText levelInput;
    private LinearLayout userLayout;
    private LinearLayout resultLayout;

    public static QuizAnchorAccessSetDialog newInstance(QuizRoomInfo roomInfo, QuizStartAuthority authority) {
        return new QuizAnchorAccessSetDialog();
    }

    public void setOnAccessListener(OnAccessListener listener) {
        accessListener = listener;
    }

    /** The settings as the server now holds them. */
    public void setAccessSet(QuizAccessSet set) {
        accessSet = set;
        accessPending = true;
        // A set without a user list leaves the current users as they are.
        if (set != null && set.getUsers() != null) {
            users.clear();
            users.addAll(set.getUsers());
        }
        bind();
    }

    /** A user found by the search; picking it asks to add the user. */
    public void setSearchResult(QuizSpecificUser user) {
        // The user is stored even before the view exists, but a row is drawn only when
        // resultLayout is there; null clears the row.
        pendingUser = user;
        if (resultLayout == null) {
            return;
        }
        resultLayout.removeAllViews();
        if (user != null) {
            addText(resultLayout, user.getNickname(), v -> { if (accessListener != null) accessListener.onSelectUser(user.getNickname()); });
        }
    }

    public void onUserAdded(String uid) {
        // The user is appended only when the given id equals the pending user's nickname; a user
        // already in the list is appended again.
        if (pendingUser != null && TextUtils.equals(pendingUser.getNickname(), uid)) {
            users.add(pendingUser);
        }
        pendingUser = null;
        // The search row and pendingUser are cleared either way, and then the user list is
        // redrawn.
        setSearchResult(null);
        bind();
    }

    public void onUserNotAdded(String uid) {
        pendingUser = null;
        setSearchResult(null);
    }

    @Override
    public int getLayoutId(boolean isPortrait) {
        return 0;
    }

    @Override
    protected View createView(Context context) {
        LinearLayout root = column(context);
        adminBox = new CheckBox(context);
        adminBox.setText("房管可发起竞猜");
        root.addView(adminBox);
        levelInput = new EditText(context);
        levelInput.setHint("等级限制");
        root.addView(levelInput);
        // Sends type "1" and the level text as typed, which may be empty.
        addText(root, "更改等级限制", v -> { if (accessListener != null) accessListener.onLevelChange("1", levelInput.getText().toString()); });
        final EditText search = new EditText(context);
        search.setHint("搜索昵称");
        root.addView(search);
        // An empty search field sends nothing.
        addText(root, "搜索", v -> { if (accessListener != null && search.length() > 0) accessListener.onSearch(search.getText().toString()); });
        resultLayout = new LinearLayout(context);
        resultLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(resultLayout);
        userLayout = new LinearLayout(context);
        userLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(userLayout);
        addText(root, "特定用户说明", v -> { if (accessListener != null) accessListener.onShowTip(); });
        addText(root, "保存", v -> {
            if (accessListener != null) accessListener.onSave(adminBox.isChecked() ? "1" : "0", levelInput.getText().toString(), new ArrayList<>(users));
        });
        // Set so that a set received before the view existed is applied to the new widgets.
        accessPending = true;
        bind();
        return root;
    }

    private void bind() {
        if (userLayout == null) {
            return;
        }
        if (accessSet != null && accessPending) {
            accessPending = false;
            adminBox.setChecked(TextUtils.equals("1", accessSet.getIs_admin()));
            levelInput.setText(accessSet.getLevel());
        }
        userLayout.removeAllViews();
        for (final QuizSpecificUser user : users) {
            // Removes the captured object and rebuilds every row; accessPending is false by then,
            // so the admin box and level field keep their edits.
            addText(userLayout, user.getNickname() + "  ×", v -> { users.remove(user); bind(); });
        }
    }
}
