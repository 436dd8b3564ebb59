/*
 * Player layer that shows a one-time guide card with a user's name and level icon, and later hides
 * it. GirlGuideEvent arrives through onEvent, and the layer is registered with EventBus only while
 * attached. onDoGuide runs only in portrait and only while the per-user preference flag is still
 * true. It clears the flag first, shows the card, logs a dot, and then schedules a hide after
 * SHOW_TIMES. The close button hides the card. The guide button asks users without a nickname to
 * log in, and otherwise opens the card web page.
 */
package tv.douyu.enjoyplay.girl;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import de.greenrobot.event.EventBus;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.girl.web.GirlWebActivity;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.view.CustomImageView;

/**
 * Des :Room page key girl's intent guide.
 **/

public class GirlGuideRoomLayer extends DYRtmpAbsLayer implements View.OnClickListener {

    /**
     * 5 * 1000 ms, so the card stays visible for five seconds unless it is closed earlier.
     */
    public static final long SHOW_TIMES = 5 * 1000;
    private Context context;
    private TextView nameView, authorityGuideButton;
    private ImageButton closeButton;
    private CustomImageView levelImage;
    private FrameLayout intentGuideContainer;

    /**
     * Starts false, so portrait is assumed until onConfigurationChanged reports a change.
     */
    private boolean landscape = false;

    public GirlGuideRoomLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRoomChange() {

    }

    private void initViews(Context context) {
        this.context = context;
        // The layout is inflated with this layer as its parent, so the views found below are its
        // own children.
        LayoutInflater.from(getContext()).inflate(R.layout.girl_room_authority_guide, this);
        nameView = (TextView) findViewById(R.id.girl_user_name);
        levelImage = (CustomImageView) findViewById(R.id.girl_img_user_level);
        authorityGuideButton = (TextView) findViewById(R.id.girl_btn_authorith_guide);
        closeButton = (ImageButton) findViewById(R.id.girl_close_guide);
        intentGuideContainer = (FrameLayout) findViewById(R.id.btn_intent_guide);
        authorityGuideButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        // Other layer events get only the base handling.
        if (event instanceof GirlGuideEvent) {
            onDoGuide((GirlGuideEvent) event);
        }
    }

    public String getUserId() {
        String userId = UserInfoManger.getInstance().getUid();
        // An empty or null uid maps to "0", so every logged-out user shares the key "girl_guide0".
        return TextUtils.isEmpty(userId) ? "0" : userId;
    }


    public void onDoGuide(GirlGuideEvent event) {
        if (landscape) {  //仅竖屏显示
            return;
        }
        // Skips events that carry no data, and skips the case where the views were not found in
        // the layout.
        if (event == null || nameView == null || levelImage == null) return;

        nameView.setText(event.getUserName());
        levelImage.setImageURI(NetUtil.getUri(event.getLevelIconUrl()));

        SpHelper spHelper = new SpHelper(GirlChatMsgHelper.GUIDE_SP_NAME);
        boolean first = spHelper.getBoolean("girl_guide" + getUserId(), true);
        if (first) {
            // The flag is written before showing, so the guide appears only once per uid, even if
            // the card is closed at once or the app exits.
            spHelper.putBoolean("girl_guide" + getUserId(), false);
            setVisibility(View.VISIBLE);
            PointManager.getInstance().addDot("show_lsisle|page_studio_l");
            // The hide runs after five seconds whether or not the user already closed the card;
            // hiding twice has no extra effect.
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
        // Only landscape sets the flag; portrait and undefined orientations both clear it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            landscape = true;
        else
            landscape = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregister in onDetachedFromWindow, so the bus holds
        // the layer only while it is on screen.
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
                // The login dialog needs an Activity. With no nickname and a non-Activity context,
                // the else branch runs and launches the card anyway.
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
