/*
 * Shows chat messages for the screen-recording live mode in a RecyclerView, on top of the
 * inherited danmu list handling. Messages whose owner id is "0" go to the parent's onNewDanmu. All
 * others are added to this fragment's own list, which is trimmed, redrawn and scrolled to its
 * newest entry.
 */
package com.dy.live.fragment;

import air.tv.douyu.comics.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.dy.live.utils.DUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import tv.douyu.control.adapter.ChatRecycleViewAdapter;
import tv.douyu.model.bean.DyChatBuilder;

public class RecorderScreenDanmuFragment extends DanmuListViewFragment {
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registers with EventBus each time the view is created.
		EventBus.getDefault().register(this);
		return inflater.inflate(R.layout.fragment_danmu_list_recorder_screen, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private static final String DANMU_TYPE_NORMAL = "0";
	private RecyclerView recyclerView;
	private ChatRecycleViewAdapter adapter;
	private TextView emptyView;
	/**
	 * Created with the fragment, so messages survive a view rebuild and the new adapter is
	 * attached to the same list.
	 */
	private ArrayList<DyChatBuilder> chatList = new ArrayList<>();

	private void initViews(View root) {
		recyclerView = (RecyclerView) root.findViewById(R.id.giftList);
		emptyView = (TextView) root.findViewById(R.id.tv_empty_gift);
		adapter = new ChatRecycleViewAdapter(getActivity(), chatList);
		adapter.setShowType(3);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(manager);
		recyclerView.setItemAnimator(null);
		recyclerView.addItemDecoration(new SimpleItemDecoration());
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onNewDanmu(DyChatBuilder chat) {
		// TextUtils.equals returns false for a null owner id, so such chats take the addDanmu
		// path.
		if (TextUtils.equals(DANMU_TYPE_NORMAL, chat.getOwnerId())) {
			super.onNewDanmu(chat);
		} else {
			addDanmu(chat);
		}
	}

	public void addDanmu(DyChatBuilder chat) {
		// Chats that are null or arrive while detached are ignored; the list is capped by
		// DUtils.trimList at 5000 and the adapter redrawn in full before scrolling to the last
		// item.
		if (isAdded() && chat != null) {
			emptyView.setVisibility(View.GONE);
			chatList.add(chat);
			DUtils.trimList(chatList, 5000);
			adapter.notifyDataSetChanged();
			if (recyclerView != null) {
				recyclerView.scrollToPosition(adapter.getItemCount() - 1);
			}
		}
	}

	private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.bottom = DYDensityUtils.dip2px(1.0F);
		}
	}

}
