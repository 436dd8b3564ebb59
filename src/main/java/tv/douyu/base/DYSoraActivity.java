package tv.douyu.base;

import com.evmeto.module.base.SoraActivity;

/**
 * Base of the app's own screens: the toolbar, status bar, handler and page dot of SoraActivity.
 */
public abstract class DYSoraActivity extends SoraActivity {
}
