/*
 * A floating menu made of one main button and four item buttons (live, video, bbs, screen).
 * Tapping the main button flips the expanded flag, turns the main button 45 degrees and plays
 * per-item animations that show or hide the items. Taps on any of the five buttons are passed to
 * an optional ExpandableCallback. Drawables and a show mode come from XML attributes at
 * construction, and the mode picks which of two layouts is inflated. The expanded field holds the
 * menu state: switchExpandState and forceCollapseItem set it, the callback reads it, and item
 * visibility follows it through animation listeners.
 */
package tv.douyu.view.view;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tv.douyu.misc.config.AppConfig;

/**
 * The view is its own click listener for all five buttons, and onClick tells them apart by view
 * id.
 */
public class ExpandableStartView extends RelativeLayout implements View.OnClickListener {

    /**
     * Values of the show-mode attribute; only these two select a layout to inflate in
     * initFromAttributes.
     */
    public static final int SHOW_IN_HOME = 0;
    public static final int SHOW_IN_MORE = 1;

    /**
     * Every method is called from onClick on the view's thread; onExpandToggle receives the state
     * after the toggle, so true means the menu is now opening.
     */
    public interface ExpandableCallback {
        public void onScreenClick();

        public void onLiveClick();

        public void onVideoClick();

        public void onBbsClick();

        public void onExpandToggle(boolean expand);
    }

    private ExpandableCallback callback;
    /**
     * Set only by switchExpandState and forceCollapseItem; the animation listeners change
     * visibility but never touch this flag.
     */
    private boolean expanded = false;

    private ImageView expandMainImage;

    private ImageView liveImage;
    private ImageView videoImage;
    private ImageView bbsImage;
    private ImageView screenImage;

    /**
     * Each may be null when its attribute is not set, and the matching ImageView then shows no
     * image.
     */
    private Drawable collapsedDrawable;
    private Drawable expandedDrawable;
    private Drawable liveDrawable;
    private Drawable videoDrawable;
    private Drawable bbsDrawable;
    private Drawable screenDrawable;

    private Context context;
    /**
     * Stays SHOW_IN_HOME when the attribute is absent.
     */
    private int showMode = SHOW_IN_HOME;

    public ExpandableStartView(Context context) {
        this(context, null);
    }

    public ExpandableStartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so attribute parsing and inflation run once per
     * instance.
     */
    public ExpandableStartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        this.initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        // Attributes are read by their index in the styleable array, so the numbers below must
        // match the declared order: 0 to 3 are the item icons, 4 and 5 the main button's collapsed
        // and expanded icons, 6 the show mode.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableStartView);

        try {
            collapsedDrawable = typedArray.getDrawable(4);
            expandedDrawable = typedArray.getDrawable(5);

            liveDrawable = typedArray.getDrawable(0);
            videoDrawable = typedArray.getDrawable(1);
            bbsDrawable = typedArray.getDrawable(2);
            screenDrawable = typedArray.getDrawable(3);

            showMode = typedArray.getInt(6, SHOW_IN_HOME);
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            typedArray.recycle();
        }

