/*
 * Shows a "已输入current/max" word counter, e.g. "已输入12/500" with the default maximum of 500. When
 * the count exceeds the maximum, only the count digits are colored with the indicator span;
 * otherwise plain text is set.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.evmeto.yuba.R;

/**
 * 输入指示器
 */
public class WordInputIndicator extends AppCompatTextView {

    private static final String PREFIX = "已输入";

    private int mMaxWord = 500;   //最大输入字数
    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here.
     */
    private int mIndicateColor = ContextCompat.getColor(getContext(), R.color.fb7022);  //超过最大字数后的主题色
    private ForegroundColorSpan mForegroundSpan;  //主题色

    public WordInputIndicator(Context context) {
        super(context);
        init();
    }

    public WordInputIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WordInputIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mForegroundSpan = new ForegroundColorSpan(mIndicateColor);
        setCurrentWord(0); //0字初始化
    }

    /**
     * 设置最大输入字数
     */
    public void setMaxWord(int maxWord) {
        // The shown text is not refreshed; the new maximum appears on the next setCurrentWord
        // call.
        this.mMaxWord = maxWord;
    }

    /**
     * 设置当前字数
     */
    public void setCurrentWord(int word) {

        String text = String.format("%s%s/%s", PREFIX, word, mMaxWord);

        if (word <= mMaxWord) {
            this.setText(text);
        } else {
            SpannableStringBuilder styledText = new SpannableStringBuilder(text);
            // The span covers only the count. With the 3-character prefix and word 512, it runs
            // from 3 to 6 and leaves "/500" uncolored.
            styledText.setSpan(mForegroundSpan, PREFIX.length(), (PREFIX + word).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.setText(styledText);
        }
    }

    /**
     * 设置超出主题色值
     */
    public void setIndicateColor(int indicateColor) {
        // -1 is treated as no change, so the current color and span are kept.
        if (indicateColor != -1) {
            this.mIndicateColor = indicateColor;
            this.mForegroundSpan = new ForegroundColorSpan(mIndicateColor);
        }
    }
}
