/*
 * Rotates a set of remotely loaded images inside an ImageSwitcher child, sliding each new image in
 * from the right. loadImg starts one bitmap request per URL. Each bitmap that arrives for the
 * current load generation is appended to the list and, if the view is attached, restarts the cycle
 * from the first image. A Handler posts the next switch every switchDelay milliseconds. Attach,
 * detach, reload and clean all cancel pending posts, so only one chain runs at a time. The
 * drawables list, currentIndex and loadGeneration are shared by the load callbacks and the
 * rotation chain.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageSwitchView extends FrameLayout implements ViewSwitcher.ViewFactory {

    private ImageSwitcher imageSwitcher;
    private List<Drawable> drawables = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * 30 * 1000 ms, so each image stays for 30 seconds before the next one slides in.
     */
    private static int switchDelay = 30 * 1000;
    private Handler handler = new Handler();
    private Context context;
    /**
     * Incremented by loadImg and clean. A bitmap callback whose captured generation no longer
     * matches belongs to an older request and is dropped.
     */
    private int loadGeneration = 0;

    public ImageSwitchView(@NonNull Context context) {
        super(context);
    }

    public ImageSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        // The inflated layout must contain an ImageSwitcher with this id. setFactory makes the
        // switcher build its two ImageViews through makeView.
        imageSwitcher = (ImageSwitcher) findViewById(R.id.image_switcher);
        imageSwitcher.setFactory(this);
    }

    @Override
    public View makeView() {
        // attachToRoot is false because the switcher adds the returned view itself.
        ImageView view = (ImageView) LayoutInflater.from(context).inflate(R.layout.image_switcher_view, imageSwitcher, false);
        return view;
    }

    public synchronized void loadImg(List<String> imgUrls) {
        drawables.clear();
        // Stops any running rotation so that no post indexes into the list after it has been
        // cleared.
        handler.removeCallbacksAndMessages(null);
        final int generation = ++loadGeneration;
        for (int i = 0; i < imgUrls.size(); i++) {
            ImageLoader.getInstance().loadBitmap(imgUrls.get(i), new ImageLoader.ResultBitmap() {
                @Override
                public void onResult(Bitmap bitmap) {
                    if (bitmap != null && generation == loadGeneration) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        if (drawable != null) {
                            drawables.add(drawable);
                            if (getWindowToken() != null) {
                                // Each arrival restarts from index 0, so with 3 URLs the cycle is
                                // reset up to three times as images land. The order follows
                                // arrival, not URL order. If the view is detached,
                                // onAttachedToWindow starts the cycle later.
                                restartSwitching();
                            }
                        }
                    }
                }

                @Override
                public void onError(DataSource dataSource) {
                    MasterLog.debug("zhangsan-", "图片下载失败...");
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    private synchronized void restartSwitching() {
        handler.removeCallbacksAndMessages(null);
        currentIndex = 0;
        showImageAndScheduleNext();
    }

    private void showImageAndScheduleNext() {
        imageSwitcher.setInAnimation(context, R.anim.anim_enter_right);
        imageSwitcher.setOutAnimation(context, R.anim.anim_leave_left);
        // Callers must make sure drawables is non-empty; restartSwitching resets currentIndex to 0
        // before the first call.
        imageSwitcher.setImageDrawable(drawables.get(currentIndex));
        // A single image stays still, and no rotation is posted.
        if (drawables.size() > 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The index wraps around: with 3 drawables it runs 0, 1, 2, 0.
                    currentIndex = (currentIndex + 1) % drawables.size();
                    showImageAndScheduleNext();
                }
            }, switchDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!drawables.isEmpty()) {
            restartSwitching();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the chain while the view is off screen. The list is kept, so reattaching resumes
        // from the first image.
        handler.removeCallbacksAndMessages(null);
    }

    public void clean() {
        // Invalidates in-flight loads so that late bitmaps do not refill the cleared list.
        loadGeneration++;
        handler.removeCallbacksAndMessages(null);
        drawables.clear();
        imageSwitcher.setImageDrawable(null);
    }
}
