/*
 * Supplies the text-vote views to VoteParentBaseView, building either a vertical or a landscape
 * variant. This parent registers itself as each view's scroll-change listener before returning it.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes.iwant;

import android.content.Context;

import cn.com.dalsano.zalrivik.norvarex.view.votes.VoteBaseView;
import cn.com.dalsano.zalrivik.norvarex.view.votes.VoteParentBaseView;

public class IWantTxtVoteParentView extends VoteParentBaseView {

    public IWantTxtVoteParentView(Context context) {
        super(context);
    }

    @Override
    protected VoteBaseView initVerticalVoteView() {
        VerticalIWantTxtVoteView verticalView = new VerticalIWantTxtVoteView(getContext());
        // The parent passes itself here so that the child's scroll changes reach it.
        verticalView.setOnScrollChangedListener(this);
        return verticalView;
    }

    @Override
    protected VoteBaseView initLandscapeVoteView() {
        LandscapeIWantTxtVoteView landscapeView = new LandscapeIWantTxtVoteView(getContext());
        landscapeView.setOnScrollChangedListener(this);
        return landscapeView;
    }
}
