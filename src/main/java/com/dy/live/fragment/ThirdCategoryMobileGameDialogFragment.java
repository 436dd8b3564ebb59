package com.dy.live.fragment;

import com.dy.live.bean.ThirdCategoryBean;

import java.util.List;

/** The third-level category picker of the mobile-game (screen live) category page. */
public class ThirdCategoryMobileGameDialogFragment extends ThirdCategoryDialogFragment {

    public static ThirdCategoryMobileGameDialogFragment newInstance(String title, List<ThirdCategoryBean> categories) {
        ThirdCategoryMobileGameDialogFragment fragment = new ThirdCategoryMobileGameDialogFragment();
        fragment.setArguments(arguments(title, categories));
        return fragment;
    }
}
