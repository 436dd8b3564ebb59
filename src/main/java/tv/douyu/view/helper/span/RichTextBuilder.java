package tv.douyu.view.helper.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

/**
 * Builds styled text: start from a text (or nothing), append text and images, and colour parts
 * with the colour chosen by setColor (a colour resource). highlight colours the first place the
 * given text occurs; append colours what it appends once a colour is chosen.
 */
public class RichTextBuilder {
    private static final String IMAGE_PLACEHOLDER = " ";
    private final Context context;
    private final SpannableStringBuilder builder;
    private Integer color;

    public RichTextBuilder(Context context) {
        this(context, "");
    }

    public RichTextBuilder(Context context, CharSequence text) {
        this.context = context;
        this.builder = new SpannableStringBuilder(text == null ? "" : text);
    }

    /** Chooses the colour (a colour resource) for the next highlight or append. */
    public RichTextBuilder setColor(int colorRes) {
        this.color = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public RichTextBuilder append(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        if (color != null) {
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Colours the first occurrence of text, if there is one. */
    public RichTextBuilder highlight(String text) {
        if (TextUtils.isEmpty(text) || color == null) {
            return this;
        }
        int start = builder.toString().indexOf(text);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Appends the drawable resource as an image (alignment: ImageSpan.ALIGN_BOTTOM or ALIGN_BASELINE). */
    public RichTextBuilder appendImage(int drawableRes, int alignment) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return this;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        int start = builder.length();
        builder.append(IMAGE_PLACEHOLDER);
        builder.setSpan(new ImageSpan(drawable, alignment), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
