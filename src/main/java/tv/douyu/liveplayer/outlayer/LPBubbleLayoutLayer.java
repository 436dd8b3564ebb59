/*
 * Plays short gift effects over the live player inside a bubble container that is inflated lazily.
 * Three kinds of bubble event are routed the same way: gift id "1" gets the plane flight, "2" the
 * rocket flight, and any other id the floating bubble. Each effect first loads its image through
 * ImageLoader. Only a non-null bitmap leads to work posted on the layer handler, which adds the
 * view or bubble to the bubble layout. A listener removes each plane or rocket view once its
 * animation ends.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import tv.douyu.liveplayer.event.ShowBunbbleEvent;
import tv.douyu.liveplayer.event.ShowNobleBunbbleEvent;
import tv.douyu.liveplayer.event.ShowPropBunbbleEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.view.bubbleview.BubbbleLayout;

public class LPBubbleLayoutLayer extends DYRtmpAbsLayer {
    private static final String TAG = LPBubbleLayoutLayer.class.getSimpleName();

    /**
     * 浮力球
     */
    private BubbbleLayout bubbleLayout;
    /**
     * 火箭宽高
     */
    private int itemSize;

    /**
     * 火箭
     */
    public static final String ROCKET = "2";
    /**
     * 飞机
     */
    public static final String PLANE = "1";
    /**
     * Set first thing in inflateLayer; each event branch checks it, so the layout is inflated at
     * most once.
     */
    private boolean inflated = false;

    public LPBubbleLayoutLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void inflateLayer() {
        inflated = true;
        LayoutInflater.from(getContext()).inflate(R.layout.lp_live_gift_anim_layer, this);
        // Side length of each plane or rocket view: 40 dp in pixels, for example 80 px at a
        // density of 2.
        itemSize = DYDensityUtils.dip2px(40);
        findBubbleLayout();
    }

    @Override
    public void onRoomChange() {
    }

    @Override
    public void onCreate() {
    }

    private void findBubbleLayout() {
        // Looked up only after inflation, so bubbleLayout stays null until the first bubble event
        // arrives.
        bubbleLayout = ((BubbbleLayout) findViewById(R.id.bubbble_layout));
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event == null) {
            return;
        }

        if (event instanceof ShowBunbbleEvent) {
            if (!inflated) {
                inflateLayer();
            }
            MasterLog.debug(TAG, "BubbbleLayoutLayer ShowBunbbleEvent");
            ShowBunbbleEvent bunbbleEvent = (ShowBunbbleEvent) event;

            //判断礼物类型:1是飞机,2是火箭,其他是普通礼物
            String giftId = bunbbleEvent.getGiftId();
            // Calling equals on the constant accepts a null gift id, which falls through to the
            // plain bubble.
            if (PLANE.equals(giftId)) {
                showRocketOrPlaneView(((ShowBunbbleEvent) event).getShowViewUrl(), bunbbleEvent.getLocation(), false);
            } else if (ROCKET.equals(giftId)) {
                showRocketOrPlaneView(((ShowBunbbleEvent) event).getShowViewUrl(), bunbbleEvent.getLocation(), true);
            } else {
                showBubbleView(((ShowBunbbleEvent) event).getShowViewUrl(), bunbbleEvent.getLocation());
            }
        } else if (event instanceof ShowNobleBunbbleEvent) {
            if (!inflated) {
                inflateLayer();
            }
            MasterLog.debug(TAG, "BubbbleLayoutLayer ShowNobleBunbbleEvent");
            ShowNobleBunbbleEvent showNobleBunbbleEvent = (ShowNobleBunbbleEvent) event;

            String giftId = showNobleBunbbleEvent.getGiftId();
            if (PLANE.equals(giftId)) {
                showRocketOrPlaneView(showNobleBunbbleEvent.getShowViewUrl(), showNobleBunbbleEvent.getLocation(), false);
            } else if (ROCKET.equals(giftId)) {
                showRocketOrPlaneView(showNobleBunbbleEvent.getShowViewUrl(), showNobleBunbbleEvent.getLocation(), true);
            } else {
                showBubbleView(showNobleBunbbleEvent.getShowViewUrl(), showNobleBunbbleEvent.getLocation());
            }
        } else if (event instanceof ShowPropBunbbleEvent) {
            if (!inflated) {
                inflateLayer();
            }
            ShowPropBunbbleEvent showPropBunbbleEvent = (ShowPropBunbbleEvent) event;
            String giftId = showPropBunbbleEvent.getGiftId();
            if (PLANE.equals(giftId)) {
                showRocketOrPlaneView(showPropBunbbleEvent.getShowViewUrl(), showPropBunbbleEvent.getLocation(), false);
            } else if (ROCKET.equals(giftId)) {
                showRocketOrPlaneView(showPropBunbbleEvent.getShowViewUrl(), showPropBunbbleEvent.getLocation(), true);
            } else {
                showBubbleView(showPropBunbbleEvent.getShowViewUrl(), showPropBunbbleEvent.getLocation());
            }
        }
    }

    /**
     * 飞机和火箭效果
     */
    public void showRocketOrPlaneView(String url, ImageView tsView, boolean isRocket) {
        // Reads the given view's on-screen position at call time and uses it as the starting
        // offset of the animation.
        int[] itemLocation = new int[2];
        tsView.getLocationOnScreen(itemLocation);
        final int x = itemLocation[0];
        final int y = itemLocation[1];

        final ImageView rocketView = new ImageView(getContext());
        rocketView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
        // The view is attached only after a successful load, so this default icon is always
        // replaced by the loaded bitmap before it can be seen.
        rocketView.setImageResource(R.drawable.rocket_icon);

        // Passing false lets each child animation keep its own interpolator.
        final AnimationSet animationSet = new AnimationSet(false);
        if (isRocket) {
            // Rocket: the x offset stays fixed while the y offset moves from y to y - 500 over
            // 1500 ms, fading from alpha 1 to 0; for example, y = 900 ends at 400.
            TranslateAnimation translateAnimation = new TranslateAnimation(x, x, y, (y - 500));
            translateAnimation.setDuration(1500);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(1500);

            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
        } else {
            // Plane: the y offset moves from y to a fixed -200 in 500 ms with no fade, so a lower
            // start travels further; for example, y = 900 moves 1100 px.
            TranslateAnimation translateAnimation = new TranslateAnimation(x, x, y, -200);
            translateAnimation.setDuration(500);

            animationSet.addAnimation(translateAnimation);
        }
        // The listener removes the view when the animation ends, so each effect cleans up its own
        // view.
        animationSet.setAnimationListener(new LittleAnimationListener(rocketView));

        // The failure and completion callbacks are empty, so a failed load shows nothing and adds
        // no view.
        ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ResultBitmap() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                if (bitmap != null) {
                    // Adding the view and starting the animation are posted to the layer handler
                    // instead of running inside the loader callback.
                    getLayerHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            rocketView.setImageBitmap(bitmap);
                            addRocketView(rocketView);
                            rocketView.startAnimation(animationSet);
                        }
                    });
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(DataSource dataSource) {

            }
        });
    }

    /**
     * 飞机和火箭效果
     */
    public void showRocketOrPlaneView(String url, final int[] location, boolean isRocket) {
        // Same effect as the view-based overload, but the offsets come straight from the caller's
        // array, which needs at least two entries.
        int x = location[0];
        int y = location[1];

        final ImageView rocketView = new ImageView(getContext());
        rocketView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
        rocketView.setImageResource(R.drawable.rocket_icon);

        final AnimationSet animationSet = new AnimationSet(false);
        if (isRocket) {
            TranslateAnimation translateAnimation = new TranslateAnimation(x, x, y, (y - 500));
            translateAnimation.setDuration(1500);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(1500);

            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(x, x, y, -200);
            translateAnimation.setDuration(500);

            animationSet.addAnimation(translateAnimation);
        }
        animationSet.setAnimationListener(new LittleAnimationListener(rocketView));
        ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ResultBitmap() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                if (bitmap != null) {
                    getLayerHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            rocketView.setImageBitmap(bitmap);
                            addRocketView(rocketView);
                            rocketView.startAnimation(animationSet);
                        }
                    });
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(DataSource dataSource) {

            }
        });
    }

    private void addRocketView(ImageView view) {
        if (bubbleLayout != null) {
            bubbleLayout.addView(view);
        }
    }

    /**
     * Runs from the posted end-of-animation task and does nothing before the bubble layout exists.
     */
    private void removeRocketView(ImageView view) {
        if (bubbleLayout != null) {
            bubbleLayout.removeView(view);
        }
    }

    /**
     * 展示礼物浮力球效果
     */
    public void showBubbleView(String url, final int[] location) {
        ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ResultBitmap() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                if (bitmap != null) {
                    // Waits 300 ms after the bitmap arrives before adding the bubble.
                    getLayerHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The array is read when the delayed task runs, so any change the
                            // caller makes to it before then is used.
                            int x = location[0];
                            int y = location[1];
                            if (DYWindowUtils.isPortrait()) {
                                y = location[1];
                            }
                            addBubbleBitmap(bitmap, x, y);
                        }
                    }, 300);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(DataSource dataSource) {

            }
        });

    }

    /**
     * 展示礼物浮力球效果,位置取自传入的view
     */
    public void showBubbleView(String url, final ImageView tsView) {
        ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ResultBitmap() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                if (bitmap != null) {
                    getLayerHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The view's screen position is read when the delayed task runs, not
                            // when loading starts, so it reflects any movement during the load and
                            // the 300 ms delay.
                            int[] itemLocation = new int[2];
                            tsView.getLocationOnScreen(itemLocation);
                            int x = itemLocation[0];
                            int y = itemLocation[1];
                            if (DYWindowUtils.isPortrait()) {
                                y = itemLocation[1];
                            }

                            addBubbleBitmap(bitmap, x, y);
                        }
                    }, 300);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(DataSource dataSource) {

            }
        });
    }

    /**
     * 添加浮力球动画
     */
    private void addBubbleBitmap(Bitmap bitmap, int x, int y) {
        // The start point is set before the bitmap is added so the new bubble starts at x, y;
        // bubbleLayout is used without a null check, so this relies on inflateLayer having run.
        bubbleLayout.setAnimator(x, y);
        bubbleLayout.addImageBitmap(bitmap);
    }

    /**
     * 飞机和火箭动画监听
     */
    class LittleAnimationListener implements Animation.AnimationListener {
        /**
         * The plane or rocket view this listener removes; one listener is created for each view.
         */
        private ImageView imageView;

        public LittleAnimationListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Removal is posted to the layer handler instead of being done directly inside the
            // animation callback.
            getLayerHandler().post(new Runnable() {
                @Override
                public void run() {
                    removeRocketView(imageView);
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


}
