/*
 * Shows the prize name and a single count line, and opens a four-item menu on any tap whose
 * choices go to the listener. initAll stores the start message, data text and status, while
 * setGiftNum and setJoinNum each store their counter and rewrite the whole count line. Every
 * dialog is a new AlertDialog built on each call and skipped while the activity is finishing. The
 * package-level static helpers field, showResult and winners parse the start and end messages with
 * fastjson and are shared with AcEllotstartView. stopAll clears the message data and counters but
 * keeps the status and join type.
 */
package com.evmeto.module.lottery.components.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.module.lottery.util.CommonUtils;

/**
 * The anchor's view of a running lottery (command or gift type): prize, gifts received and
 * viewers joined. Clicking it offers ending the lottery, its details, the rules and the history;
 * ending is confirmed first and then reported as a lottery switch to off.
 */
public class AcLotingView extends RelativeLayout {

    /**
     * The first four callbacks match the menu items in order, while onLotSwitch is reported only
     * by the end confirmation dialog.
     */
    public interface AclotClickListener {
        void onEndLotClick();

        void onDetailClick();

        void onLotSwitch(boolean isOpen);

        void onRuleClick();

        void onHistoryClick();
    }

    private final TextView titleText;
    private final TextView countText;
    private AclotClickListener listener;
    private String startJson;
    private String raftData;
    private int status;
    private int giftNum;
    /**
     * Stored by setGiftNum and only handed back through getJoinType; it does not change the text
     * shown.
     */
    private int joinType;
    private int joinNum;

    public AcLotingView(Context context) {
        this(context, null);
    }

    public AcLotingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        countText = new TextView(context);
        layout.addView(titleText);
        layout.addView(countText);
        addView(layout);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
    }

    public void setOnLotEndClickListener(AclotClickListener listener) {
        this.listener = listener;
    }

    /** startJson: the lottery start message; raftData: the lottery's data text; status: its state. */
    public void initAll(String startJson, String raftData, int status) {
        this.startJson = startJson;
        this.raftData = raftData;
        this.status = status;
        titleText.setText(field(startJson, "prize_name"));
        // initAll does not reset the counters, so the count line right after it still shows the
        // joinNum and giftNum set earlier.
        updateCount();
    }

    public void setGiftNum(int giftNum, int joinType) {
        this.giftNum = giftNum;
        this.joinType = joinType;
        updateCount();
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
        updateCount();
    }

    /**
     * Both counters are written every time, so each setter refreshes the whole line; joinNum 3 and
     * giftNum 12 give "参与人数:3  礼物数:12".
     */
    private void updateCount() {
        countText.setText("参与人数:" + joinNum + "  礼物数:" + giftNum);
    }

    /**
     * Parses the JSON anew on each call; a null or empty json returns "" without parsing, and a
     * missing key or a null value also gives "", so callers can set the text directly.
     */
    static String field(String json, String name) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        String value = JSON.parseObject(json).getString(name);
        return value == null ? "" : value;
    }

    private void showMenu() {
        // No menu is shown without a listener, because every item needs one to act.
        if (listener == null || CommonUtils.isActivityFinishing(getContext())) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setItems(new String[]{"结束抽奖", "抽奖详情", "抽奖规则", "抽奖记录"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in the items array; 0 to 2 are checked explicitly,
                        // and anything else, here only 3, falls through to the history callback.
                        if (which == 0) {
                            listener.onEndLotClick();
                        } else if (which == 1) {
                            listener.onDetailClick();
                        } else if (which == 2) {
                            listener.onRuleClick();
                        } else {
                            listener.onHistoryClick();
                        }
                    }
                }).show();
    }

    /** Asks the anchor to confirm; on yes the lottery is switched off. */
    public void showEndLotDialog(FragmentManager fragmentManager) {
        if (CommonUtils.isActivityFinishing(getContext())) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage("确定结束本次抽奖吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("结束", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Confirming reports through onLotSwitch(false), a different callback
                            // from the menu's onEndLotClick; the cancel button only closes the
                            // dialog.
                            listener.onLotSwitch(false);
                        }
                    }
                }).show();
    }

    public void showAclotDetailDialog(FragmentManager fragmentManager) {
        if (CommonUtils.isActivityFinishing(getContext())) {
            return;
        }
        // The message is the data text on its own line, when there is any, followed by the current
        // count line; with no data text it is only the count line.
        new AlertDialog.Builder(getContext())
                .setTitle(field(startJson, "prize_name"))
                .setMessage((TextUtils.isEmpty(raftData) ? "" : raftData + "\n") + countText.getText())
                .setPositiveButton("确定", null).show();
    }

    /** Shows the winners of the lottery end message endJson. */
    public void showAcLotResultDialog(FragmentManager fragmentManager, String endJson, boolean landscape) {
        showResult(getContext(), endJson);
    }

    /**
     * Static, so the anchor's gift-count view can show the same dialog with only a context; the
     * title comes from prize_name in the end message.
     */
    static void showResult(Context context, String endJson) {
        if (CommonUtils.isActivityFinishing(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(field(endJson, "prize_name"))
                .setMessage(winners(endJson))
                .setPositiveButton("确定", null).show();
    }

    /** Nicknames of the winners in userlist, one per line; "无人中奖" when there are none. */
    static String winners(String endJson) {
        // Given a userlist of [{"nickname":"a"},{"nickname":"b"}], this builds "a\nb"; the newline
        // is added only once the builder already holds text, null entries are skipped, and an
        // entry without a nickname appends the text null.
        StringBuilder sb = new StringBuilder();
        JSONArray users = TextUtils.isEmpty(endJson) ? null : JSON.parseObject(endJson).getJSONArray("userlist");
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (user != null) {
                    sb.append(sb.length() > 0 ? "\n" : "").append(user.getString("nickname"));
                }
            }
        }
        // An empty end message, an absent userlist, or one holding only null entries all leave the
        // builder empty and give "无人中奖".
        return sb.length() == 0 ? "无人中奖" : sb.toString();
    }

    public int getStatus() {
        return status;
    }

    public int getJoinType() {
        return joinType;
    }

    /**
     * The title text, status and join type are left as they are; only the stored data and the two
     * counters are cleared, and the count line is rewritten to zeros.
     */
    public void stopAll() {
        startJson = null;
        raftData = null;
        giftNum = 0;
        joinNum = 0;
        updateCount();
    }
}
