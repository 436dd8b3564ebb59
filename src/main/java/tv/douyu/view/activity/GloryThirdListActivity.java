/*
 * Shows a screen with a status-bar spacer, a title and a back button, and hosts a
 * GloryThirdListFragment in a container. show packs tagId, cateId and title into Intent extras.
 * onCreate sets the layout, and setupViews reads those extras back to fill the title and build the
 * fragment. The extra keys written in show and read in setupViews must therefore stay identical.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.module.base.utils.DYStatusBarUtil;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.nf.fragment.GloryThirdListFragment;

public class GloryThirdListActivity extends DYSoraActivity {

    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.back_bt)
    ImageView backBt;
    @InjectView(R.id.status_bar)
    View statusBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glory_third_list);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void setToolBarInfo() {

    }

    /**
     * A back button tap behaves the same as the system back key.
     */
    @OnClick(R.id.back_bt)
    void goBack() {
        onBackPressed();
    }

    @Override
    public void addToolBar(int height) {

    }

    /**
     * Any argument may be null: a null or empty title leaves the layout's title text, and null ids
     * are passed on to GloryThirdListFragment.newInstance as they are.
     */
    public static void show(@NonNull Context context, String tagId,String cateId,String title) {
        Bundle bundle = new Bundle();
        bundle.putString("tagId",tagId);
        bundle.putString("cateId",cateId);
        bundle.putString("title",title);
        Intent intent = new Intent(context, GloryThirdListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void setupViews() {
        // Sizes the spacer to the status bar height so content starts below it;
        // LinearLayout.LayoutParams are used, so the spacer is expected to sit in a LinearLayout.
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DYStatusBarUtil.getStatusBarHeight(getApplicationContext()));
        statusBar.setLayoutParams(statusBarParams);
        // An empty or missing title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            titleText.setText(getIntent().getStringExtra("title"));
        }

        String tagId = getIntent().getStringExtra("tagId");
        String cateId = getIntent().getStringExtra("cateId");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        GloryThirdListFragment hotLiveFragment = GloryThirdListFragment.newInstance(tagId,cateId);
        // The fragment is added only when newInstance returns non-null and the container does not
        // already hold a restored fragment.
        if (hotLiveFragment != null
                && getSupportFragmentManager().findFragmentById(R.id.fragment_container_layout) == null) {
            ft.add(R.id.fragment_container_layout, hotLiveFragment);
            ft.commit();
        }
    }

}
