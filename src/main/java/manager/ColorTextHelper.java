/*
 * Builds coloured or HTML-formatted text for Android views. colorize and highlightKeyword copy the
 * input into a SpannableStringBuilder and add one ForegroundColorSpan, over the whole text or over
 * the first match of a keyword. If the colour string cannot be parsed, the error is printed and
 * the copy is returned without colour. setHtmlText loads a string resource, parses it as HTML and
 * puts the result on a TextView.
 */
package manager;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

public class ColorTextHelper {
    private static String logTag = "ColorTextManager";

    /**
     * The span runs from 0 to str.length(), so the whole copy gets one colour. Color.parseColor
     * throws on strings it cannot parse; the catch turns that into an uncoloured copy, so the
     * caller always gets text back.
     */
    public static CharSequence colorize(CharSequence str, String color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        try {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0
                    , str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    public static CharSequence highlightKeyword(CharSequence str, String keywords, String color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        if (TextUtils.isEmpty(keywords)) {
            MasterLog.debug(logTag, "keyword is null");
        } else {
            // indexOf is case-sensitive and finds only the first match. For example, "abcab" with
            // keyword "ab" gets colour on 0..2 only.
            int index = str.toString().indexOf(keywords);
            if (index != -1) {
                try {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), index, index + keywords.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return builder;
    }

    public static void setHtmlText(TextView textTitle, int textResId) {
        if (textTitle == null) {
            return;
        }
        String str = textTitle.getResources().getString(textResId);
        if (!TextUtils.isEmpty(str)) {
            // An empty resource string leaves the TextView's current text unchanged.
            textTitle.setText(Html.fromHtml(str));
        }
    }
}
