/*
 * Image view that shows a placeholder at once and passes the load to an image loader created by
 * reflection. A new loader is made on each load, first from the registered class, then from the
 * fallback class when the first is not registered or gives no instance. The loader gets the view
 * only through a weak reference. A loader that throws is logged, reported when a Report was set,
 * and passed to the result as a failure.
 */
package cn.com.norvarex.common.image;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.norvarex.NorvarexRegisterLibsManager;
import cn.com.norvarex.common.report.Report;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.common.utils.NorvarexReflectUtil;

import java.lang.ref.WeakReference;

/**
 * Image view of the SDK. It shows the placeholder at once and hands the url to the image loader
 * the host registered (the fallback loader when the first cannot be made). With no loader only
 * the placeholder shows, and a given result is told of the failure.
 */
public class NorvarexImageView extends ImageView implements IImageView {
    private Report report;

    public NorvarexImageView(Context context) {
        super(context);
    }

    public NorvarexImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public void loadImage(String url) {
        loadImage(new NorvarexImageInfo.Builder().setUrl(url).build(), null);
    }

    public void loadImage(NorvarexImageInfo info) {
        loadImage(info, null);
    }

    public void loadImage(NorvarexImageInfo info, @Nullable IImageLoaderResult result) {
        // The drawable wins over the resource id; with neither set, the view keeps whatever it
        // showed before.
        if (info.getPlaceholder() != null) {
            setImageDrawable(info.getPlaceholder());
        } else if (info.getPlaceholderId() != 0) {
            setImageResource(info.getPlaceholderId());
        }
        // Weak, so a loader that holds on to the reference does not keep the view alive.
        WeakReference<NorvarexImageView> ref = new WeakReference<>(this);
        IImageLoader loader = createLoader(NorvarexRegisterLibsManager.getImageLoaderClass());
        if (loader == null) {
            loader = createLoader(NorvarexRegisterLibsManager.getFallbackImageLoaderClass());
        }
        if (loader == null) {
            if (result != null) {
                result.onLoadFailed(ref, info.getUrl(), new IllegalStateException("no image loader"));
            }
            return;
        }
        try {
            loader.loadImage(getContext(), ref, info, result);
        } catch (Exception e) {
            NorvarexLog.e("load image error " + info.getUrl(), e);
            if (report != null) {
                report.report(getClass().getSimpleName(), e);
            }
            if (result != null) {
                result.onLoadFailed(ref, info.getUrl(), e);
            }
        }
    }

    private static IImageLoader createLoader(Class<? extends IImageLoader> cls) {
        return cls == null ? null : (IImageLoader) NorvarexReflectUtil.newInstance(cls.getName(), null, null);
    }
}
