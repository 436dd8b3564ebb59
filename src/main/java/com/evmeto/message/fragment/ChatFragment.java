/*
 * Builds its layout in code: a list of text rows above an input bar. On creation it opens the
 * conversation named by its arguments, loads up to 50 stored messages, registers with MessageEvent
 * for live messages and marks the conversation read. onDestroyView unregisters and marks it read
 * again. A sent message is added once the send succeeds; an incoming one is added only when its
 * sender is the peer. Only messages whose first element is text get a row.
 */
package com.evmeto.message.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmeto.message.event.MessageEvent;
import com.evmeto.message.module.ConversationModule;
import com.evmeto.message.utils.ToastUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The chat with one user (Const.IM_FRAGMENT_CHAT: its IM id in "uid", the conversation's type in "conversation_type"):
 * the conversation's texts, each with its sender's name, the ones that arrive while it is open too, and a text input
 * whose send goes to that user through the IM service. Its messages are read while it is shown.
 */
public class ChatFragment extends Fragment implements Observer {
    /**
     * The adapter displays this list directly, so each add must be followed by
     * notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Set in onCreateView before any callback or observer can use it.
     */
    private TIMConversation conversation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments bundle must hold both keys; a missing one is passed to getConversation as
        // null.
        conversation = TIMManager.getInstance().getConversation((TIMConversationType) getArguments().getSerializable("conversation_type"),
                getArguments().getString("uid"));
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows);
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getContext());
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the list fill the space the input bar leaves.
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getContext());
        final EditText input = new EditText(getContext());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input sends nothing, but non-empty text is sent untrimmed.
                if (input.getText().toString().trim().isEmpty()) {
                    return;
                }
                TIMTextElem text = new TIMTextElem();
                text.setText(input.getText().toString());
                TIMMessage message = new TIMMessage();
                message.addElement(text);
                conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.showMessage("发送失败");
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                        // The input is cleared only on success, so a failed send keeps the text
                        // for another try.
                        input.setText("");
                        // Own messages are added here, because update only shows messages whose
                        // sender is the peer.
                        show(sent);
                    }
                });
            }
        });
        bar.addView(send);
        page.addView(bar);
        // Loads the last 50 messages asynchronously; their rows appear only when this callback
        // runs.
        conversation.getMessage(50, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.showMessage("服务器开小差了");
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                // newest first
                for (int i = messages.size() - 1; i >= 0; i--) {
                    // Walking backwards adds the oldest first, so the rows read in time order. For
                    // example, [m3, m2, m1] gives rows m1, m2, m3.
                    show(messages.get(i));
                }
            }
        });
        // Registered so that peer messages arriving while the view exists are shown; onDestroyView
        // removes it.
        MessageEvent.getInstance().addObserver(this);
        ConversationModule.getInstance().setReadMessage(conversation.getPeer());
        return page;
    }

    /** A message from the user arrived. */
    @Override
    public void update(Observable o, Object arg) {
        // Arguments that are not TIMMessages, and messages from anyone but this peer, are ignored.
        if (arg instanceof TIMMessage && ((TIMMessage) arg).getSender().equals(conversation.getPeer())) {
            show((TIMMessage) arg);
            // Observers hear a message newest first, so ConversationModule counts it after this: it is read after
            // that, if this page is the screen on top
            getView().post(new Runnable() {
                @Override
                public void run() {
                    // When the fragment is not resumed, the message stays unread.
                    if (isResumed()) {
                        // Asks for the front task only; its top activity is compared with this
                        // fragment's activity below.
                        List<ActivityManager.RunningTaskInfo> top = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                        // An empty result, or another activity on top, leaves the message unread.
                        if (!top.isEmpty() && getActivity().getComponentName().equals(top.get(0).topActivity)) {
                            ConversationModule.getInstance().setReadMessage(conversation.getPeer());
                        }
                    }
                }
            });
        }
    }

    private void show(TIMMessage message) {
        if (message.getElement(0) instanceof TIMTextElem) {
            // Each row has the form "nickname: text"; for example, nickname A and text hi give "A:
            // hi".
            rows.add(message.getSenderProfile().getNickName() + ": " + ((TIMTextElem) message.getElement(0)).getText());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered first, so no update runs once the view is gone. The conversation is then
        // marked read again, which covers the messages shown while it was open.
        MessageEvent.getInstance().deleteObserver(this);
        ConversationModule.getInstance().setReadMessage(conversation.getPeer());
        super.onDestroyView();
    }
}
