/*
 * The constructor makes one centred TextView cell for each emoji that GameEmojiManager reports, in
 * a six-column grid of 44 dp squares. A tap sends the emoji's index through the chat presenter and
 * passes the same index to the listener. Both the presenter and the listener are optional and set
 * after construction, and each is used only if present.
 */
package com.evmeto.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.evmeto.game.bean.GameEmojiManager;
import com.evmeto.game.presenter.ChatPresenter;

/**
 * The emoticon panel of a 1v1 game: tapping one sends it to the opponent (through the chat
 * presenter) and tells the listener its index so it can be shown on this side.
 */
public class GameLittleEmojiView extends GridLayout {
    private OnEmojiListener emojiListener;
    private ChatPresenter mChatPresenter;

    public interface OnEmojiListener {
        void onEmoji(int index);
    }

    public GameLittleEmojiView(Context context) {
        this(context, null);
    }

    public GameLittleEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(6);
        // Converts 44 dp to pixels, e.g. 132 px at density 3.
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < GameEmojiManager.getEmojiCount(); i++) {
            // A final copy of the loop index, for the click listener to capture.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(GameEmojiManager.getEmojiName(i));
            item.setTextSize(24);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each target is checked on its own, so without a presenter the listener is
                    // still told, and the other way round.
                    if (mChatPresenter != null) {
                        mChatPresenter.sendEmoticonReq(index);
                    }
                    if (emojiListener != null) {
                        emojiListener.onEmoji(index);
                    }
                }
            });
            // GridLayout.LayoutParams wrapping a fixed size, so every cell is the same square.
            addView(item, new LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
        }
    }

    public void setEmojiListener(OnEmojiListener listener) {
        emojiListener = listener;
    }

    public void setmChatPresenter(ChatPresenter chatPresenter) {
        mChatPresenter = chatPresenter;
    }
}
