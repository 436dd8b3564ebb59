/*
 * Adds page tracking and an activity registry to the base activity. The activity is pushed onto
 * DYActivityManager before its layout is set and removed after destroy. Each onStart reports
 * getPageCode to PointManager.
 */
package tv.douyu.nf.activity;

import android.os.Bundle;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.manager.DYActivityManager;

public abstract class NFDouyuBaseActivity extends NFBaseActivity {

    @Override
    protected void onStart() {
        super.onStart();
        PointManager.getInstance().onPageStart(getPageCode());
    }

    /**
     * The default is an empty code; subclasses override it to name their page.
     */
    protected String getPageCode() {
        return "";
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        DYActivityManager.getInstance().push(this);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DYActivityManager.getInstance().removeActivity(this);
    }
}
