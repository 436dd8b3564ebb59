package com.dy.live.fragment;

import air.tv.douyu.comics.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.live.danmu.action.IDanmuChatArea;
import com.dy.live.utils.DUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;

import java.util.ArrayList;

import tv.douyu.control.adapter.ChatRecycleViewAdapter;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.view.eventbus.DanmuConnectEvent;

/**
 * The chat list of the anchor's broadcasting screens. The screen hands every chat line to it
 * through IDanmuChatArea; each line goes through onNewDanmu, which subclasses may route otherwise.
 */
public class DanmuListViewFragment extends Fragment implements IDanmuChatArea {
    private static final int MAX_LINES = 5000;

    public interface Listener {
        void onListTouched();
    }

    private Listener listener;
    private RecyclerView listView;
    private TextView emptyView;
    private ChatRecycleViewAdapter listAdapter;
    private final ArrayList<DyChatBuilder> lines = new ArrayList<>();

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_danmu_list_recorder_screen, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (RecyclerView) view.findViewById(R.id.giftList);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_gift);
        listAdapter = new ChatRecycleViewAdapter(getActivity(), lines);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(listAdapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onListTouched();
                }
                return false;
            }
        });
    }

    /**
     * Lists the line; ignored while the fragment is not added.
     */
    public void onNewDanmu(DyChatBuilder chat) {
        if (!isAdded() || chat == null || listAdapter == null) {
            return;
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        lines.add(chat);
        DUtils.trimList(lines, MAX_LINES);
        listAdapter.notifyDataSetChanged();
        listView.scrollToPosition(listAdapter.getItemCount() - 1);
    }

    @Override
    public void addMessage(DyChatBuilder chatBuilder) {
        onNewDanmu(chatBuilder);
    }

    @Override
    public void addSelfMessage(DyChatBuilder dyChatBuilder) {
        onNewDanmu(dyChatBuilder);
    }

    @Override
    public void addSystemMessage(DyChatBuilder dyChatBuilder) {
        onNewDanmu(dyChatBuilder);
    }

    @Override
    public void show() {
        setVisible(true);
    }

    @Override
    public void hide() {
        setVisible(false);
    }

    @Override
    public boolean isShowing() {
        return getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void setVisible(boolean visible) {
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A message about the danmaku connection (posted on the EventBus to the subclasses that register) is listed as
     * a system line.
     */
    public void onEventMainThread(DanmuConnectEvent event) {
        DyChatBuilder builder = DyChatBuilder.createForStyle(getActivity(), 1);
        builder.appendSystemText(getActivity(), event.getMsg(), DYDensityUtils.dip2px(14), 1);
        onNewDanmu(builder);
    }

    /**
     * A message to all rooms is listed as a system line.
     */
    @Override
    public void showSuperMessage(RoomSuperMessageBean allRoomSuperMsg) {
        if (allRoomSuperMsg == null || getActivity() == null) {
            return;
        }
        DyChatBuilder builder = DyChatBuilder.createForStyle(getActivity(), 1);
        builder.appendSystemText(getActivity(), allRoomSuperMsg.getC(), DYDensityUtils.dip2px(14), 1);
        onNewDanmu(builder);
    }
}
