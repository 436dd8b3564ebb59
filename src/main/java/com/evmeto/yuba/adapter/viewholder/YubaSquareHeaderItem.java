/*
 * Binds the discovery header with two entries, nearby activity and editor picks, each with a
 * Lottie icon, a title and a content line that animate in. The first bind plays the entry
 * animation once. Later replays come from startAnimation(), which works on views cached in fields
 * during binding and so needs onBindViewHolder to have run first. Taps open the matching activity
 * and log a statistics event.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.YubaSquareHeader;
import com.evmeto.yuba.views.EditorRecommendActivity;
import com.evmeto.yuba.views.NearbyActiveActivity;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class YubaSquareHeaderItem extends MultiItemView<YubaSquareHeader> {
    private Animation mAnimation;
    private Animation mAnimation2;
    private Context mContext;
    private LottieAnimationView mActIcon;
    private LottieAnimationView mRecIcon;
    private TextView mNearTitle;
    private TextView mNearContent;
    private TextView mRecTitle;
    private TextView mRecContent;

    /**
     * Set once the first bind has played the animation, so rebinds of this item do not replay it.
     */
    private boolean tag = false;

    public YubaSquareHeaderItem(Context context) {
        mContext = context;
        // Two instances are loaded from the same resource: the titles use the first, and the
        // content lines use the second, which starts 100 ms later with its own timing state.
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.yb_square_title_anim);
        mAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.yb_square_title_anim);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_square_header_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final YubaSquareHeader item, int position) {
        holder.setText(R.id.near_content, item.postNum);
        // The views are kept in fields so that startAnimation can reach them; they point at the
        // holder bound most recently.
        mActIcon = (LottieAnimationView) holder.getView(R.id.near_icon);
        mRecIcon = (LottieAnimationView) holder.getView(R.id.rec_icon);
        mNearTitle = (TextView) holder.getView(R.id.near_title);
        mNearContent = (TextView) holder.getView(R.id.near_content);
        mRecTitle = (TextView) holder.getView(R.id.rec_title);
        mRecContent = (TextView) holder.getView(R.id.rec_content);

        if (! tag) {
            mActIcon.playAnimation();
            mRecIcon.playAnimation();
            mNearTitle.startAnimation(mAnimation);
            mRecTitle.startAnimation(mAnimation);
            // A no-argument Handler posts to the calling thread's looper, here the UI thread that
            // binds. The content lines start 100 ms after the titles.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNearContent.startAnimation(mAnimation2);
                    mRecContent.startAnimation(mAnimation2);
                }
            }, 100);
            tag = true;
        }

        holder.setOnClickListener(R.id.near, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearbyActiveActivity.start(mContext);

                // Each click sends an empty parameter map, so only the event name tells which
                // entry was tapped.
                Map<String, String> params = new HashMap<>();
                params.clear();
                Yuba.onEventStatistics("click_square_near|page_discovery", params);
            }
        });
        holder.setOnClickListener(R.id.recommend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditorRecommendActivity.start(mContext);

                Map<String, String> params = new HashMap<>();
                params.clear();
                Yuba.onEventStatistics("click_square_editrecom|page_discovery", params);
            }
        });
    }

    /**
     * Replays the header animation on demand, and does nothing before the first bind because the
     * icon fields are still null. Progress is reset to 0 so a finished Lottie animation plays from
     * the start. The caller must be on a thread with a Looper, since this method creates a
     * Handler.
     */
    public void startAnimation() {
        if (null!= mActIcon && null!= mRecIcon){
            mActIcon.setProgress(0);
            mRecIcon.setProgress(0);
            mActIcon.playAnimation();
            mRecIcon.playAnimation();

            mNearTitle.startAnimation(mAnimation);
            mRecTitle.startAnimation(mAnimation);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNearContent.startAnimation(mAnimation2);
                    mRecContent.startAnimation(mAnimation2);
                }
            }, 100);

        }
    }
}
