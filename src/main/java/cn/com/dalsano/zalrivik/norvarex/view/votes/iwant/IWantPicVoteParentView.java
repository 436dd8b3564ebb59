/*
 * Supplies the picture-vote views to VoteParentBaseView, in both a vertical and a landscape
 * variant. Each view is registered with this parent as its scroll-change listener before it is
 * returned.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes.iwant;

import android.content.Context;

import cn.com.dalsano.zalrivik.norvarex.view.votes.VoteBaseView;
import cn.com.dalsano.zalrivik.norvarex.view.votes.VoteParentBaseView;

public class IWantPicVoteParentView extends VoteParentBaseView {
    public IWantPicVoteParentView(Context context) {
        super(context);
    }

    @Override
    protected VoteBaseView initVerticalVoteView() {
        VerticalIWantPicVoteView verticalView = new VerticalIWantPicVoteView(getContext());
        // The parent passes itself here so that it receives this child's scroll changes.
        verticalView.setOnScrollChangedListener(this);
        return verticalView;
    }

    @Override
    protected VoteBaseView initLandscapeVoteView() {
        LandscapeIWantPicVoteView landscapeView = new LandscapeIWantPicVoteView(getContext());
        landscapeView.setOnScrollChangedListener(this);
        return landscapeView;
    }
}
