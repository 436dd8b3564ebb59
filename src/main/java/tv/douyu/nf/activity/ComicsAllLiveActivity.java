/*
 * Shows the hottest live list. onCreate sets the layout, restyles the inherited toolbar with a
 * title and a search button, then places an MZTitleFragment for the configured live category in
 * the container. launch starts the screen from any activity.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import tv.douyu.base.BaseBackActivity;
import com.evmeto.module.base.model.Game;
import com.evmeto.module.search.view.activity.SearchActivity;
import com.dy.comics.ConfigCache;

import tv.douyu.nf.core.bean.ComicsConfig;
import tv.douyu.nf.fragment.mz.secondLevel.MZTitleFragment;

/*观看更多界面*/
public class ComicsAllLiveActivity extends BaseBackActivity {

    @InjectView(R.id.comics_all_live_container)
    RelativeLayout comics_all_live_container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because addLiveFragment targets R.id.comics_all_live_container,
        // which has to exist once this layout is inflated.
        setContentView(R.layout.activity_comicsalllive);
        setToolBarInfo();
        addLiveFragment();
    }

    @Override
    protected void setToolBarInfo() {
        // The base setup runs first, so the title, text size, colour and right icon below override
        // whatever it set.
        super.setToolBarInfo();
        txt_title.setText("最热");
        txt_title.setTextSize(18);
        txt_title.setTextColor(getResources().getColor(R.color.fc_02));
        image_right.setImageResource(R.drawable.icon_all_live_right);
        image_right.setVisibility(View.VISIBLE);
        // The right icon opens SearchActivity instead of performing a toolbar action.
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });
    }

    public static void launch(Activity from) {
        from.startActivity(new Intent(from, ComicsAllLiveActivity.class));
    }

    private void addLiveFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The cached comics config supplies the second-level category id for the live list.
        ComicsConfig config=ConfigCache.getInstance().getComicsConfig();
        Game game=new Game();
        // Only the tag id is filled in on this Game before it is passed to
        // MZTitleFragment.newInstance with false.
        game.setTag_id(config.getLiveCid2());
        // replace removes any fragment already in the container, so the screen holds a single
        // list.
        transaction.replace(R.id.comics_all_live_container, MZTitleFragment.newInstance(game,false));
        transaction.commit();  //保存修改
    }
}
