/*
 * Binds SubareaWebFragment's views by first running the WebFragment binder for the inherited
 * fields and then wiring the retry view's click to target.retry() through a debouncing listener.
 * reset only delegates to the parent binder.
 */
package tv.douyu.nf.fragment.web;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SubareaWebFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SubareaWebFragment target, Object source) {
        // The parent binding must run first, because retry() reads webView, which is set there.
        WebFragment$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View clickedView
                    ) {
                        target.retry();
                    }
                }
        );
    }

    public static void reset(SubareaWebFragment target) {
        WebFragment$$ViewInjector.reset(target);
    }
}
