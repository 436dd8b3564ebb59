/*
 * A single club row in search results. It inflates a fixed layout into itself, and setData fills
 * the name, avatar, anchor, number, member count, location and anchor-level icon from a
 * SearchClubBean. Text from setKeyword is coloured wherever it appears in the name, anchor and
 * number lines. Highlighting reads the stored keyword only while setData runs, so setKeyword has
 * to be called first. The anchor-level icon URL comes from a provider looked up through the
 * router.
 */
package com.evmeto.module.search.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchClubBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.view.view.CustomImageView;

public class SearchClubItemView extends ConstraintLayout {
    private SearchClubBean clubBean;

    private CustomImageView avatarImage;
    private TextView nameText;
    private TextView anchorText;
    private CustomImageView anchorLevelImage;
    private TextView numText;
    private TextView countText;
    private TextView locationText;
    private View divider;

    /**
     * Read only inside setData, so changing it afterwards does not restyle text that is already
     * shown.
     */
    private String keyword;

    public SearchClubItemView(Context context) {
        this(context, null);
    }

    public SearchClubItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById lookups below search them.
        inflate(getContext(), R.layout.search_club_item_layout, this);
        avatarImage = findViewById(R.id.club_avatar_img);
        nameText = findViewById(R.id.club_name_tv);
        anchorText = findViewById(R.id.club_anchor_tv);
        anchorLevelImage = findViewById(R.id.anchor_level_img);
        numText = findViewById(R.id.club_num_tv);
        countText = findViewById(R.id.club_count_tv);
        locationText = findViewById(R.id.club_location_tv);
        divider = findViewById(R.id.club_divider);
    }

    public void setData(SearchClubBean clubBean) {
        this.clubBean = clubBean;
        nameText.setText(highlightKeyword(getContext(), this.clubBean.name, keyword));
        avatarImage.setImageURI(this.clubBean.icon);
        // The whole formatted resource string is searched, so a keyword that matches the
        // resource's fixed wording is coloured too, not just a match in the nickname.
        anchorText.setText(highlightKeyword(getContext(), getResources().getString(R.string.search_name_anchor, this.clubBean.nickname), keyword));
        numText.setText(highlightKeyword(getContext(), getResources().getString(R.string.search_club_num, this.clubBean.number), keyword));
        locationText.setText(this.clubBean.location);
        // The member count is formatted but never highlighted.
        countText.setText(getResources().getString(R.string.search_club_count, this.clubBean.memberCount));
        // A null or empty location collapses its view so it takes no space. Otherwise the view is
        // reset to VISIBLE, which matters if a row is bound more than once.
        if (TextUtils.isEmpty(clubBean.location)) {
            locationText.setVisibility(GONE);
        } else {
            locationText.setVisibility(VISIBLE);
        }
        IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        // When the router returns no provider, the level icon keeps whatever image it already had.
        if (moduleAppProvider != null) {
            anchorLevelImage.setImageURI(moduleAppProvider.getAnchorLevelIconUrl(clubBean.anchorLevel));
        }
    }

    public void hideDivider(boolean hide) {
        if (divider != null) {
            divider.setVisibility(hide ? GONE : VISIBLE);
        }
    }

    /**
     * Pattern.quote makes the keyword match literally, so characters such as "." or "*" match only
     * themselves. Each non-overlapping match gets its own colour span: for value "abcabc" and
     * keyword "bc", the spans cover [1,3) and [4,6). SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
     * later at a span edge uncoloured.
     */
    private static SpannableStringBuilder highlightKeyword(Context context, String value, String keyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(value);
        Pattern p = Pattern.compile(Pattern.quote(keyword));
        Matcher m = p.matcher(value);
        while (m.find()) {
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
