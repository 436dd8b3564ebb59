/*
 * Standalone FrameLayout version of the room guide card. It receives GirlGuideEvent directly from
 * EventBus through onEventMainThread, which greenrobot EventBus delivers on the main thread. It is
 * registered with the bus only while attached. Like the layer, it shows the card only in portrait
 * and only once per uid, clears the preference flag before showing, and hides the card after
 * SHOW_TIMES. The two buttons close the card, or either prompt for login or open the card web
 * page.
 */
package tv.douyu.enjoyplay.girl;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;

import de.greenrobot.event.EventBus;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.girl.web.GirlWebActivity;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.view.view.CustomImageView;

/**
 * Des :Room page key girl's intent guide.
 **/

public class GirlGuideRoomView extends FrameLayout implements View.OnClickListener {

    /**
     * Display time in milliseconds: 5 * 1000 gives five seconds.
     */
    public static final long SHOW_TIMES = 5 * 1000;
    private Context context;
    private TextView nameView, authorityGuideButton;
    private ImageButton closeButton;
    private CustomImageView levelImage;
    private FrameLayout intentGuideContainer;

    /**
     * Updated only by onConfigurationChanged; it starts as portrait.
     */
    private boolean landscape = false;

    /**
     * All three constructors call initViews, so the child views exist whichever way the view is
     * created.
     */
    public GirlGuideRoomView(Context context) {
        super(context);
        initViews(context);
    }

    public GirlGuideRoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GirlGuideRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflates the shared guide layout into this view.
        LayoutInflater.from(getContext()).inflate(R.layout.girl_room_authority_guide, this);
        nameView = (TextView) findViewById(R.id.girl_user_name);
        levelImage = (CustomImageView) findViewById(R.id.girl_img_user_level);
        authorityGuideButton = (TextView) findViewById(R.id.girl_btn_authorith_guide);
        closeButton = (ImageButton) findViewById(R.id.girl_close_guide);
        intentGuideContainer = (FrameLayout) findViewById(R.id.btn_intent_guide);
        authorityGuideButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }


    /**
     * The name follows greenrobot EventBus conventions, so the event is handled on the main thread
     * and can touch the views directly.
     */
    public void onEventMainThread(GirlGuideEvent event) {
        if (landscape) {  //仅竖屏显示
            return;
        }
        if (event == null || nameView == null || levelImage == null) return;

        nameView.setText(event.getUserName());
        levelImage.setImageURI(NetUtil.getUri(event.getLevelIconUrl()));

        SpHelper spHelper = new SpHelper(GirlChatMsgHelper.GUIDE_SP_NAME);
        // Uses the raw uid, with no "0" substitution, so the key for a null uid becomes
        // "girl_guidenull".
        boolean first = spHelper.getBoolean("girl_guide" + UserInfoManger.getInstance().getUid(), true);
        if (first) {
            // Clearing the flag before showing means a second event for the same uid never shows
            // the card again.
            spHelper.putBoolean("girl_guide" + UserInfoManger.getInstance().getUid(), false);
            setVisibility(View.VISIBLE);
            PointManager.getInstance().addDot("show_lsisle|page_studio_l");
            // The hide is scheduled unconditionally, even if the user has already closed the card.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            }, SHOW_TIMES);
        }
    }


    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return super.postDelayed(action, delayMillis);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            landscape = true;
        else
            landscape = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must stay paired with unregister on detach; registering twice with the same bus raises
        // an exception.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.girl_close_guide:
                setVisibility(GONE);
                break;
            case R.id.girl_btn_authorith_guide:
                // The login prompt is used only when a nickname is missing and an Activity is
                // available to host the dialog.
                if (!UserInfoManger.getInstance().hasNickname() && context instanceof Activity)
                    LoginDialogManager.getInstance().showLoginDialog((Activity) context, ((Activity) context).getClass().getName(), "click_micgroup");
                else {
                    PointManager.getInstance().addDot("click_lsisle|page_studio_l");
                    GirlWebActivity.launchCard(context);
                }
                break;
        }
    }
}
