/*
 * Tip banner that shows a heart-themed progress meter fed by EventBus events while the view is
 * attached. When the feature switch in AppConfig is on, each UbscEvent or NbscEvent turns a
 * numeric string into a count, fills a ClipDrawable in proportion to 520 and shows the inner tip.
 * When the switch is off, the inner tip is hidden instead. Tapping the banner opens a web page,
 * and either close button hides the whole view. initTipState resets the meter to empty and hides
 * the inner parts.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.NbscBean;
import com.evmeto.lib.xdanmuku.bean.UbscBean;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.event.NbscEvent;
import tv.douyu.model.event.UbscEvent;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.webview.AdWebActivity;

public class Light520TipView extends RelativeLayout {

    private static final int MAX_PROGRESS = 100;
    private TextView valueText;
    private RelativeLayout outerLayout;
    private RelativeLayout innerLayout;
    private ClipDrawable progressDrawable;
    private ImageButton closeButton;
    private Context context;
    private ImageButton closeRightButton;

    public Light520TipView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public Light520TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public Light520TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment so that events stop once the view leaves the
        // screen; the register and unregister calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_rankview_520_view, this);
        valueText = (TextView) findViewById(R.id.tv_value);
        outerLayout = (RelativeLayout) findViewById(R.id.rl_out_main);
        innerLayout = (RelativeLayout) findViewById(R.id.rl_in_main);
        ImageView imageView = (ImageView) findViewById(R.id.iv_progressbar);
        // The image in the layout must use a ClipDrawable, whose level (0 to 10000) sets how much
        // of it is shown.
        progressDrawable = (ClipDrawable) imageView.getDrawable();
        closeRightButton = (ImageButton) findViewById(R.id.ib_close_progressbar_right);
        closeRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTipVisible(false);
            }
        });
        closeButton = (ImageButton) findViewById(R.id.ib_close_progressbar);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTipVisible(false);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdWebBean webBean = new AdWebBean();
                webBean.setTitle("星河520·爱心爆\"表\"");
                webBean.setShareTitle("惊爆！星河520疯狂表白爆新恋情");
                webBean.setShareContent("星河520，爱心爆表");
                webBean.setUrl(APIHelper.getInstance().getLight520Url());
                AdWebActivity.start(context, webBean);
                // The click dot is sent only when the view sits inside the player activity.
                if (context instanceof MobilePlayerActivity) {
                    PointManager.getInstance().sendDotWithParams("click_valentine_icon|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "1"}));
                }
            }
        });
        // In the player activity the plain close button is shown and the right-side one is hidden;
        // elsewhere the layout's own visibility holds.
        if (context instanceof MobilePlayerActivity) {
            closeButton.setVisibility(View.VISIBLE);
            closeRightButton.setVisibility(View.GONE);
        }
    }

    public void showOrHideTipView(boolean showOrhide) {
        // Controls only the inner layout. The outer layout is handled by showOrHideScreenTipView,
        // and the whole view by setTipVisible.
        innerLayout.setVisibility(showOrhide ? VISIBLE : GONE);
    }

    public void showOrHideScreenTipView(boolean showOrHide) {
        outerLayout.setVisibility(showOrHide ? VISIBLE : GONE);
    }

    private void setTipVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the main thread, so views can be changed
     * here directly.
     */
    public void onEventMainThread(final UbscEvent ubscEvent) {
        if (!AppConfig.getInstance().isLight520SwitchOn()) {
            showOrHideTipView(false);
            return;
        }
        final UbscBean ubscBean = ubscEvent.getBean();
        if (ubscBean != null && progressDrawable != null) {
            // An unparsable value becomes 0. The raw value is divided by 100 and then by 3, with
            // integer truncation: 156000 gives 520 and 78000 gives 260.
            int count = DYNumberUtils.parseInt(ubscBean.getBc(), 0);
            count = count / 100 / 3;
            // The count becomes a percentage of 520, which is then scaled by 100 into the drawable
            // level. A count of 520 gives progress 100 and level 10000 (full); a count of 260
            // gives 50 and level 5000. Truncation means 519 gives 99.
            final int progress = count * MAX_PROGRESS / 520;
            progressDrawable.setLevel(progress * 100);
            valueText.setText(String.valueOf(count));
            showOrHideTipView(true);
        }
    }

    /**
     * Uses the same scaling as the UbscEvent handler but reads the count field instead.
     */
    public void onEventMainThread(NbscEvent event) {
        if (!AppConfig.getInstance().isLight520SwitchOn()) {
            showOrHideTipView(false);
            return;
        }
        final NbscBean nbscBean = event.getBean();
        if (nbscBean != null && progressDrawable != null) {
            int count = DYNumberUtils.parseInt(nbscBean.getCount(), 0);
            count = count / 100 / 3;
            final int progress = count * MAX_PROGRESS / 520;
            progressDrawable.setLevel(progress * 100);
            valueText.setText(String.valueOf(count));
            showOrHideTipView(true);
        }
    }

    public void initTipState() {
        progressDrawable.setLevel(0);
        valueText.setText(String.valueOf(0));
        showOrHideTipView(false);
        showOrHideScreenTipView(false);
        // Makes the outer view visible again, undoing a close-button press, while both inner parts
        // start hidden until an event arrives.
        setTipVisible(true);
    }
}
