/*
 * Base fragment that, in debug builds, hands each destroyed fragment to the leak-detection
 * reference watcher when one is available.
 */
package tv.douyu.nf.fragment;

import android.support.v4.app.Fragment;

import com.evmeto.lib.base.DYEnvConfig;

import tv.douyu.misc.helper.LeakCanaryHelper;

/**
 * 封装一些基础方法
 */

public class BaseFragment extends Fragment {
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DYEnvConfig.isDebug && LeakCanaryHelper.getRefWatcher() != null) {
            LeakCanaryHelper.getRefWatcher().watch(this);
        }
    }
}
