/*
 * Binds a user profile card: location, constellation and join time as labelled text, an account
 * verification line ending in an inline badge, and a social-relation line. The Context given at
 * construction is kept only to load the badge drawable. Location, constellation and join time are
 * set only when present, so a null value leaves the view's existing text. The verification line
 * and the relation line are shown or hidden on every bind.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ZoneUserInfoBean;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;
import com.evtaria.content.widget.VerticalCenterImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoItem extends MultiItemView<ZoneUserInfoBean> {

    private Context mContext;

    public UserInfoItem(Context context) {

        // Used later with ContextCompat.getDrawable, so it must be able to resolve app resources.
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_zone_user_info_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ZoneUserInfoBean itemData, int position) {

        // Each of these three lines is a fixed label joined to the raw field value.
        if (itemData.pl != null) {
            viewHolder.setText(R.id.user_info_location, "常出没地点：" + itemData.pl);
        }

        if (itemData.cons != null) {
            viewHolder.setText(R.id.user_info_constellation, "星座：" + itemData.cons);
        }

        if (itemData.rt != null) {
            viewHolder.setText(R.id.user_info_join_time, "加入时间：" + itemData.rt);
        }

        // accountComments is dereferenced whenever accountType is positive, so it must be non-null
        // then; an empty comment hides the line like a non-positive type does.
        if (itemData.accountType > 0 && itemData.accountComments.length() > 0) {
            String prefix = "鱼吧认证：";
            // U+FFFC, the object replacement character, is added after a space as a slot for the
            // badge image.
            String place = " \uFFFC";
            String str = prefix + itemData.accountComments + place;
            TextView tv = viewHolder.getView(R.id.user_account);
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            // Each U+FFFC found gets its own image span; the appended one is always matched, and
            // any U+FFFC already inside accountComments gets a badge too.
            Matcher mm = Pattern.compile("\uFFFC").matcher(str);
            while (mm.find()) {
                VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(ContextCompat.getDrawable(mContext,
                        R.drawable.yb_user_mark));
                builder.setSpan(imageSpan, mm.start(), mm.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(builder);

            viewHolder.setVisible(R.id.user_account, true);
        } else {
            viewHolder.setVisible(R.id.user_account, false);
        }

        // followStatus 0 to 3 each map to one label; any other value leaves the empty string, so
        // the line is shown blank when isOther is true.
        String str = "";
        switch (itemData.followStatus) {
            case 0: //未关注
                str = "社交关系：陌生人";
                break;
            case 1:
                str = "社交关系：你关注了Ta";
                break;
            case 2:
                str = "社交关系：好友";
                break;
            case 3:
                str = "社交关系：Ta是你的粉丝";
                break;
        }

        // Visibility follows isOther alone, while the text is set in every case.
        viewHolder.setVisible(R.id.user_info_relationship, itemData.isOther);
        viewHolder.setText(R.id.user_info_relationship, str);

    }

}
