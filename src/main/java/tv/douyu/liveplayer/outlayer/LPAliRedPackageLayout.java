/*
 * Shows a floating red-package image in the live player; tapping it opens a dialog with the stored
 * package data and notifies an optional listener. The caller first records, through setNeedShow,
 * whether the image should appear and which data it carries. show then inflates the layout on
 * first use and applies that flag, and hide collapses it again. Inflation is lazy, so the image
 * field stays null until show has run once.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.utils.DYViewUtils;

import tv.douyu.liveplayer.dialog.LPAliRedPackageDialog;
import tv.douyu.liveplayer.lpinterface.IShowCaseView;

public class LPAliRedPackageLayout extends RelativeLayout implements IShowCaseView {
    /**
     * Set once by ensureInflated so the layout is never inflated twice into this view.
     */
    private boolean inflated;
    private boolean needShow;
    private LPAliRedPackageDialog dialog;
    private String packageInfo;

    interface IClickRedPackageListener {
        void onRedPackageClick();
    }

    private IClickRedPackageListener clickListener;

    public void setClickRedPackageListener(IClickRedPackageListener listener) {
        this.clickListener = listener;
    }

    @InjectView(R.id.imgv_ali_redpkg)
    ImageView mImgvAliRedpkg;

    public LPAliRedPackageLayout(Context context) {
        super(context);
    }

    public LPAliRedPackageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPAliRedPackageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only records state; nothing changes on screen until show is called again.
     */
    public void setNeedShow(boolean needShow, String data) {
        this.needShow = needShow;
        this.packageInfo = data;
    }

    @Override
    public boolean show() {
        // Returns true only when the flag asks for display; hiding an image that was visible still
        // returns false.
        boolean canShow = false;
        ensureInflated();

        if (needShow) {
            setVisibility(VISIBLE);
            mImgvAliRedpkg.setVisibility(VISIBLE);
            canShow = true;
        } else if (mImgvAliRedpkg.getVisibility() == VISIBLE) {
            setVisibility(GONE);
            mImgvAliRedpkg.setVisibility(GONE);
        }
        return canShow;
    }

    @Override
    public void hide() {
        // The null check covers hide being called before show has ever inflated the layout.
        if (mImgvAliRedpkg != null && mImgvAliRedpkg.getVisibility() == VISIBLE) {
            setVisibility(GONE);
            mImgvAliRedpkg.setVisibility(GONE);
        }
    }

    private void ensureInflated() {
        if (!inflated) {
            inflate(getContext(), R.layout.lp_ali_red_package_layout, this);
            ButterKnife.inject(this);
            // Starts hidden, so the needShow flag, not inflation, decides visibility.
            setVisibility(GONE);
            inflated = true;
        }
    }

    @OnClick(R.id.imgv_ali_redpkg)
    public void onViewClicked() {
        // 防止快速点击
        if (!DYViewUtils.isFastClick()) {
            // The dialog is created once and reused, and its data is refreshed on every accepted
            // click.
            if (dialog == null) {
                dialog = new LPAliRedPackageDialog(getContext());
            }
            dialog.setPackageInfo(packageInfo);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            if (clickListener != null) {
                clickListener.onRedPackageClick();
            }
        }
    }
}
