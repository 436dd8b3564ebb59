/*
 * A LinearLayout that shows short text messages, each in its own inflated row that fades out over
 * a given time and is then removed; every call adds a separate row, so several messages can be on
 * screen together.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

public class UIMessageListWidget extends LinearLayout {

    public UIMessageListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showMessage(String text) {
        // Default fade time of 4000 ms.
        showMessage(text, 4000);
    }

    public void showMessage(final String text, int time) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the root's layout_ attributes in the item layout are
        // ignored and addView supplies default layout params.
        final TextView textView = (TextView) inflater.inflate(R.layout.msg_list_item, null);
        textView.setText(text);
        addView(textView);
        // Alpha runs from fully opaque to fully transparent over time milliseconds.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(time);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MasterLog.debug("tag", "ShowMESSAGE:PID:" + android.os.Process.myPid());
                // The row is removed in a posted task, after the animation callback returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(textView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(alphaAnimation);
    }


}
