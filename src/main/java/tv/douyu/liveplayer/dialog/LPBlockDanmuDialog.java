/*
 * show(manager, tag, mode) puts the mode into the arguments before it shows the dialog, and
 * isGlobal reads the mode back. The view is a bare FrameLayout, and onViewCreated places the list
 * fragment in it, passing isGlobal. The list's onHide callback closes the dialog.
 */
package tv.douyu.liveplayer.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import tv.douyu.liveplayer.fragment.LPBlockDanmuListLandFragment;
import tv.douyu.model.bean.BlockDanmuBean;

/**
 * Portrait dialog with the user's danmu block words: the room's list (mode 0) or the global one
 * (mode 1). Hiding from the list closes the dialog.
 */
public class LPBlockDanmuDialog extends DialogFragment {
    private static final String KEY_MODE = "mode";
    /**
     * A fixed id lets the child fragment manager find the container again when it restores its
     * fragments.
     */
    private static final int CONTAINER_ID = 0x7f7e0001;

    public void show(FragmentManager manager, String tag, int mode) {
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        // The arguments are set before show, so isGlobal can read them when the view is built.
        setArguments(args);
        show(manager, tag);
    }

    public boolean isGlobal() {
        // With no arguments or no mode, the mode is 0, and any value other than 1 counts as the
        // room list.
        return getArguments() != null && getArguments().getInt(KEY_MODE, 0) == 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(CONTAINER_ID);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is added only on first creation; after recreation the child fragment manager
        // restores it, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            LPBlockDanmuListLandFragment fragment = LPBlockDanmuListLandFragment.newInstance(isGlobal());
            fragment.setInputDanmuListener(new LPBlockDanmuListLandFragment.InputDanmuListener() {
                @Override
                public void onHide() {
                    // Allowing state loss lets the hide close the dialog even after the host's
                    // state has been saved.
                    dismissAllowingStateLoss();
                }

                @Override
                public void onEdit(List<BlockDanmuBean> list, boolean isGlobal) {
                }
            });
            // Replace leaves only this list in the container.
            getChildFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commitAllowingStateLoss();
        }
    }
}
