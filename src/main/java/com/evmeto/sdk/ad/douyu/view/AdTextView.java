/*
 * Text-only ad view: only the text id is mapped, and both the chosen text and its styling are
 * overridden so the ad shows as one underlined line.
 */
package com.evmeto.sdk.ad.douyu.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.evmeto.sdk.ad.AdView;
import com.evmeto.sdk.ad.R;
import com.evmeto.sdk.ad.douyu.bean.DyAdInfo;

/**
 * Desc: 纯文字广告
 */

public class AdTextView extends DyIAdView {
    public AdTextView(@NonNull Context context, AdView.Build build) {
        super(context, build);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_text_layout;
    }

    @Override
    protected int getAdTextViewId() {
        return R.id.ad_text;
    }

    @Override
    protected String getAdText(DyAdInfo dyAdInfo) {
        // Uses the srcid field, the value the base class treats as the image url, instead of the
        // EcBean btext.
        return dyAdInfo.getSrcid();
    }

    @Override
    protected void bindAdTextView(int adTextViewId, String text) {
        TextView textView = (TextView) findViewById(adTextViewId);
        // setFlags replaces every paint flag with the underline flag alone, which clears
        // antialiasing. That is why the next line turns it back on.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
        textView.setText(text);
    }
}
