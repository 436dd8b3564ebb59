/*
 * Shows one ranking list in a RecyclerView through a QuizRankAdapter, fetched by
 * QuizAPI.getRankList for the room, rank type and period. Those three values are set on the fields
 * and in the arguments, and onCreate reads them back, so a fragment rebuilt by the system keeps
 * them. Only rankType "1" loads by itself in onCreateView; any other type waits for loadData. The
 * adapter asks back for icon and avatar addresses, which pass through to the QuizRankIconListener,
 * or "" when none is set.
 */
package com.evmeto.module.enjoyplay.quiz.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.module.enjoyplay.quiz.QuizAPI;

import java.util.List;

import tv.douyu.control.api.DefaultListCallback;

/**
 * One page of the quiz ranking: rankType "1" is the earnings list, "2" the losses list, over the
 * period given ("1" daily). The first page loads when shown; the other one on loadData.
 */
public class QuizRankFragment extends Fragment implements QuizRankAdapter.QuizRankAdapterListener {

    public interface QuizRankIconListener {
        String getExpLevelIcon(String level);

        String getNobleIcon(String level);

        String getAvatarUrl(String url, String uid);
    }

    private String rankType;
    private String period;
    private String roomId;
    private QuizRankIconListener iconListener;
    /**
     * Context given by the host; the list is created with it when set, else with the inflater's.
     */
    private Context hostContext;
    private QuizRankAdapter adapter;

    public static QuizRankFragment newInstance(String rankType, String period, String roomId) {
        QuizRankFragment fragment = new QuizRankFragment();
        fragment.rankType = rankType;
        fragment.period = period;
        fragment.roomId = roomId;
        // The arguments survive recreation, while the fields set above are lost when the system
        // rebuilds the fragment.
        Bundle args = new Bundle();
        args.putString("rankType", rankType);
        args.putString("period", period);
        args.putString("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            rankType = args.getString("rankType");
            period = args.getString("period");
            roomId = args.getString("roomId");
        }
    }

    public void setIconListener(QuizRankIconListener iconListener) {
        this.iconListener = iconListener;
    }

    public void setContext(Context context) {
        hostContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(hostContext != null ? hostContext : inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // The adapter is told whether this page's rankType is "1".
        adapter = new QuizRankAdapter("1".equals(rankType));
        adapter.setListener(this);
        list.setAdapter(adapter);
        if ("1".equals(rankType)) {
            loadData();
        }
        return list;
    }

    public void loadData() {
        // If called before onCreateView, the reply finds adapter null and is dropped.
        QuizAPI.getRankList(roomId, rankType, period, new DefaultListCallback<QuizRankBean>() {
            @Override
            public void onSuccess(List<QuizRankBean> list) {
                super.onSuccess(list);
                // A null reply leaves the rows already shown.
                if (adapter != null && list != null) {
                    adapter.setData(list, period);
                }
            }
        });
    }

    @Override
    public String getExpLevelIcon(String level) {
        // Each icon lookup returns "" when no icon listener was set.
        return iconListener != null ? iconListener.getExpLevelIcon(level) : "";
    }

    @Override
    public String getAvatarUrl(String url, String uid) {
        return iconListener != null ? iconListener.getAvatarUrl(url, uid) : "";
    }

    @Override
    public String getNobleIcon(String level) {
        return iconListener != null ? iconListener.getNobleIcon(level) : "";
    }
}
