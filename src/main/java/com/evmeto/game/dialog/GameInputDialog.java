package com.evmeto.game.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.evmeto.game.presenter.ChatPresenter;

/**
 * Lets the user type a chat line in a 1v1 game; sending posts it through the chat presenter.
 * Empty lines are not sent.
 */
public class GameInputDialog {
    private final AlertDialog dialog;

    public GameInputDialog(Context context, final ChatPresenter chatPresenter) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        dialog = new AlertDialog.Builder(context)
                .setView(input)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String words = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(words) && chatPresenter != null) {
                            chatPresenter.sendChatReq(words);
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
