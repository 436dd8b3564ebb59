/*
 * Shows the videos of one second-level category as a single-page ViewPager that holds a
 * VideoCateDetailFragment, under its own toolbar with a title and a sort selector. The show
 * overloads put the category ids and title into the Intent, and initView reads them back to fill
 * the title and build the fragment. Tapping the sort label or its arrow opens a drop-down with
 * "hot" and "new". Picking one relabels the action text, sends a click dot carrying both ids and
 * passes the sort to the fragment. onStop halts the fragment's playback, and onActivityResult
 * hands results on to UMShareAPI.
 */
package tv.douyu.vod.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.bridge.R;
import com.evmeto.lib.utils.DYWindowUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.vod.VodBaseActivity;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.view.fragment.VideoCateDetailFragment;

public class VideoSecondCateActivity extends VodBaseActivity implements View.OnClickListener {

    private String cate1Id;
    private String cate2Id;

    @InjectView(air.tv.douyu.comics.R.id.txt_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_action)
    TextView mTvAction;
    @InjectView(air.tv.douyu.comics.R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.iv_arrow)
    ImageView mIvArrow;

    private VideoCateDetailFragment cateDetailFragment;
    private PopupWindow popupWindow;
    private Toolbar toolbar;

    public static void show(Context context, String cate1Id, String cate2Id, String name) {
        Intent intent = new Intent(context, VideoSecondCateActivity.class);
        intent.putExtra("cate1_id", cate1Id);
        intent.putExtra("cate2_id", cate2Id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Puts no "cate1_id" extra, so getStringExtra returns null in initView, and that null reaches
     * the fragment arguments and the "fid1" entry of the click dot.
     */
    public static void show(Context context, String cate2Id, String name) {
        Intent intent = new Intent(context, VideoSecondCateActivity.class);
        intent.putExtra("cate2_id", cate2Id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(air.tv.douyu.comics.R.layout.activity_video_second_cate_detail);
        toolbar = (Toolbar) findViewById(air.tv.douyu.comics.R.id.toolbar);
        // From KitKat on, the toolbar's top padding equals the status bar height, so its contents
        // start below the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DYWindowUtils.getStatusBarHeight();
            toolbar.setPadding(0, statusBarHeight, 0, 0);
        }
        // Runs after setContentView because initView reads views from that layout.
        initView();
    }

    /**
     * Overridden as a no-op, like setToolBarInfo below, so neither base-class hook does anything
     * on this screen.
     */
    @Override
    public void addToolBar(int menuId) {
    }

    @Override
    protected void setToolBarInfo() {
    }

    @OnClick(R.id.btn_back)
    public void back() {
        onBackPressed();
    }

    @OnClick({R.id.tv_action, R.id.iv_arrow})
    public void showPopwindow() {
        // Showing a PopupWindow for an activity that is finishing or destroyed fails with a bad
        // window token, so such taps are ignored.
        if (getActivity() == null || isFinishing() || isDestroyed()) {
            return;
        }
        // The popup is built on the first tap and reused afterwards; its listeners are attached
        // only once.
        if (popupWindow == null) {
            View contentview = getLayoutInflater().inflate(air.tv.douyu.comics.R.layout.popup_video_cate_action, null);
            popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // An empty BitmapDrawable still counts as a non-null background, which PopupWindow
            // needs before outside touches and Back can dismiss it on older platforms.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            // A tap anywhere in the popup that misses the two options just closes it.
            contentview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            TextView tvHot = (TextView) contentview.findViewById(air.tv.douyu.comics.R.id.tv_hot);
            TextView tvNew = (TextView) contentview.findViewById(air.tv.douyu.comics.R.id.tv_new);

            // Both options are handled by this activity's onClick.
            tvHot.setOnClickListener(this);
            tvNew.setOnClickListener(this);
            // Runs on every dismissal, whether from an option pick, an outside tap or Back, so the
            // arrow always points down again.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIvArrow.setImageResource(air.tv.douyu.comics.R.drawable.arrow_down);
                }
            });
        }
        mIvArrow.setImageResource(air.tv.douyu.comics.R.drawable.arrow_up);
        popupWindow.showAsDropDown(mTvAction);

    }

    private void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    protected void initView() {
        cate1Id = getIntent().getStringExtra("cate1_id");
        cate2Id = getIntent().getStringExtra("cate2_id");
        String title = getIntent().getStringExtra("name");
        mTvTitle.setText(title);
        // Starts on the "hottest" label, which matches the fragment's default sort type "hot".
        mTvAction.setText(air.tv.douyu.comics.R.string.hottest);
        // Passes autoPlay true, so the fragment starts playback of the first video on its own.
        cateDetailFragment = VideoCateDetailFragment.newInstance(cate1Id, cate2Id, true);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(cateDetailFragment);
        MainViewPagerAdapter pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        // The two cases run the same steps with "hot" or "new". The dot is sent even when the pick
        // equals the current sort, although setSortType then reloads nothing.
        switch (v.getId()) {
            case air.tv.douyu.comics.R.id.tv_hot:
                dismissPopupWindow();
                mTvAction.setText(air.tv.douyu.comics.R.string.hottest);
                sendCateSelectDot("hot");
                if (cateDetailFragment != null) {
                    cateDetailFragment.setSortType("hot");
                }
                break;
            case air.tv.douyu.comics.R.id.tv_new:
                dismissPopupWindow();
                mTvAction.setText(air.tv.douyu.comics.R.string.latest);
                sendCateSelectDot("new");
                if (cateDetailFragment != null) {
                    cateDetailFragment.setSortType("new");
                }
                break;
            default:
                break;
        }
    }

    private void sendCateSelectDot(String pos) {
        Map<String, String> map = new HashMap<>();
        // cate1Id is null when the activity was opened with the two-argument show.
        map.put("fid1", cate1Id);
        map.put("fid2", cate2Id);
        map.put("pos", pos);
        VodDotManager.sendPagePoint("click_video_cat2_select", "page_video", DotUtil.mapToJson(map));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the fragment's video when the activity leaves the screen. The fragment's onStart
        // plays it again when autoPlay is on.
        if (cateDetailFragment != null) {
            cateDetailFragment.stopPlaying();
        }
    }

    @Override
    protected String getPageCode() {
        return "page_vcate";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the UMeng share SDK so that share flows started from this screen get
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
