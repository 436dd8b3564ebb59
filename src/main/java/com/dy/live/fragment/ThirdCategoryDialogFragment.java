/*
 * Shows a list dialog of third-level category names built from the fragment arguments and hands
 * the tapped category to the listener. arguments packs the title and a copy of the list into a
 * Bundle, which lets subclasses reuse it in their own factories. categories reads the list back
 * and falls back to an empty list.
 */
package com.dy.live.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dy.live.bean.ThirdCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the anchor pick a third-level category of a second-level one; the title names the parent
 * category. The pick goes to the listener and closes the dialog.
 */
public class ThirdCategoryDialogFragment extends DialogFragment {
    public interface OnThirdCategoryClickListener {
        void onThirdCategoryClick(ThirdCategoryBean bean);
    }

    protected static final String KEY_TITLE = "title";
    protected static final String KEY_LIST = "list";
    private OnThirdCategoryClickListener listener;

    public static ThirdCategoryDialogFragment newInstance(String title, List<ThirdCategoryBean> categories) {
        ThirdCategoryDialogFragment fragment = new ThirdCategoryDialogFragment();
        fragment.setArguments(arguments(title, categories));
        return fragment;
    }

    protected static Bundle arguments(String title, List<ThirdCategoryBean> categories) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        // The list is copied into an ArrayList so it can be stored as Serializable. A null list
        // becomes an empty one, and the dialog then shows no items.
        bundle.putSerializable(KEY_LIST, categories != null ? new ArrayList<>(categories) : new ArrayList<ThirdCategoryBean>());
        return bundle;
    }

    public void setOnThirdCategoryClickListener(OnThirdCategoryClickListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    protected List<ThirdCategoryBean> categories() {
        Object list = getArguments() != null ? getArguments().getSerializable(KEY_LIST) : null;
        // A missing value, or one that is not a List, yields an empty list rather than null.
        return list instanceof List ? (List<ThirdCategoryBean>) list : new ArrayList<ThirdCategoryBean>();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<ThirdCategoryBean> categories = categories();
        String[] names = new String[categories.size()];
        // names is built in the same order as categories, so the clicked position which picks the
        // matching bean.
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments() != null ? getArguments().getString(KEY_TITLE) : null)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself after an item tap; with no listener set, the
                        // tap only closes it.
                        if (listener != null) {
                            listener.onThirdCategoryClick(categories.get(which));
                        }
                    }
                })
                .create();
    }
}
