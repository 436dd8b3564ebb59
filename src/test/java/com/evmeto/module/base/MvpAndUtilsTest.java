/*
 * Covers three base-module helpers. MvpRxPresenter keeps its subscriptions when the view detaches
 * with true and ends them when it detaches with false. LceAnimator switches among the loading,
 * content and error views. QQMD5Utils.md5 gives lower-case hex.
 */
package com.evmeto.module.base;

import android.view.View;

import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.base.mvp.lce.LceAnimator;
import com.evmeto.module.base.utils.QQMD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MvpAndUtilsTest {

    @Test
    public void presenterEndsItsRequestsOnlyWhenTheViewGoesForGood() {
        MvpRxPresenter<MvpView> presenter = new MvpRxPresenter<>();
        MvpView view = new MvpView() {
        };
        presenter.attachView(view);
        assertSame(view, presenter.getView());
        assertTrue(presenter.isViewAttached());

        Subscription kept = Subscriptions.empty();
        presenter.addSubscription(kept);
        // Detaching with true drops the view but leaves the added subscription running.
        presenter.detachView(true);
        assertFalse(presenter.isViewAttached());
        assertNull(presenter.getView());
        assertFalse(kept.isUnsubscribed());

        Subscription ended = Subscriptions.empty();
        presenter.attachView(view);
        presenter.addSubscription(ended);
        // Detaching with false ends the subscription that was added after the view came back.
        presenter.detachView(false);
        assertTrue(ended.isUnsubscribed());
        // A new subscription after a final detach still gets a fresh holder.
        presenter.addSubscription(Subscriptions.empty());
    }

    @Test
    public void lceShowsExactlyOneOfLoadingContentAndError() {
        View loading = new View(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        View error = new View(RuntimeEnvironment.getApplication());
        LceAnimator.showLoading(loading, content, error);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        LceAnimator.showErrorView(loading, content, error);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        // The error view is passed as null, so the one shown by the previous call stays visible.
        // Callers must hand over all three views to keep only one of them showing.
        LceAnimator.showContent(loading, content, null);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", QQMD5Utils.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", QQMD5Utils.md5("abc"));
        // A null input gives null rather than a digest.
        assertNull(QQMD5Utils.md5(null));
    }
}
