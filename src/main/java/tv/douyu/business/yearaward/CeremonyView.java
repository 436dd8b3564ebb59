/*
 * Shows a clickable banner image built from a CeremonyBannerBean and passes the bean's jump link
 * to a callback when the image is tapped. The layout is inflated into the view itself in the
 * constructor, so setBannerData can be called right after creation.
 */
package tv.douyu.business.yearaward;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import douyu.domain.extension.ImageLoader;

public class CeremonyView extends LinearLayout {

    private Context mContext;
    private SimpleDraweeView mImageIcon;
    private OnBannerClickCallBack mOnClickListener;
    private String link;

    public CeremonyView(Context context) {
        this(context, null);
    }

    public CeremonyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeremonyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_ceremony, this);
        mImageIcon = (SimpleDraweeView) findViewById(R.id.iv_ceremony_icon);
    }

    public void setOnBannerClickListener(OnBannerClickCallBack clickListener) {
        this.mOnClickListener = clickListener;
    }

    /**
     * Any exception while applying the bean, a null bean included, hides the whole banner instead
     * of leaving it half set.
     */
    public void setBannerData(CeremonyBannerBean bannerBean) {
        try {
            link = bannerBean.getJumpUrl();
            // An empty second picture keeps whatever image was shown before.
            if (!TextUtils.isEmpty(bannerBean.getPic2())) {
                ImageLoader.getInstance().loadImage(mImageIcon, NetUtil.formatUrl(bannerBean.getPic2()));
            }
            // The listener reads link and mOnClickListener when tapped, so the callback may be set
            // before or after the data and receives the most recently set link.
            mImageIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onBannerClick(link);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(GONE);
        }
    }


    public interface OnBannerClickCallBack {
        void onBannerClick(String url);
    }


}
