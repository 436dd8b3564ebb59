package tv.douyu.view.activity.changemobile;

import com.evmeto.module.base.mvp.MvpView;
import android.support.v4.app.Fragment;

/**
 * The change-mobile screen: it shows each step's fragment under the step's title and closes at the end.
 */
public interface IChangeMobileActView extends MvpView {
    void addFragment(Fragment fragment);

    void setTitle(int resId);

    void actFinish();
}
