/*
 * Keeps its own list of candidates and mirrors it, in the same order, into an ArrayAdapter of
 * display labels, so a list position maps straight back to a candidate. setCandidates may come
 * before the view exists: refresh does nothing while the adapter is null, and onCreateView calls
 * it once the adapter is made. Each tap or long press passes the candidate at that position to the
 * listener.
 */
package com.dy.live.widgets.linkpk;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of anchors waiting to link with this anchor. A tap links with the candidate
 * (operator type 0), a long press removes it from the queue (type 1).
 */
public class LinkMicChooseFragment extends Fragment {

    public interface LinkPkCandidateSelectedListener {
        void onCandidateSelected(LinkPkUserInfo linkPkUserInfo, int operatorType);
    }

    /**
     * Filled by copying from the list given to setCandidates, so later changes to the caller's
     * list do not reach the rows.
     */
    private final List<LinkPkUserInfo> candidates = new ArrayList<>();
    private LinkPkCandidateSelectedListener listener;
    private ArrayAdapter<String> adapter;

    public void setCandidateSelectedListener(LinkPkCandidateSelectedListener listener) {
        this.listener = listener;
    }

    public void setCandidates(List<LinkPkUserInfo> list) {
        candidates.clear();
        if (list != null) {
            candidates.addAll(list);
        }
        refresh();
    }

    public int getCandidateCount() {
        return candidates.size();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position, 0);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                select(position, 1);
                // Consuming the long press keeps ListView from also firing the click, so one
                // gesture sends type 1 only.
                return true;
            }
        });
        refresh();
        return listView;
    }

    private void select(int position, int operatorType) {
        // With no listener, or a position beyond the current candidates, the choice is dropped
        // without a callback.
        if (listener != null && position < candidates.size()) {
            listener.onCandidateSelected(candidates.get(position), operatorType);
        }
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (LinkPkUserInfo info : candidates) {
            // The label is the nickname, or the room id when the nickname is null; an empty
            // nickname still wins over the room id.
            adapter.add(info.getNn() == null ? info.getRoomId() : info.getNn());
        }
        adapter.notifyDataSetChanged();
    }
}
