/*
 * Supplies a pager with two fixed text pages, one for the star value against its limit and one for
 * the magic number. Both pages are built once in the constructor and reused, so bindValues can
 * rewrite their text without re-creating pager items.
 */
package tv.douyu.business.starlight.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class CompeteViewAdapter extends PagerAdapter {
    /**
     * Holds the two pages in order: index 0 is the star value page and index 1 is the magic number
     * page.
     */
    private List<View> pageViews;
    private TextView starValueView;
    private TextView magicNumView;
    private Context context;

    public CompeteViewAdapter(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        pageViews = new ArrayList<>(2);

        starValueView = createPageView(R.drawable.star_light_svalue_bg);
        pageViews.add(starValueView);

        magicNumView = createPageView(R.drawable.star_light_svalue_bg);
        pageViews.add(magicNumView);
    }

    private TextView createPageView(int bgRes) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7.5f);
        textView.setTextColor(Color.rgb(58, 24, 28));
        textView.setBackgroundResource(bgRes);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup group, int i) {
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        group.addView(pageViews.get(i));
        return pageViews.get(i);
    }

    @Override
    public void destroyItem(ViewGroup group, int i, Object object) {
        // This only detaches the view; it stays in pageViews, so a later instantiateItem re-adds
        // the same instance.
        group.removeView(pageViews.get(i));
    }

    public void bindValues(int starValue, int maxStarValue, String magicNum) {
        // A negative star value shows as 0 and a non-positive limit shows as "--"; e.g. 12 and 0
        // fill the resource format with 12 and "--". The result is rendered as HTML.
        String starsValueText = String.format(context.getString(R.string.star_value),
                starValue <= 0 ? 0 : starValue, maxStarValue > 0 ? String.valueOf(maxStarValue) : "--");
        starValueView.setText(Html.fromHtml(starsValueText));

        int magicNumInt = DYNumberUtils.toInt(magicNum);
        // The parsed number only decides the zero case: 0 or below shows "0", and a positive value
        // shows the caller's original string.
        String magicNumText = String.format(context.getString(R.string.magic_num),
                magicNumInt <= 0 ? "0" : magicNum);
        magicNumView.setText(magicNumText);
    }
}
