package com.evmeto.yuba.views.fragments;

import android.support.v4.app.Fragment;

/**
 * The plain base fragment of the community pages.
 */
public class BaseFrag extends Fragment {
}
