/*
 * Shows the viewer's lottery result from the raw end-message JSON in represent, with the view
 * built in code. bindViews decides whether the viewer won using isWinner, then fills the title,
 * prize name and image, and shows the address and share buttons only to a winner; share also needs
 * shareEnabled. Field values come from parsing represent again on each call to field, so the
 * buttons send the values of the current represent at click time. newInstance and the setters
 * store fields first, and the views are bound once they exist.
 */
package com.evmeto.module.lottery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The viewer's lottery result. represent is the lottery end message as JSON (prize_name,
 * prize_img, activity_id and the winners in userlist); uid is the viewer, who has won when a
 * winner carries the same uid. A winner can fill in an address and share; everyone can read the
 * rules.
 */
public class UserLotResultDialog extends DialogFragment {

    public interface DialogServiceListener {
        void onAddressClick(String activity_id);

        void onShareClick(String prize_name);

        void onRuleClick();
    }

    /**
     * Stored only for callers, who read it through getDialogType.
     */
    private int dialogType;
    private String represent;
    private String uid;
    /**
     * Defaults to true, so share shows for a winner unless setShareEnabled(false) is called.
     */
    private boolean shareEnabled = true;
    private DialogServiceListener listener;

    private TextView titleText;
    private TextView prizeText;
    private SimpleDraweeView prizeIv;
    private Button addressBtn;
    private Button shareBtn;

    public static UserLotResultDialog newInstance(int dialogType, String represent, String uid) {
        UserLotResultDialog dialog = new UserLotResultDialog();
        dialog.dialogType = dialogType;
        // Runs before onCreateView, so bindViews returns early here and onViewCreated shows the
        // data.
        dialog.updateData(represent, uid);
        return dialog;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogServiceListener(DialogServiceListener listener) {
        this.listener = listener;
    }

    public void updateData(String represent, String uid) {
        this.represent = represent;
        this.uid = uid;
        bindViews();
    }

    /** Whether a winner may share the result (not offered in full screen). */
    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
        bindViews();
    }

    /** True when the viewer is among the winners of the result. */
    public static boolean isWinner(String represent, String uid) {
        // A missing message or viewer uid counts as not won.
        if (TextUtils.isEmpty(represent) || TextUtils.isEmpty(uid)) {
            return false;
        }
        // uids are compared as strings, so a winner entry {"uid":"42"} matches uid "42". A missing
        // userlist gives false, and null entries are passed over.
        JSONArray users = JSON.parseObject(represent).getJSONArray("userlist");
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (user != null && TextUtils.equals(uid, user.getString("uid"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // The dialog is at least three quarters of the screen width, which is 810 px on a 1080 px
        // screen.
        root.setMinimumWidth(getResources().getDisplayMetrics().widthPixels * 3 / 4);
        titleText = new TextView(getContext());
        root.addView(titleText);
        prizeIv = new SimpleDraweeView(getContext());
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        root.addView(prizeIv, new LinearLayout.LayoutParams(size, size));
        prizeText = new TextView(getContext());
        root.addView(prizeText);
        addressBtn = new Button(getContext());
        addressBtn.setText("填写收货信息");
        addressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // activity_id is read from represent when the button is clicked, so it follows
                    // the latest updateData; it is null when represent is empty or lacks the key.
                    listener.onAddressClick(field("activity_id"));
                }
            }
        });
        root.addView(addressBtn);
        shareBtn = new Button(getContext());
        shareBtn.setText("分享");
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(field("prize_name"));
                }
            }
        });
        root.addView(shareBtn);
        TextView rule = new TextView(getContext());
        rule.setText("抽奖规则");
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRuleClick();
                }
            }
        });
        root.addView(rule);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    private String field(String name) {
        // Parses represent on every call, and a missing key gives null.
        return TextUtils.isEmpty(represent) ? null : JSON.parseObject(represent).getString(name);
    }

    private void bindViews() {
        // titleText stands for all the views; before onCreateView they are all null and only the
        // fields hold the data.
        if (titleText == null) {
            return;
        }
        boolean won = isWinner(represent, uid);
        titleText.setText(won ? "恭喜你中奖了" : "很遗憾，未中奖");
        // A null prize name leaves the text empty.
        prizeText.setText(field("prize_name"));
        String img = field("prize_img");
        // An empty prize_img keeps any image set by an earlier bind.
        if (!TextUtils.isEmpty(img)) {
            prizeIv.setImageURI(img);
        }
        addressBtn.setVisibility(won ? View.VISIBLE : View.GONE);
        // Share needs both a win and shareEnabled, and a viewer who did not win sees neither
        // button.
        shareBtn.setVisibility(won && shareEnabled ? View.VISIBLE : View.GONE);
    }
}
