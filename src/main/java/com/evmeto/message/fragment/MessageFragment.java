package com.evmeto.message.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.module.ConversationModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The IM page shown inside a host screen; it registers with FragmentRouter while it is alive. It lists the
 * conversations the IM service has delivered (each partner with its unread count), or says there are none.
 */
public class MessageFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentRouter.getInstance().push(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> rows = new ArrayList<>();
        for (Map.Entry<String, Long> conversation : ConversationModule.getInstance().getConversations().entrySet()) {
            rows.add(conversation.getKey() + " (" + conversation.getValue() + ")");
        }
        FrameLayout page = new FrameLayout(getContext());
        ListView list = new ListView(getContext());
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        TextView empty = new TextView(getContext());
        empty.setId(android.R.id.empty);
        empty.setText(R.string.empty_message);
        list.setEmptyView(empty);
        page.addView(list);
        page.addView(empty);
        return page;
    }

    @Override
    public void onDestroy() {
        FragmentRouter.getInstance().remove(this);
        super.onDestroy();
    }
}
