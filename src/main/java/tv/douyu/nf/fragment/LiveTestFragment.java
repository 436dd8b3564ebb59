/*
 * Hosts a LiveSportsFragment inside a FrameLayout built in code and passes app bar offset changes
 * on to it.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

@Deprecated
public class LiveTestFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {
    private Fragment childFragment;

    public static LiveTestFragment newInstance() {
        return new LiveTestFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(container.getContext());
        // The id gives the transaction a container to place the child in;
        // commitNowAllowingStateLoss runs it right away and does not throw if state is already
        // saved.
        layout.setId(R.id.tag_vh);
        childFragment = LiveSportsFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.tag_vh, childFragment).commitNowAllowingStateLoss();
        return layout;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is passed on only when the child implements the listener interface.
        if(childFragment != null && childFragment instanceof AppBarLayout.OnOffsetChangedListener){
            ((AppBarLayout.OnOffsetChangedListener)childFragment).onOffsetChanged(appBarLayout, verticalOffset);
        }
    }
}
