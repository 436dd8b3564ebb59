/*
 * Shows a fixed grid of game categories that the launching intent passes in, with pull-to-refresh
 * turned off, and tapping a cell hands that category's bean to its own launch method.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.VideoGameCateAdapter;
import tv.douyu.model.bean.VideoGameBean;

public class VideoGameCateActivity extends DYSoraActivity {
	@InjectView(R.id.main) PullToRefreshGridView pullToRefreshGridView;
	private List<VideoGameBean> gameList;
	private VideoGameCateAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_cate);
		initList();
	}

	private void initList() {
		// Pull gestures are turned off because the whole list comes from the intent and is never
		// reloaded.
		pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		Intent intent = getIntent();
		setTxt_title(intent.getStringExtra("title"));
		// The list under "gameList" is shared by the adapter and the click listener, so a grid
		// position indexes straight into it.
		gameList = (List<VideoGameBean>) intent.getSerializableExtra("gameList");
		adapter = new VideoGameCateAdapter(gameList);
		pullToRefreshGridView.setAdapter(adapter);
		pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				final VideoGameBean videoInfoBean = gameList.get(position);
				// A null entry in the passed list is skipped rather than launched.
				if(videoInfoBean!=null){
					videoInfoBean.startActivityForGameBean(getActivity());
				}
			}
		});
	}
}
