/*
 * Hosts a VideoCateDetailFragment for the first-level category id passed to newInstance. The child
 * is added into this fragment's own FrameLayout by id, so that id must stay the same across
 * recreation. It is generated once, saved in onSaveInstanceState and read back from the saved
 * state, so the child restored by the child fragment manager finds its container again. The child
 * is added only when there is no saved state, because after a restore the manager brings it back
 * itself.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.douyu.vod.view.fragment.VideoCateDetailFragment;

/**
 * The page of a first-level video category (the default page of a video tab): the category's
 * video list.
 */
public class VideoOneLevelFragment extends Fragment {
    /**
     * Argument key of the category id given to newInstance.
     */
    private static final String KEY_CATE1_ID = "cate1_id";
    /**
     * Saved-state key of the container id.
     */
    private static final String KEY_ROOT_ID = "root_id";

    /**
     * Zero means no id has been chosen yet; once set it is kept for this instance's later views.
     */
    private int mRootId;

    public static VideoOneLevelFragment newInstance(String cate1Id) {
        VideoOneLevelFragment fragment = new VideoOneLevelFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CATE1_ID, cate1Id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // After process death the field is zero again, so the id saved with the state is restored.
        if (mRootId == 0 && savedInstanceState != null) {
            mRootId = savedInstanceState.getInt(KEY_ROOT_ID);
        }
        if (mRootId == 0) {
            // Only on a first creation; a freshly generated id would not match the one a restored
            // child expects.
            mRootId = View.generateViewId();
        }
        root.setId(mRootId);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ROOT_ID, mRootId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With saved state the child already exists, and adding another would put two lists in the
        // container.
        if (savedInstanceState == null) {
            // Missing arguments give a null category id to the child.
            String cate1Id = getArguments() == null ? null : getArguments().getString(KEY_CATE1_ID);
            getChildFragmentManager().beginTransaction()
                    .add(view.getId(), VideoCateDetailFragment.newInstance(cate1Id, null, true))
                    .commitAllowingStateLoss();
        }
    }
}
