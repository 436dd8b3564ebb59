package com.evmeto.message.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.message.MessageHelper;
import com.evmeto.message.R;
import com.evmeto.message.module.ConversationModule;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM page shown inside a host screen; it registers with FragmentRouter while it is alive. It lists the
 * conversations the IM service has delivered (each partner with its unread count), or says there are none;
 * opening one reads it and opens its chat page.
 */
public class MessageFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentRouter.getInstance().push(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> peers = new ArrayList<>(ConversationModule.getInstance().getConversations().keySet());
        final List<String> rows = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows);
        showRows(peers, rows);
        FrameLayout page = new FrameLayout(getContext());
        ListView list = new ListView(getContext());
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        // opening a conversation reads its messages and opens the chat with its partner
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConversationModule.getInstance().setReadMessage(peers.get(position));
                showRows(peers, rows);
                adapter.notifyDataSetChanged();
                MessageHelper.startChatPage(peers.get(position));
            }
        });
        TextView empty = new TextView(getContext());
        empty.setId(android.R.id.empty);
        empty.setText(R.string.empty_message);
        list.setEmptyView(empty);
        page.addView(list);
        page.addView(empty);
        return page;
    }

    /** A row a conversation: the partner's name (its IM id while it holds no message), its unread count and its last text. */
    private static void showRows(List<String> peers, List<String> rows) {
        rows.clear();
        for (String peer : peers) {
            TIMMessage last = ConversationModule.getInstance().getLastMessage(peer);
            rows.add((last == null ? peer : last.getSenderProfile().getNickName()) + " (" + ConversationModule.getInstance().getConversations().get(peer) + ")"
                    + (last != null && last.getElement(0) instanceof TIMTextElem ? ": " + ((TIMTextElem) last.getElement(0)).getText() : ""));
        }
    }

    @Override
    public void onDestroy() {
        FragmentRouter.getInstance().remove(this);
        super.onDestroy();
    }
}
