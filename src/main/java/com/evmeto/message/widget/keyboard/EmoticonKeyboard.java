/*
 * Shows a fixed set of emoticon codes as plain text cells in a seven-column grid that fills the
 * panel, and hands the tapped code to the registered callback. The constructor builds the code
 * list once, and the grid's adapter reads from that same list, so a click position indexes
 * straight into mCodes. The current position is only stored for callers; the panel never reads it
 * itself.
 */
package com.evmeto.message.widget.keyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.constant.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * 小表情面板：{@link Const#EMOTION_COUNT}个表情，代码为"[emot:dy001]"..，点击时回调代码与描述
 */
public class EmoticonKeyboard extends RelativeLayout {

    public interface EmoticonDescCallback {
        void onDescCallback(String code, String desc);
    }

    private final GridView mGridView;
    private final List<String> mCodes = new ArrayList<>();
    private EmoticonDescCallback mCallback;
    private int mCurrentPosition;

    public EmoticonKeyboard(Context context) {
        super(context);
        for (int i = 1; i <= Const.EMOTION_COUNT; i++) {
            // %03d pads the index to three digits, so 12 becomes "[emot:dy012]". An EMOTION_COUNT
            // of zero or less leaves the grid empty.
            mCodes.add(String.format("[emot:dy%03d]", i));
        }
        mGridView = new GridView(context);
        mGridView.setNumColumns(7);
        mGridView.setGravity(Gravity.CENTER);
        mGridView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mCodes));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no callback set, a tap does nothing.
                if (mCallback != null) {
                    String code = mCodes.get(position);
                    // The code is passed as both code and description, because this panel keeps no
                    // separate description text.
                    mCallback.onDescCallback(code, code);
                }
            }
        });
        addView(mGridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEmoticonCallback(EmoticonDescCallback callback) {
        this.mCallback = callback;
    }

    public void scrollToPosition(int position) {
        mGridView.setSelection(position);
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public int getItemCount() {
        return mCodes.size();
    }
}
