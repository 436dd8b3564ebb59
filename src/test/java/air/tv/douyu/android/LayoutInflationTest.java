/*
 * Robolectric checks on a bare Application: one layout contains the ids the injector looks up with
 * matching view types, and R classes of several packages resolve to the same resources.
 */
package air.tv.douyu.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {
    /** MZDefaultActivity's layout holds the views its injector binds, of the types it casts them to. */
    @Test
    public void mzLayoutHoldsTheInjectedViews() {
        Application app = RuntimeEnvironment.getApplication();
        // The app theme lets theme attributes used by the layout resolve during inflation.
        app.setTheme(air.tv.douyu.comics.R.style.AppTheme);
        View root = LayoutInflater.from(app).inflate(air.tv.douyu.comics.R.layout.nf_mzbase_activity, null);
        // instanceof is false for null, so a missing id fails the same as a wrong type.
        assertTrue(root.findViewById(air.tv.douyu.comics.R.id.view_pager) instanceof ViewPager);
        assertTrue(root.findViewById(air.tv.douyu.comics.R.id.tv_hot) instanceof TextView);
    }

    /** The R classes kept in the tree name the same resources as the app's R (ids pinned in public.xml). */
    @Test
    public void inTreeRClassesNameTheAppResources() {
        Application app = RuntimeEnvironment.getApplication();
        // Strings are compared by value, so this passes even when the ids differ; the color and
        // layout lines compare ids and need them equal.
        assertEquals(app.getString(air.tv.douyu.comics.R.string.app_name), app.getString(tv.douyu.source.R.string.app_name));
        assertEquals(air.tv.douyu.comics.R.color.white, com.evmeto.scan.R.color.white);
        assertEquals(air.tv.douyu.comics.R.layout.layout_qr_code_scanner, tv.douyu.zxing.R.layout.layout_qr_code_scanner);
        assertEquals(app.getString(air.tv.douyu.comics.R.string.cancel), app.getString(com.evmeto.sdk.share.R.string.cancel));
    }
}
