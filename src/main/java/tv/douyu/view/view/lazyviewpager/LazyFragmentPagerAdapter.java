/*
 * Manages pager fragments in one FragmentTransaction per update cycle. instantiateItem reattaches
 * a fragment found by its tag, or asks getItem for a new one. setPrimaryItem adds a held-back
 * Laziable fragment once its page is current, and moves menu visibility and the user-visible hint
 * to it. destroyItem detaches or removes, and finishUpdate commits everything at once. Tags
 * combine the pager's view id and the item id, which is why the pager needs an id.
 */
package tv.douyu.view.view.lazyviewpager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment pager adapter that adds the fragments marked Laziable only when their page becomes
 * the current one (the others as soon as the pager asks for them, like FragmentPagerAdapter).
 * Pages that leave the pager are detached (keepState true: their state stays) or removed.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Holds Laziable fragments that were created but not yet added, by position. An entry leaves
     * when its page becomes current or is destroyed.
     */
    private final SparseArray<Fragment> lazyItems = new SparseArray<>();
    private FragmentTransaction curTransaction;
    private Fragment currentPrimaryItem;
    private boolean keepState = true;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /** The fragment of the page at position. */
    protected abstract Fragment getItem(ViewGroup container, int position);

    public void setKeepState(boolean keepState) {
        this.keepState = keepState;
    }

    public long getItemId(int position) {
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        // For example, pager id 7 and item id 3 give android:switcher:7:3. The same name finds the
        // fragment again after it was detached.
        return "android:switcher:" + viewId + ":" + id;
    }

    private FragmentTransaction transaction() {
        // The transaction is created only when needed, so an update cycle that changes nothing
        // commits nothing.
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        return curTransaction;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            // Without a view id, every fragment would be added to and tagged for the id NO_ID.
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(container, position);
            // A Laziable fragment is only remembered here. It is not added, and so has no view,
            // until setPrimaryItem adds it.
            if (fragment instanceof Laziable) {
                lazyItems.put(position, fragment);
            } else {
                transaction().add(container.getId(), fragment, name);
            }
        }
        // Every page except the current one starts hidden from the options menu and hinted as not
        // visible.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The lazy entry is dropped first. A fragment that was never added then returns early,
        // since nothing in the FragmentManager holds it.
        lazyItems.remove(position);
        if (!fragment.isAdded()) {
            return;
        }
        if (keepState) {
            transaction().detach(fragment);
        } else {
            transaction().remove(fragment);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == currentPrimaryItem) {
            return;
        }
        Fragment lazy = lazyItems.get(position);
        // The fragment is added only if it is the one held back for this position and is not
        // already added, so a reattached fragment is not added twice.
        if (lazy != null && lazy == fragment && !fragment.isAdded()) {
            transaction().add(container.getId(), fragment, makeFragmentName(container.getId(), getItemId(position)));
            lazyItems.remove(position);
        }
        if (currentPrimaryItem != null) {
            currentPrimaryItem.setMenuVisibility(false);
            currentPrimaryItem.setUserVisibleHint(false);
        }
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
        currentPrimaryItem = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // The commit runs synchronously, so newly added fragments already have views when the
            // pager checks isViewFromObject. The state-loss variant does not throw after the
            // activity's state was saved.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, and restoreState does nothing with what it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /** Marks a fragment to be added only when its page becomes the current one. */
    public interface Laziable {
    }
}
