/*
 * Tracks native Android pages on a stack held by one shared instance, so JavaScript learns when
 * native pages open and close and can ask native code to close them. The activity lifecycle drives
 * pushPage and removePage, and each change is reported through JsEventHelper unless the page's
 * activity is a DYReactActivity. popPage, popToRoot and popPages take entries off the top. Each
 * popped page of type 0 that still has an activity is finished with the given transition
 * animations and then reported.
 */
package com.evmeto.module.rn.middles;

import android.app.Activity;

import com.evmeto.module.rn.DYReactActivity;
import com.evmeto.module.rn.common.DYRnViewType;
import com.evmeto.module.rn.helper.JsEventHelper;
import com.evmeto.module.rn.middles.model.DYNativePage;
import com.orhanobut.logger.MasterLog;

import java.util.Stack;

public class DYPageManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static DYPageManager instance = new DYPageManager();
    /**
     * The top of the stack is the most recently pushed page, and every pop method works downward
     * from there.
     */
    private Stack<DYNativePage> pages = new Stack<>();

    private DYPageManager() {

    }

    public static DYPageManager getInstance() {
        return instance;
    }

    /**
     * 通知js原生页面入栈
     *
     * @param page
     */
    private void notifyPagePushed(DYNativePage page) {
        Activity activity = page.getActivity();
        // instanceof is already false for null, so this sends the event for a null activity and
        // for every activity type except DYReactActivity.
        if (activity == null || !(activity instanceof DYReactActivity)) {
            JsEventHelper.notifyPagePush(DYRnViewType.NATIVE.getType(), page.getPageId());
        }
    }

    /**
     * 通知js原生页面出栈 <br/>
     * 当 activity 为 DYReactActivity 的时候 就不要再通知了。<br/>
     *
     * @param page
     */
    private void notifyPagePopped(DYNativePage page) {
        Activity activity = page.getActivity();
        if (activity == null || !(activity instanceof DYReactActivity)) {
            JsEventHelper.notifyPagePop(DYRnViewType.NATIVE.getType(), page.getPageId());
        }
    }

    /**
     * 原生页面入栈
     *
     * @param activity
     */
    public void pushPage(Activity activity) {
        if (pages == null) {
            pages = new Stack<>();
        }
        DYNativePage page = new DYNativePage(activity);
        // Stack.add always returns true, so every pushed page is reported.
        if (pages.add(page)) {
            notifyPagePushed(page);
        }
    }

    /**
     * 原生页面移除
     *
     * @param activity
     */
    public void removePage(Activity activity) {
        if (pages != null) {
            for (DYNativePage page : pages) {
                // A page is matched when its pageId equals activity.toString(). The break right
                // after the remove keeps the for-each loop from running on over the stack it just
                // changed.
                if (page.getPageId().equals(activity.toString()) && pages.remove(page)) {
                    notifyPagePopped(page);
                    break;
                }
            }
        }
    }

    /**
     * 原生页面出栈
     *
     * @param enterAnim
     * @param exitAnim
     */
    public void popPage(int enterAnim, int exitAnim) {
        if (pages == null || pages.size() == 0)
            return;
        // The page is popped whatever its type. A page of another type, or one with a null
        // activity, leaves the stack without being finished or reported.
        DYNativePage page = pages.pop();
        if (page.getPageType() == 0) {
            MasterLog.debug("ReactNativeJS", page.getPageId());
            Activity activity = page.getActivity();
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(enterAnim, exitAnim);
                notifyPagePopped(page);
            }
        }
    }

    /**
     * 栈回到底
     *
     * @param enterAnim
     * @param exitAnim
     */
    public void popToRoot(int enterAnim, int exitAnim) {
        if (pages == null || pages.size() == 0)
            return;
        // The loop stops at one remaining entry, so the bottom page stays; with 4 pages, 3 are
        // popped.
        while (pages.size() > 1) {
            DYNativePage page = pages.pop();
            MasterLog.debug("ReactNativeJS", page.getPageId());
            if (page.getPageType() == 0) {
                Activity activity = page.getActivity();
                if (activity != null) {
                    activity.finish();
                    activity.overridePendingTransition(enterAnim, exitAnim);
                    notifyPagePopped(page);
                }
            }
        }
    }

    /**
     * 出栈N个页面
     *
     * @param count
     * @param enterAnim
     * @param exitAnim
     */
    public void popPages(int count, int enterAnim, int exitAnim) {
        if (pages == null || pages.size() == 0)
            return;
        // Pops stop once the stack is empty, so a count above the stack size pops every page.
        // A count of zero or less pops nothing.
        while (count > 0 && !pages.isEmpty()) {
            DYNativePage page = pages.pop();
            count--;
            MasterLog.debug("ReactNativeJS", page.getPageId());
            if (page.getPageType() == 0) {
                Activity activity = page.getActivity();
                if (activity != null) {
                    activity.finish();
                    activity.overridePendingTransition(enterAnim, exitAnim);
                    notifyPagePopped(page);
                }
            }
        }
    }
}
