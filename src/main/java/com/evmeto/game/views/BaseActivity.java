/*
 * Base for activities that keep the screen on while shown and register with GameApplication. Each
 * one is added on create and removed on destroy. Each return to the foreground also resumes the
 * voice service. Helpers set view backgrounds from image file paths: SimpleDraweeView gets a file
 * URI and other views get a drawable from DrawableCacheHelper. Empty paths or null drawables are
 * logged rather than applied.
 */
package com.evmeto.game.views;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evmeto.game.GameApplication;
import com.evmeto.game.log.DYLog;
import com.evmeto.game.module.DrawableCacheHelper;
import com.evmeto.game.utils.GVoiceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class BaseActivity extends FragmentActivity {

    private static final String TAG = BaseActivity.class.getName();
    /**
     * A sparse array of weak drawable references. In this class it is only emptied in finish.
     */
    private SparseArray<WeakReference<Drawable>> mDrawableReferences = new
            SparseArray<WeakReference<Drawable>>();

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keep-screen-on flag is set before init, so it holds for the whole life of the
        // window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Voice resumes on every resume of any subclass, including the first one after onCreate.
        GVoiceUtil.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the addActivity call in init, so the application stops tracking the
        // activity once it is destroyed.
        GameApplication.getInstance().removeActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The references are cleared after super.finish returns.
        mDrawableReferences.clear();
    }

    private void init() {
        GameApplication.getInstance().addActivity(this);
    }

    public void setViewDrawable(View view, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            DYLog.e("图片为空", TAG);
        } else {
            File imgFile = new File(filePath);
            // Drawee views load the file themselves from its URI, and every other view gets a
            // cached drawable as its background.
            if (view instanceof SimpleDraweeView) {
                ((SimpleDraweeView) view).setImageURI(Uri.fromFile(imgFile));
            } else {
                view.setBackground(getDrawable(filePath));
            }
        }
    }

    /**
     * This overload takes a String path, which keeps it apart from Context.getDrawable(int).
     * Subclasses can override it to change where path-based backgrounds come from.
     */
    protected Drawable getDrawable(String filePath) {
        return DrawableCacheHelper.getInstance().getDrawable(filePath);
    }

    public void setViewDrawable(View view, Drawable drawable) {
        // A null drawable is logged and leaves the current background in place instead of clearing
        // it.
        if (drawable == null) {
            DYLog.e("图片为空", TAG);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Unlike setViewDrawable, this skips the SimpleDraweeView case and always sets the cached
     * drawable as the background.
     */
    public void setViewGroupDrawable(ViewGroup viewGroup, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            DYLog.e("图片为空", TAG);
        } else {
            viewGroup.setBackground(getDrawable(filePath));
        }
    }
}
