/*
 * Hosts one video category fragment in a container built in code: show passes the category id as
 * an extra, and onCreate hands it to VideoCateDetailFragment.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.vod.view.fragment.VideoCateDetailFragment;

/**
 * The video topic of a second-level category: the category's video list.
 */
public class CategoryTopicActivity extends DYSoraActivity {
    private static final String KEY_CATE2_ID = "cate2_id";

    public static void show(Context context, String cate2Id) {
        Intent intent = new Intent(context, CategoryTopicActivity.class);
        intent.putExtra(KEY_CATE2_ID, cate2Id);
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id so the fragment manager can attach the fragment to it and find
        // it again after recreation; android.R.id.content + 1 gives a value other than the
        // window's content id.
        container.setId(android.R.id.content + 1);
        setContentView(container);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            String cate2Id = getIntent().getStringExtra(KEY_CATE2_ID);
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), VideoCateDetailFragment.newInstance(null, cate2Id, true))
                    .commitAllowingStateLoss();
        }
    }
}
