/*
 * Extends the support-library Fragment without adding any behavior.
 */
package com.evmeto.game.views;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
