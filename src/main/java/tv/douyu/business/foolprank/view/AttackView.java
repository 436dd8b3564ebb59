package tv.douyu.business.foolprank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * The prank pendant's attack amount; while switching it slides up and down to draw the eye.
 */
public class AttackView extends TextView {

    public AttackView(Context context) {
        super(context);
    }

    public AttackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startSwitch() {
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -getHeight() / 4f);
        anim.setDuration(500);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        startAnimation(anim);
    }

}
