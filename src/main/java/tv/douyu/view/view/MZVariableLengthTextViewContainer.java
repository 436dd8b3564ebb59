/*
 * Lays out a list of labels as left-aligned, single-line TextViews, wrapped into rows that fit the
 * screen width minus 40dp, with gaps sized so four fixed-width items fill a row. setTexts stores
 * the labels and a selected index, then rebuilds through initTextView, which measures each view,
 * groups the views into lines and hands the lines to addLines. The selected item is bold and
 * selected; when a ViewPager has been set, its current item decides this instead of the stored
 * index. A click stores the index, refreshes the highlight through reloadTextViews and reports the
 * index to the listener.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.nf.core.utils.TextClean;


public class MZVariableLengthTextViewContainer extends LinearLayout {

    private Context mContext;
    private List<String> texts;
    private List<String> tags;
    /**
     * Width a row may use: the screen width minus 40dp, fixed at construction.
     */
    private int containerWidth;
    /**
     * Fixed width given to every label, 74dp.
     */
    private int itemWidth;
    private int reserved;
    private int textPadding;
    private int lineHeight;
    /**
     * Space between neighbouring items, derived so that four items of itemWidth exactly fill
     * containerWidth.
     */
    private int itemGap;
    /**
     * Index highlighted when no ViewPager is set; written by setTexts, by the setter and by item
     * clicks.
     */
    private int currentPosition;
    /**
     * When non-null, its current item overrides currentPosition for highlighting in both
     * initTextView and reloadTextViews.
     */
    private ViewPager viewPager;
    private boolean shouldHighlight = true;
    /**
     * The kept views in text order, one per label, so reloadTextViews can reach them by position.
     */
    private List<TextView> textViews;
    private OnItemClickListener itemClickListener;

    public MZVariableLengthTextViewContainer(Context context) {
        super(context);
        initDimensions();
    }

    public MZVariableLengthTextViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();

    }

    public MZVariableLengthTextViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    /**
     * Returns the stored index, which reflects the last click or setTexts call even when a
     * ViewPager decides the highlight.
     */
    public int getmCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only stores the index; the highlight changes at the next initTextView or reloadTextViews.
     */
    public void setmCurrentPosition(int mCurrentPosition) {
        this.currentPosition = mCurrentPosition;
    }

    public boolean isShouldHighlight() {
        return shouldHighlight;
    }

    /**
     * Takes effect on the next rebuild or reload; when false, every item is left unselected.
     */
    public void setShouldHighlight(boolean shouldHighlight) {
        this.shouldHighlight = shouldHighlight;
    }

    /**
     * Called from every constructor; widths, padding and gap are computed once here and not
     * recomputed later.
     */
    private void initDimensions() {
        mContext = getContext();
        setOrientation(LinearLayout.VERTICAL);
        textPadding = DYDensityUtils.dip2px(10.0F);
        itemWidth = DYDensityUtils.dip2px(74.0F);
        containerWidth = DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(40.0F);
        // Spreads the space left over by four items across the three gaps between them, e.g.
        // containerWidth 960 and itemWidth 222 give (960 - 888) / 3 = 24.
        itemGap = (containerWidth - itemWidth * 4) / 3;
        textViews = new ArrayList<>();
    }

    /**
     * Keeps any tags from an earlier three-argument call, so they still apply while their count
     * matches the new texts.
     */
    public void setTexts(List<String> texts, int currentPosition) {
        this.texts = texts;
        this.currentPosition = currentPosition;
        initTextView();
    }

    /**
     * Tags are applied only when the list has the same length as texts; a tag of "1" adds the HOT
     * badge.
     */
    public void setTexts(List<String> texts, List<String> tags, int currentPosition) {
        this.texts = texts;
        this.tags = tags;
        this.currentPosition = currentPosition;
        initTextView();
    }

    public void setTempViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Builds every row from texts, which must be set first; an empty list adds no rows. Rows from
     * an earlier call are removed first.
     */
    public void initTextView() {
        removeAllViews();
        textViews.clear();
        int width = 0;
        final List<List<TextView>> lines = new ArrayList<>();
        List<TextView> line = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            // Captured per iteration so each click listener reports its own index; a retried item
            // keeps the same index.
            final int position = i;
            TextView textView = new TextView(mContext);
            if (tags != null && tags.size() == texts.size()) {
                textView.setTag(tags.get(i));
            }
            textView.setSingleLine();
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setIncludeFontPadding(false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setWidth(itemWidth);
            textView.setPadding(0, textPadding, 0, textPadding);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxEms(4);
            textView.setLines(1);
            textView.setTextColor(getResources().getColorStateList(R.color.third_title_text_color));
            textView.setText(TextClean.clean(texts.get(i)));
            // Same highlight rules as reloadTextViews; in the unhighlighted branch only the
            // selected flag is set.
            if (shouldHighlight) {
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == i) {
                        textView.getPaint().setFakeBoldText(true);
                        textView.setSelected(true);
                    } else {
                        textView.getPaint().setFakeBoldText(false);
                        textView.setSelected(false);
                    }
                } else {
                    if (currentPosition == i) {
                        textView.getPaint().setFakeBoldText(true);
                        textView.setSelected(true);
                    } else {
                        textView.getPaint().setFakeBoldText(false);
                        textView.setSelected(false);
                    }
                }
            } else {
                textView.setSelected(false);
            }

            // measure(0, 0) is an unspecified measure, so the size comes from setWidth and the
            // content rather than from a parent; it must run before the width is summed.
            textView.measure(0, 0);
            lineHeight = textView.getLineHeight();
            // Each item adds its width plus one gap, and comparing with containerWidth + itemGap
            // discounts the trailing gap. With width 960, items of 222 and a gap of 24, four items
            // reach 984 = 960 + 24 and fit, while a fifth reaches 1230 and wraps.
            width += (textView.getMeasuredWidth() + itemGap);
            if (width <= containerWidth + itemGap) {
                line.add(textView);
                textViews.add(textView);
                // The last line is closed only here, once the final item has fitted.
                if (i == texts.size() - 1) {
                    lines.add(line);
                }
            } else {
                // the item does not fit; close this line and retry the item on a new one
                i--;
                // The TextView built for the item that did not fit is dropped, and the next pass
                // builds a fresh one for the same index. The line is copied because line itself is
                // cleared and reused.
                List<TextView> newLine = new ArrayList<>();
                newLine.addAll(line);
                lines.add(newLine);
                line.clear();
                width = 0;
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // reloadTextViews runs before the listener, and with a ViewPager set it
                    // highlights the pager's current item rather than the clicked index.
                    currentPosition = position;
                    reloadTextViews();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

        }
        addLines(lines);
    }

    /**
     * Wraps each TextView in its own horizontal item layout, adds the badge after tagged items,
     * and adds one horizontal row per line to this vertical container.
     */
    private void addLines(List<List<TextView>> lines) {
        for (int i = 0; i < lines.size(); i++) {
            LinearLayout lineLayout = new LinearLayout(mContext);
            lineLayout.setGravity(Gravity.CENTER_VERTICAL);
            for (TextView textView : lines.get(i)) {
                LinearLayout itemLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setGravity(Gravity.CENTER);
                itemLayout.setLayoutParams(itemParams);
                LinearLayout.LayoutParams params;
                // Only rows before the last give their TextViews a weight of 1; the last row's
                // items keep their wrapped size.
                if (i == lines.size() - 1) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                }
                // Half a gap on each side makes a full gap between neighbours; the row's negative
                // margins below cancel the outer halves at both ends.
                params.setMargins(itemGap / 2, 0, itemGap / 2, 0);
                textView.setLayoutParams(params);
                itemLayout.addView(textView);
                // The tag is compared as a string, so only a tag whose toString is "1" gets the
                // badge.
                if (textView.getTag() != null && TextUtils.equals(textView.getTag().toString(), "1")) {
                    itemLayout.addView(getSecondTypeHotView());
                }
                lineLayout.addView(itemLayout);
            }
            addView(lineLayout);
            // Read after addView, which gives the row its default LayoutParams; they are changed
            // in place and not set again.
            LinearLayout.LayoutParams lineParams = (LayoutParams) lineLayout.getLayoutParams();
            lineLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            lineParams.setMargins(-itemGap / 2, 0, -itemGap / 2, 0);
            lineParams.gravity = Gravity.CENTER;
        }

        // Adds 6dp of padding above the first row and below the last.
        setPadding(0, DYDensityUtils.dip2px(6.0F), 0, DYDensityUtils.dip2px(6.0F));
    }

    /**
     * Needs initTextView to have run on the same texts, since it looks up textViews by each text
     * position.
     */
    public void reloadTextViews() {
        for (int i = 0; i < texts.size(); i++) {
            TextView textView = textViews.get(i);
            if (shouldHighlight) {
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == i) {
                        textView.getPaint().setFakeBoldText(true);
                        textView.setSelected(true);
                    } else {
                        textView.getPaint().setFakeBoldText(false);
                        textView.setSelected(false);
                    }
                } else {
                    if (currentPosition == i) {
                        textView.getPaint().setFakeBoldText(true);
                        textView.setSelected(true);
                    } else {
                        textView.getPaint().setFakeBoldText(false);
                        textView.setSelected(false);
                    }
                }
            } else {
                textView.setSelected(false);
            }
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int currentPosition);
    }

    /**
     * Builds the small white HOT label. Its negative margins, four text paddings to the left and
     * two and a half upward, pull it back over the end of the preceding TextView; e.g. a padding
     * of 30px gives margins of -120 and -75.
     */
    private TextView getSecondTypeHotView() {
        TextView hotView = new TextView(mContext);
        hotView.setTextColor(Color.WHITE);
        hotView.setSingleLine();
        LinearLayout.LayoutParams specialParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        specialParams.setMargins(-textPadding * 4, -textPadding * 5 / 2, 0, 0);
        hotView.setLayoutParams(specialParams);
        hotView.setPadding(0, textPadding, 0, textPadding);
        hotView.setGravity(Gravity.CENTER);
        hotView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        hotView.setText("HOT");
        hotView.setBackgroundResource(R.drawable.second_type_shape);
        return hotView;
    }
}
