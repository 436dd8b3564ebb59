package tv.douyu.base;

import com.evmeto.module.base.SoraDialogFragment;

/**
 * Base of the app's own dialog fragments.
 */
public abstract class DYSoraDialogFragment extends SoraDialogFragment {
}
