/*
 * Shows an empty FrameLayout and, on first creation only, adds one AllSecondLevelFragment into it
 * for the category in the arguments. The frame's id is generated once and saved with the instance
 * state. After a restore, the child fragment manager can then put the restored child back into a
 * frame with the same id, which is why the child is not added again when savedInstanceState is
 * present.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.douyu.base.DYSoraFragment;
import tv.douyu.model.bean.TopCategory;

/**
 * The page of a game part (a first-level category, the default page of a part): all its
 * second-level categories.
 */
public class GameOneLevelFragment extends DYSoraFragment {
    private static final String KEY_FIRST_LEVEL = "firstLevel";
    private static final String KEY_CONTAINER_ID = "containerId";

    private int mContainerId;

    public static GameOneLevelFragment newInstance(TopCategory category) {
        GameOneLevelFragment fragment = new GameOneLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_FIRST_LEVEL, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // A value already held wins; otherwise the saved id is reused, and a new one is generated
        // only when neither exists.
        if (mContainerId == 0 && savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER_ID);
        }
        if (mContainerId == 0) {
            mContainerId = View.generateViewId();
        }
        root.setId(mContainerId);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            // With no arguments, the child gets a null category.
            TopCategory category = getArguments() == null ? null : (TopCategory) getArguments().getSerializable(KEY_FIRST_LEVEL);
            getChildFragmentManager().beginTransaction()
                    .add(view.getId(), AllSecondLevelFragment.newInstance(category))
                    .commitAllowingStateLoss();
        }
    }
}
