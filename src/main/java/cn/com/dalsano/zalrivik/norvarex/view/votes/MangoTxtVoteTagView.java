/*
 * Replaces the parent's slide-and-shake entrance with a tag animation from AnimUtils on
 * mImageView, then calls startDuration.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;

import cn.com.dalsano.zalrivik.norvarex.util.AnimUtils;

public class MangoTxtVoteTagView extends MangoVoteTagView {
    public MangoTxtVoteTagView(Context context) {
        super(context);
    }

    @Override
    protected void startAnimation() {
        mImageView.startAnimation(AnimUtils.createTagAnimation());
        startDuration();
    }
}