        // Both layouts must contain all five ids looked up below, because the lookups are not
        // checked for null.
        if (showMode == SHOW_IN_HOME) {
            LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.view_expandable_start_home, this);
        } else if (showMode == SHOW_IN_MORE) {
            LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.view_expandable_start_more, this);
        }

        expandMainImage = (ImageView) findViewById(air.tv.douyu.comics.R.id.expandMain);
        // The collapsed icon matches the initial expanded = false.
        expandMainImage.setImageDrawable(collapsedDrawable);
        expandMainImage.setOnClickListener(this);

        liveImage = (ImageView) findViewById(air.tv.douyu.comics.R.id.start_dy_live);
        liveImage.setImageDrawable(liveDrawable);
        liveImage.setOnClickListener(this);
        // Items start INVISIBLE; expand makes them VISIBLE as each animation starts, and collapse
        // makes them GONE once each animation ends.
        liveImage.setVisibility(View.INVISIBLE);

        videoImage = (ImageView) findViewById(air.tv.douyu.comics.R.id.start_dy_video);
        videoImage.setImageDrawable(videoDrawable);
        videoImage.setOnClickListener(this);
        videoImage.setVisibility(View.INVISIBLE);

        bbsImage = (ImageView) findViewById(air.tv.douyu.comics.R.id.start_dy_bbs);
        bbsImage.setImageDrawable(bbsDrawable);
        bbsImage.setOnClickListener(this);
        bbsImage.setVisibility(View.INVISIBLE);

        screenImage = (ImageView) findViewById(air.tv.douyu.comics.R.id.start_dy_screen);
        screenImage.setImageDrawable(screenDrawable);
        screenImage.setOnClickListener(this);
        screenImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the five buttons reach default and are ignored.
        switch (view.getId()) {
            case air.tv.douyu.comics.R.id.expandMain:
                // The toggle runs before the callback, so the listener receives the new state.
                switchExpandState();
                if (null != callback) {
                    callback.onExpandToggle(expanded);
                }
                break;

            case air.tv.douyu.comics.R.id.start_dy_live:
                if (null != callback) {
                    callback.onLiveClick();
                }
                break;

            case air.tv.douyu.comics.R.id.start_dy_video:
                if (null != callback) {
                    callback.onVideoClick();
                }
                break;

            case air.tv.douyu.comics.R.id.start_dy_bbs:
                if (null != callback) {
                    callback.onBbsClick();
                }
                break;

            case air.tv.douyu.comics.R.id.start_dy_screen:
                if (null != callback) {
                    callback.onScreenClick();
                }
                break;

            default:
                break;
        }
    }

    /**
     * expand and collapse only start animations, so the flag changes at once while the visuals
     * follow over the 300 ms rotation and the item animations that begin with it.
     */
    public void switchExpandState() {
        if (!expanded) {
            expand();
            expanded = true;
        } else {
            expanded = false;
            collapse();
        }
    }

    /**
     * Rotates the main button from 45 back to 0 degrees over 300 ms. When that rotation starts,
     * the collapsed icon is swapped in and the item animations are launched, and each item is set
     * GONE in its own onAnimationEnd. Items therefore stay on screen while they animate and
     * disappear only afterwards.
     */
    public void collapse() {
        // Each item loads its own collapse animation resource; the four are started together from
        // the rotation's onAnimationStart below.
        Animation liveAnimation = AnimationUtils.loadAnimation(this.context, air.tv.douyu.comics.R.anim.anim_start_live_collapse_land);
        liveAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                liveImage.setVisibility(View.GONE);
            }
        });

        Animation videoAnimation = AnimationUtils.loadAnimation(this.context, air.tv.douyu.comics.R.anim.anim_start_live_collapse_port);
        videoAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                videoImage.setVisibility(View.GONE);
            }
        });

        Animation bbsAnimation = AnimationUtils.loadAnimation(this.context, air.tv.douyu.comics.R.anim.anim_start_live_collapse_oblique);
        bbsAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                bbsImage.setVisibility(View.GONE);
            }
        });

        Animation screenAnimation = AnimationUtils.loadAnimation(this.context, air.tv.douyu.comics.R.anim.anim_start_live_collapse_oblique_2);
        screenAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                screenImage.setVisibility(View.GONE);
            }
        });

        // Pivots of 0.5f relative to self turn the button around its own centre; going from 45 to
        // 0 replaces the rotation that expand leaves held with fillAfter.
        RotateAnimation rotateAnimation = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(300);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            // Starting the item animations here, not when they are loaded, ties them to the moment
            // the main button's rotation begins.
            @Override
            public void onAnimationStart(Animation arg0) {
                expandMainImage.setImageDrawable(collapsedDrawable);

                liveImage.startAnimation(liveAnimation);
                videoImage.startAnimation(videoAnimation);

                // As written isBbsEnabled returns true, so the bbs item animates like the others.
                if (isBbsEnabled()) {
                    bbsImage.startAnimation(bbsAnimation);
                }

                screenImage.startAnimation(screenAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });
        expandMainImage.startAnimation(rotateAnimation);
    }

    /**
     * Mirrors collapse: rotates the main button from 0 to 45 degrees, and when that starts it
     * shows the expanded icon and launches the item animations. Each item becomes VISIBLE in its
     * own onAnimationStart, so it appears exactly as its animation begins.
     */
    public void expand() {
        Animation liveAnimation = AnimationUtils.loadAnimation(this.context, air.tv.douyu.comics.R.anim.anim_start_live_expand_land);
        liveAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                liveImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });

        Animation videoAnimation = AnimationUtils.loadAnimation(this.context, air.tv.douyu.comics.R.anim.anim_start_live_expand_port);
        videoAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                videoImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });

        Animation bbsAnimation = AnimationUtils.loadAnimation(this.context, air.tv.douyu.comics.R.anim.anim_start_live_expand_oblique);
        bbsAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                bbsImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });

        Animation screenAnimation = AnimationUtils.loadAnimation(this.context, air.tv.douyu.comics.R.anim.anim_start_live_expand_oblique_2);
        screenAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                screenImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });

        RotateAnimation rotateAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        // fillAfter holds the button at 45 degrees after the rotation ends, until collapse starts
        // a new animation or forceCollapseItem clears it.
        rotateAnimation.setFillAfter(true);

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                expandMainImage.setImageDrawable(expandedDrawable);

                liveImage.startAnimation(liveAnimation);
                videoImage.startAnimation(videoAnimation);

                if (isBbsEnabled()) {
                    bbsImage.startAnimation(bbsAnimation);
                }

                screenImage.startAnimation(screenAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });
        expandMainImage.startAnimation(rotateAnimation);
    }

    /**
     * Checked by both expand and collapse; if it returned false, the bbs item would get no
     * animation, so expand would never make it visible.
     */
    private boolean isBbsEnabled() {
        return true;
    }

    /**
     * May be null, because onClick checks for null before each dispatch.
     */
    public void setCallback(ExpandableCallback callback) {
        this.callback = callback;
    }

    /**
     * Closes the menu at once without animation, but only when AppConfig's isUploadVideoSwitchOn
     * returns true; otherwise state and views are left unchanged. Callers get no callback from
     * this path.
     */
    public void forceCollapseItem() {
        if (AppConfig.getInstance().isUploadVideoSwitchOn()) {
            expanded = false;
            liveImage.setVisibility(View.GONE);
            videoImage.setVisibility(View.GONE);
            bbsImage.setVisibility(View.GONE);
            screenImage.setVisibility(View.GONE);

            // 若有动画播放需要清除
            expandMainImage.clearAnimation();
            // With the held 45 degree rotation cleared, the icon is reset as well, so flag, icon
            // and angle all show the collapsed state.
            expandMainImage.setImageDrawable(collapsedDrawable);
        }
    }

}
