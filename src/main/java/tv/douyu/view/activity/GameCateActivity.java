/*
 * Shows a grid of game categories taken from the intent's "title" and "gameList" extras, with
 * pull-to-refresh turned off. Tapping an item only records an analytics dot with the title,
 * position and tag id; no navigation happens here.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.GameCateAdapter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GameBean;

/**
 * 分类列表页
 */
public class GameCateActivity extends DYSoraActivity {

    private List<GameBean> gameList;
    private GameCateAdapter adapter;

    @InjectView(R.id.main)
    PullToRefreshGridView pullToRefreshGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_cate);
        initViews();
    }

    private void initViews() {

        // The grid content comes fixed from the intent, so there is nothing to refresh by pulling.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        Intent intent = getIntent();
        final String title = intent.getStringExtra("title");
        setTxt_title(title);
        gameList = (List<GameBean>) intent.getSerializableExtra("gameList");
        adapter = new GameCateAdapter(gameList);
        pullToRefreshGridView.setAdapter(adapter);
        pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes gameList directly because the adapter is built on that same
                // list. A null entry skips the dot.
                GameBean gameBean = gameList.get(position);
                if (gameBean != null) {
                    PointManager.getInstance().dot("click_class_tag|page_home", DotUtil.getClassPosTidJson(title, position, gameBean.getTag_id()));
                }
            }
        });
    }

}
