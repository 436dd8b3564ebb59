/*
 * Renders a star-light model as a level badge, a magic level line, a rotating two-page value pager
 * and a charge progress bar, through the notice-view contract the pendant uses. initViews inflates
 * the layout and starts the pager loop once, in the constructor. updateView can therefore be
 * called repeatedly and only rewrites text, backgrounds, pager values and progress. Pager content
 * comes from CompeteViewAdapter.bindValues.
 */
package tv.douyu.business.starlight.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;

import tv.douyu.business.businessframework.pendant.base.INoticeView;
import tv.douyu.business.starlight.model.StarLightBean;
import tv.douyu.business.starlight.model.StarLightModel;
import tv.douyu.business.widget.LoopViewPager;

/**
 * 星光挂件中显示等级、魔力等级和充能进度的View
 */
public class StarLightChargeView extends RelativeLayout implements INoticeView<StarLightModel> {

    private TextView levelView;
    private TextView magicStickNumView;
    private ProgressBar progressBar;
    private LoopViewPager loopViewPager;
    private CompeteViewAdapter competeAdapter;

    public StarLightChargeView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void updateView(StarLightModel model) {
        StarLightBean starLightBean = model.getStarLightBean();
        // 设置等级
        String tl = starLightBean.getTl();
        int level = DYNumberUtils.toInt(tl);
        // Levels above 5 switch to a separate background with no text. Levels 1 to 5 show " LV"
        // plus the original string, e.g. "3" gives " LV3", and 0 or below shows " LV:--".
        if (level > 5) {
            levelView.setBackgroundResource(R.drawable.star_light_top_lv_endless);
            levelView.setText("");
        } else {
            levelView.setBackgroundResource(R.drawable.star_light_top_lv_bg);
            levelView.setText(String.format(" LV%s", level <= 0 ? ":--" : tl));
        }

        // 魔力等级
        String tr = starLightBean.getTr();
        int magicStickNum = DYNumberUtils.toInt(tr);
        // A non-positive magic level shows "--"; otherwise the original string fills the resource
        // format.
        magicStickNumView.setText(String.format(getContext().getString(R.string.magic_level_num),
                magicStickNum <= 0 ? "--" : tr));

        // 当前星光数值和占比
        int stars = DYNumberUtils.toInt(starLightBean.getStars());
        int starslmt = DYNumberUtils.toInt(starLightBean.getStarslmt());
        // The adapter clamps and formats these values itself, so raw parsed numbers are passed.
        competeAdapter.bindValues(stars, starslmt, starLightBean.getMc());

        // Progress is a whole percentage by integer division, e.g. 30 stars of a 120 limit gives
        // 25. A non-positive limit skips the division and resets the bar to 0.
        if (starslmt > 0) progressBar.setProgress(stars * 100 / starslmt);
        else progressBar.setProgress(0);
    }

    @Override
    public void updateCountDownView(int time) {
        // 不做倒计时显示，不处理
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.star_light_pendant_layout, this);
        levelView = (TextView) findViewById(R.id.star_lv);
        magicStickNumView = (TextView) findViewById(R.id.magic_stick_num);
        progressBar = (ProgressBar) findViewById(R.id.charge_progress);
        loopViewPager = (LoopViewPager) findViewById(R.id.loop_view);
        loopViewPager.setClickPerformToHierarchyNum(2);

        // The adapter is attached before setCurrentItem and startLoop, so the pager already has
        // its two pages when looping begins.
        competeAdapter = new CompeteViewAdapter(getContext());
        loopViewPager.setAdapter(competeAdapter);
        loopViewPager.setCurrentItem(0);
        loopViewPager.setLoopTime(3000L);
        loopViewPager.startLoop();
    }

}
