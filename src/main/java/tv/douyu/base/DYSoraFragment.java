package tv.douyu.base;

import com.evmeto.module.base.SoraFragment;

/**
 * Base of the app's own fragments (root view, handler, page dot of SoraFragment).
 */
public abstract class DYSoraFragment extends SoraFragment {
}
