/*
 * Hosts the live room list for one third-level category. start puts the category name and id into
 * the intent, and onCreate copies them into currentCate3. It then sets the layout, shows the name
 * in the toolbar with a search button, and places an MZThirdLevelFragment in the container. The
 * second level comes from the config held by ConfigCache, so that config must be loaded before
 * this screen opens.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.dy.comics.ConfigCache;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.nf.core.bean.ComicsCate3;
import tv.douyu.nf.core.bean.ComicsConfig;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.fragment.mz.thirdLevel.MZThirdLevelFragment;
import com.evmeto.module.search.view.activity.SearchActivity;

public class ComicsZoneLiveActivity extends BaseBackActivity {
    @InjectView(R.id.comics_zone_live_container)
    RelativeLayout comics_zone_live_container;

    private static final String EXTRA_CATE3_NAME = "cate3_name";
    private static final String EXTRA_CATE3_ID = "cate3_id";

    /**
     * Filled from the launching intent in onCreate; the title and fragment read it there.
     */
    private final ComicsCate3 currentCate3 = new ComicsCate3();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Missing extras leave these fields null; the title then shows nothing and the fragment
        // gets a null id.
        currentCate3.setCate3_name(getIntent().getStringExtra(EXTRA_CATE3_NAME));
        currentCate3.setCate3_id(getIntent().getStringExtra(EXTRA_CATE3_ID));
        super.onCreate(savedInstanceState);
        // The layout must be set before the fragment is placed, since
        // R.id.comics_zone_live_container lives in it.
        setContentView(R.layout.activity_comicszonelive);
        setToolBarInfo();
        loadThirdLevelFragment();
    }

    @Override
    protected void setToolBarInfo() {
        super.setToolBarInfo();
        txt_title.setText(currentCate3.getCate3_name());
        txt_title.setTextSize(18);
        txt_title.setTextColor(getResources().getColor(R.color.fc_02));
        // The right-hand toolbar image is made visible here and opens SearchActivity without
        // passing the category.
        image_right.setImageResource(R.drawable.icon_all_live_right);
        image_right.setVisibility(View.VISIBLE);

        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ComicsZoneLiveActivity.this, SearchActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * The category values travel in the intent, so a recreated activity gets them back.
     */
    public static void start(Activity activity, String cate3Name, String cate3Id) {
        Intent intent = new Intent(activity, ComicsZoneLiveActivity.class);
        intent.putExtra(EXTRA_CATE3_NAME, cate3Name);
        intent.putExtra(EXTRA_CATE3_ID, cate3Id);
        activity.startActivity(intent);
    }

    private void loadThirdLevelFragment() {
        Fragment thirdFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // getComicsConfig must return a config here; a null one fails with a NullPointerException
        // on the next line.
        ComicsConfig config = ConfigCache.getInstance().getComicsConfig();
        // The second-level bean takes the live cid2 and its name from the config, with null first
        // and false last; the third-level bean carries this screen's id and name.
        thirdFragment = MZThirdLevelFragment.newInstance(new MZSecondLevelBean(null, config.getLiveCid2(), config.getLiveCate2Name(), false),
                new MZThirdLevelBean(currentCate3.getCate3_id(), currentCate3.getCate3_name()));
        // replace removes whatever fragment the container held, and commit schedules the change on
        // the main thread rather than running it at once.
        transaction.replace(R.id.comics_zone_live_container, thirdFragment);
        transaction.commit();
    }
}
