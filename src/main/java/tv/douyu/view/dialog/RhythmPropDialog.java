package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.douyu.control.adapter.CommonRhythmRecyclerAdapter;
import tv.douyu.model.bean.CommonRhythmBean;
import tv.douyu.model.bean.PropBean;

/**
 * Rhythm prop: the user picks one of the server's rhythm words, or types one in the last
 * (custom) row, and sends the prop with it. A custom word goes as the default sign ("0" with
 * the word as custom name); a listed word goes by its id.
 */
public class RhythmPropDialog extends Dialog {

    /** Id of the custom row, the last row of the server's list. */
    public static final String CUSTOM_RHYTHM_ID = "0";

    public interface OnSendBtnClickedListener {
        /**
         * @param isDefalutSign true for the custom row
         * @param signature     id of the chosen rhythm
         * @param customName    the chosen word
         * @param pos           1-based row of the chosen rhythm
         */
        void onSendBtnClicked(boolean isDefalutSign, String signature, String customName, String pos);
    }

    private final List<CommonRhythmBean> rhythms;
    private OnSendBtnClickedListener listener;
    private String chosenId = "";
    private String chosenWord = "";

    public RhythmPropDialog(Context context, boolean vertical, PropBean.PropInfoBean propInfo,
                            List<CommonRhythmBean> rhythms, String gx) {
        super(context, R.style.AudioUserDialogStyle);
        this.rhythms = rhythms;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(propInfo == null ? "" : propInfo.getPropName());
        content.addView(title);
        if (!TextUtils.isEmpty(gx)) {
            TextView tip = new TextView(context);
            tip.setText(context.getString(R.string.rhythm_prop_broadcast_info) + " " + gx);
            content.addView(tip);
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        CommonRhythmRecyclerAdapter adapter = new CommonRhythmRecyclerAdapter(context, rhythms, vertical);
        adapter.setOnChooseRhythmListener(new CommonRhythmRecyclerAdapter.OnChooseRhythmListener() {
            @Override
            public void onRhythmChosen(String id, String word) {
                chosenId = id;
                chosenWord = word;
            }

            @Override
            public void onInputChanged(EditText editText) {
                if (TextUtils.equals(chosenId, CUSTOM_RHYTHM_ID)) {
                    chosenWord = editText.getText().toString();
                }
            }

            @Override
            public void onInputCleared() {
            }
        });
        list.setAdapter(adapter);
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button send = new Button(context);
        send.setText(R.string.rhythm_prop_use);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClicked();
            }
        });
        content.addView(send);
        setContentView(content);
    }

    public void setOnSendBtnClickedListener(OnSendBtnClickedListener listener) {
        this.listener = listener;
    }

    /** Nothing chosen, or an empty custom word: nothing is sent and the dialog stays. */
    void onSendClicked() {
        if (TextUtils.isEmpty(chosenId) || TextUtils.isEmpty(chosenWord == null ? null : chosenWord.trim())) {
            return;
        }
        int pos = 0;
        for (int i = 0; rhythms != null && i < rhythms.size(); i++) {
            if (TextUtils.equals(rhythms.get(i).getId(), chosenId)) {
                pos = i + 1;
                break;
            }
        }
        if (listener != null) {
            listener.onSendBtnClicked(TextUtils.equals(chosenId, CUSTOM_RHYTHM_ID), chosenId, chosenWord, String.valueOf(pos));
        }
        dismiss();
    }
}
