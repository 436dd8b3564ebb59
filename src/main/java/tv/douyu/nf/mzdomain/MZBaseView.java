package tv.douyu.nf.mzdomain;

import android.content.Context;

/**
 * A view of the nf pages: showView switches its state (0 content, 1 loading, 2 error, and the
 * page's own codes), mzGetContext gives its context.
 */
public interface MZBaseView {

    void showView(int type, Object... obj);

    Context mzGetContext();
}
