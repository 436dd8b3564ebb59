/*
 * Binds an anchor's replay list, where each AnchorReplayBean carries up to three kinds of video
 * (replay, moments and slice), each with a count string and a picture. getItemType() sorts a row
 * by how many of the three counts parse to a positive number: three give TYPE_ONE, two give
 * TYPE_TWO, one gives TYPE_THREE and none give 0. Every row inflates the same layout;
 * onHolderCreated() sizes its three pictures and masks for the type it is given, shrinking unused
 * slots to zero, and convert() fills them through the matching bind and avatar methods. The bind
 * methods fill slots from the left in the order replay, moments, slice, tag each picture with its
 * kind, and show counts above 666 as "666+".
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.dy.live.utils.CommonUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.model.bean.AnchorReplayBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class AnchorReplayListAdapter extends BaseAdapter<AnchorReplayBean> {
    /**
     * Row types used by onHolderCreated() and convert(). The value 0, which getItemType() returns
     * when no count is positive, matches none of them, so neither method takes a branch for it.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_THREE_B = 3;
    private static final int TYPE_THREE_C = 3;

    /**
     * Kept for string resources in the bind methods and for creating avatar views in the
     * bindAvatars methods.
     */
    private Context context;
    /**
     * Read once at construction, so every later sizing in the layout methods uses the screen width
     * as it was then.
     */
    private int screenWidth;

    public AnchorReplayListAdapter(Context context, List<AnchorReplayBean> list) {
        super(list);
        this.context = context;
        this.screenWidth = DYWindowUtils.getScreenWidth();
    }

    /**
     * Sizes pictures and masks once per created holder by comparing i with the three row types;
     * any other value leaves the inflated layout sizes untouched.
     */
    @Override
    protected void onHolderCreated(BaseViewHolder baseViewHolder, int i) {
        if (i == TYPE_ONE) {
            layoutOne(baseViewHolder);
        } else if (i == TYPE_TWO) {
            layoutTwo(baseViewHolder);
        } else if (i == TYPE_THREE) {
            layoutThree(baseViewHolder);
        }
    }

    /**
     * Lays out a three-kind row: one large picture and two small ones whose widths are derived
     * below. Every picture keeps a 16:9 shape through height = width / 16 * 9, truncated to int.
     */
    private void layoutOne(BaseViewHolder holder) {

        SimpleDraweeView picture1 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture1);
        SimpleDraweeView picture2 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture2);
        SimpleDraweeView picture3 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture3);
        View mask1 = holder.getView(R.id.mask1);
        View mask2 = holder.getView(R.id.mask2);
        View mask3 = holder.getView(R.id.mask3);

        // The small picture width: remove the value of dip2px(14.3333339f) from the width, then split
        // the rest into three. The integer division truncates. With a width of 1080 and a call
        // returning 43, this is 1037 / 3 = 345.
        int picture2and3Width = (screenWidth - DYDensityUtils.dip2px(14.3333339f)) / 3;
        // The large picture is two small widths plus the value of dip2px(5.3333335f). With that call
        // returning 16, this is 345 * 2 + 16 = 706.
        int picture1Width = picture2and3Width * 2 + DYDensityUtils.dip2px(5.3333335f);

        ConstraintLayout.LayoutParams picture1LayoutParams = (ConstraintLayout.LayoutParams) picture1.getLayoutParams();
        picture1LayoutParams.width = picture1Width;
        // With the 706 width from above, 706 / 16 * 9 = 397.125, so the height is 397.
        picture1LayoutParams.height = (int) (picture1Width / 16f * 9f);

        // Only the large picture gets a short mask: a fixed dip2px(40f) strip with the gradient
        // drawable, while masks 2 and 3 below cover their whole picture with a flat translucent
        // colour.
        ConstraintLayout.LayoutParams mask1LayoutParams = (ConstraintLayout.LayoutParams) mask1.getLayoutParams();
        mask1LayoutParams.width = picture1LayoutParams.width;
        mask1LayoutParams.height = DYDensityUtils.dip2px(40f);
        mask1.setBackgroundResource(R.drawable.bg_gradient_black_60_0);
        // The mask params are edited in place and then set back on the view so the new size is
        // applied.
        mask1.setLayoutParams(mask1LayoutParams);

        ConstraintLayout.LayoutParams picture2LayoutParams = (ConstraintLayout.LayoutParams) picture2.getLayoutParams();
        picture2LayoutParams.width = picture2and3Width;
        // With a small width of 345, 345 / 16 * 9 = 194.0625, so both small pictures are 194 high.
        picture2LayoutParams.height = (int) (picture2and3Width / 16f * 9f);

        ConstraintLayout.LayoutParams mask2LayoutParams = (ConstraintLayout.LayoutParams) mask2.getLayoutParams();
        mask2LayoutParams.width = picture2LayoutParams.width;
        mask2LayoutParams.height = picture2LayoutParams.height;
        mask2.setBackgroundColor(CommonUtils.getColor(R.color.black_transparent_40));
        mask2.setLayoutParams(mask2LayoutParams);

        ConstraintLayout.LayoutParams picture3LayoutParams = (ConstraintLayout.LayoutParams) picture3.getLayoutParams();
        picture3LayoutParams.width = picture2and3Width;
        picture3LayoutParams.height = (int) (picture2and3Width / 16f * 9f);

        ConstraintLayout.LayoutParams mask3LayoutParams = (ConstraintLayout.LayoutParams) mask3.getLayoutParams();
        mask3LayoutParams.width = picture3LayoutParams.width;
        mask3LayoutParams.height = picture3LayoutParams.height;
        mask3.setBackgroundColor(CommonUtils.getColor(R.color.black_transparent_40));
        mask3.setLayoutParams(mask3LayoutParams);

    }

    /**
     * Lays out a two-kind row: slots 1 and 2 get equal width and the third slot is collapsed to
     * zero.
     */
    private void layoutTwo(BaseViewHolder holder) {

        SimpleDraweeView picture1 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture1);
        SimpleDraweeView picture2 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture2);
        SimpleDraweeView picture3 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture3);
        View mask1 = holder.getView(R.id.mask1);
        View mask2 = holder.getView(R.id.mask2);
        View mask3 = holder.getView(R.id.mask3);

        // The two pictures share what is left after dip2px(9f). With 1080 and a call returning 27, each
        // is 1053 / 2 = 526 wide and 295 high.
        int picture1and2Width = (screenWidth - DYDensityUtils.dip2px(9f)) / 2;

        ConstraintLayout.LayoutParams picture1LayoutParams = (ConstraintLayout.LayoutParams) picture1.getLayoutParams();
        picture1LayoutParams.width = picture1and2Width;
        picture1LayoutParams.height = (int) (picture1and2Width / 16f * 9f);

        ConstraintLayout.LayoutParams mask1LayoutParams = (ConstraintLayout.LayoutParams) mask1.getLayoutParams();
        mask1LayoutParams.width = picture1LayoutParams.width;
        // Each mask is a third of its picture's height by integer division: with a height of 295
        // this is 98.
        mask1LayoutParams.height = picture1LayoutParams.height / 3;
        mask1.setBackgroundResource(R.drawable.bg_gradient_black_60_0);
        mask1.setLayoutParams(mask1LayoutParams);

        ConstraintLayout.LayoutParams picture2LayoutParams = (ConstraintLayout.LayoutParams) picture2.getLayoutParams();
        picture2LayoutParams.width = picture1and2Width;
        picture2LayoutParams.height = (int) (picture1and2Width / 16f * 9f);

        ConstraintLayout.LayoutParams mask2LayoutParams = (ConstraintLayout.LayoutParams) mask2.getLayoutParams();
        mask2LayoutParams.width = picture2LayoutParams.width;
        mask2LayoutParams.height = picture2LayoutParams.height / 3;
        mask2.setBackgroundResource(R.drawable.bg_gradient_black_60_0);
        mask2.setLayoutParams(mask2LayoutParams);

        ConstraintLayout.LayoutParams picture3LayoutParams = (ConstraintLayout.LayoutParams) picture3.getLayoutParams();
        // A zero width and height make the third slot take no space; mask3 copies these zeros so
        // it disappears with it.
        picture3LayoutParams.height = 0;
        picture3LayoutParams.width = 0;

        ConstraintLayout.LayoutParams mask3LayoutParams = (ConstraintLayout.LayoutParams) mask3.getLayoutParams();
        mask3LayoutParams.width = picture3LayoutParams.width;
        mask3LayoutParams.height = picture3LayoutParams.height;
        mask3.setLayoutParams(mask3LayoutParams);

    }

    /**
     * Lays out a one-kind row: only slot 1 keeps a size, equal to the large picture of a
     * three-kind row, and slots 2 and 3 collapse to zero.
     */
    private void layoutThree(BaseViewHolder holder) {

        SimpleDraweeView picture1 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture1);
        SimpleDraweeView picture2 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture2);
        SimpleDraweeView picture3 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture3);
        View mask1 = holder.getView(R.id.mask1);
        View mask2 = holder.getView(R.id.mask2);
        View mask3 = holder.getView(R.id.mask3);

        // The division happens before the doubling: with a width of 1080 and dip2px calls
        // returning 43 and 16, 1037 / 3 = 345, times 2 is 690, plus 16 is 706. Doubling first
        // would give 2074 / 3 = 691 and a width of 707.
        int picture1Width = (screenWidth - DYDensityUtils.dip2px(14.3333339f)) / 3 * 2 + DYDensityUtils.dip2px(5.3333335f);

        ConstraintLayout.LayoutParams picture1LayoutParams = (ConstraintLayout.LayoutParams) picture1.getLayoutParams();
        picture1LayoutParams.width = picture1Width;
        picture1LayoutParams.height = (int) (picture1Width / 16f * 9f);

        ConstraintLayout.LayoutParams mask1LayoutParams = (ConstraintLayout.LayoutParams) mask1.getLayoutParams();
        mask1LayoutParams.width = picture1LayoutParams.width;
        // With a height of 397 the mask is 132 high. No background is set here, so mask1 keeps
        // whatever background the view already has.
        mask1LayoutParams.height = picture1LayoutParams.height / 3;
        mask1.setLayoutParams(mask1LayoutParams);

        ConstraintLayout.LayoutParams picture2LayoutParams = (ConstraintLayout.LayoutParams) picture2.getLayoutParams();
        // Slots 2 and 3 and both their masks are zeroed so the single picture is the only sized
        // slot.
        picture2LayoutParams.height = 0;
        picture2LayoutParams.width = 0;

        ConstraintLayout.LayoutParams mask2LayoutParams = (ConstraintLayout.LayoutParams) mask2.getLayoutParams();
        mask2LayoutParams.width = picture2LayoutParams.width;
        mask2LayoutParams.height = picture2LayoutParams.height;
        mask2.setLayoutParams(mask2LayoutParams);

        ConstraintLayout.LayoutParams picture3LayoutParams = (ConstraintLayout.LayoutParams) picture3.getLayoutParams();
        picture3LayoutParams.height = 0;
        picture3LayoutParams.width = 0;

        ConstraintLayout.LayoutParams mask3LayoutParams = (ConstraintLayout.LayoutParams) mask3.getLayoutParams();
        mask3LayoutParams.width = picture3LayoutParams.width;
        mask3LayoutParams.height = picture3LayoutParams.height;
        mask3.setLayoutParams(mask3LayoutParams);

    }

    /**
     * Parses the three count strings with DYNumberUtils.parseInt and tests the eight
     * positive/non-positive combinations: seven have a branch and the all-non-positive case falls
     * through. For counts "5", "0" and "12" only replay and slice are positive, so the branch
     * marked 1 3 returns TYPE_TWO.
     */
    @Override
    protected int getItemType(int i) {

        AnchorReplayBean replayBean = getItem(i);
        int replayNum = DYNumberUtils.parseInt(replayBean.getReplayNum());
        int momentsNum = DYNumberUtils.parseInt(replayBean.getMomentsNum());
        int sliceNum = DYNumberUtils.parseInt(replayBean.getSliceNum());
        if (replayNum > 0 && momentsNum > 0 && sliceNum > 0) {
            return TYPE_ONE;
        } else if (replayNum > 0 && momentsNum > 0 && sliceNum <= 0) {
            //1 2
            return TYPE_TWO;
        } else if (replayNum > 0 && momentsNum <= 0 && sliceNum > 0) {
            //1 3
            return TYPE_TWO;
        } else if (replayNum <= 0 && momentsNum > 0 && sliceNum > 0) {
            //2 3
            return TYPE_TWO;
        } else if (replayNum > 0 && momentsNum <= 0 && sliceNum <= 0) {
            //1
            return TYPE_THREE;
        } else if (replayNum <= 0 && momentsNum > 0 && sliceNum <= 0) {
            //2
            return TYPE_THREE;
        } else if (replayNum <= 0 && momentsNum <= 0 && sliceNum > 0) {
            //3
            return TYPE_THREE;
        }
        // Reached only when no count is positive.
        return 0;

    }

    /**
     * Every type shares one layout; the types differ only in the sizes set by the layout methods
     * and the visibility set by the bind methods.
     */
    @Override
    protected int getLayoutId(int i) {
        return R.layout.item_anchor_replay;
    }

    /**
     * Runs the type's content bind, then its avatar bind, then the steps common to every row,
     * including rows whose type matches no constant.
     */
    @Override
    protected void convert(int pos, BaseViewHolder holder, AnchorReplayBean replayBean) {

        int itemViewType = getItemViewType(pos);
        if (itemViewType == TYPE_ONE) {
            bindOne(holder, replayBean);
            bindAvatars1(holder, replayBean);
        } else if (itemViewType == TYPE_TWO) {
            bindTwo(holder, replayBean);
            bindAvatars2(holder, replayBean);
        } else if (itemViewType == TYPE_THREE) {
            bindThree(holder, replayBean);
            bindAvatars3(holder, replayBean);
        }

        SimpleDraweeView picture1 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture1);
        SimpleDraweeView picture2 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture2);
        SimpleDraweeView picture3 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture3);

        // A new listener is made for each of the three pictures on every bind, each given the row
        // position and holder. Collapsed pictures get one too.
        picture1.setOnClickListener(new AdapterItemClickListener(pos, holder));
        picture2.setOnClickListener(new AdapterItemClickListener(pos, holder));
        picture3.setOnClickListener(new AdapterItemClickListener(pos, holder));

        final TextView replayTime = (TextView) holder.getView(R.id.tv_replay_time);
        final TextView replayTitle = (TextView) holder.getView(R.id.tv_replay_title);

        // Time and title pass through DYStrUtils.decode before display and are set for every type,
        // including 0.
        replayTime.setText(DYStrUtils.decode(replayBean.getTime()));
        replayTitle.setText(DYStrUtils.decode(replayBean.getTitle()));

    }

    /**
     * Fills all three slots in fixed order, tags them, and shows all three counts.
     */
    private void bindOne(BaseViewHolder holder, AnchorReplayBean replayBean) {
        int replayNum = DYNumberUtils.parseInt(replayBean.getReplayNum());
        int momentsNum = DYNumberUtils.parseInt(replayBean.getMomentsNum());
        int sliceNum = DYNumberUtils.parseInt(replayBean.getSliceNum());

        SimpleDraweeView picture1 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture1);
        SimpleDraweeView picture2 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture2);
        SimpleDraweeView picture3 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture3);
        TextView number1 = (TextView) holder.getView(R.id.tv_video_num1);
        TextView number2 = (TextView) holder.getView(R.id.tv_video_num2);
        TextView number3 = (TextView) holder.getView(R.id.tv_video_num3);

        picture1.setImageURI(replayBean.getReplayPic());
        picture2.setImageURI(replayBean.getMomentsPic());
        picture3.setImageURI(replayBean.getSlicePic());
        // The tags 1, 2 and 3 record the kind shown: replay, moments or slice. This numbering
        // matches the branch notes in getItemType(). In TYPE_TWO and TYPE_THREE a kind may sit in another
        // slot, so its tag goes with it.
        picture1.setTag(1);
        picture2.setTag(2);
        picture3.setTag(3);

        // The cap applies only above 666: a count of 666 shows as "666", and 667 shows as "666+".
        if (replayNum > 666) {
            number1.setText("666+");
        } else {
            number1.setText(String.valueOf(replayNum));
        }
        // The third argument places the replay icon at the right of number1. Rows without a replay
        // count clear it in bindTwo and bindThree.
        number1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vod_replay, 0);
        number1.setVisibility(View.VISIBLE);

        // The count is passed as the argument of the vod_moments resource. Above 666 the text is
        // formatted again with "666+" in its place.
        String strMoments = context.getString(R.string.vod_moments, String.valueOf(momentsNum));
        if (momentsNum > 666) {
            strMoments = context.getString(R.string.vod_moments, "666+");
        }
        SpannableString spannableStringMoments = new SpannableString(strMoments);
        // The 18dp span (true means the size is in dip) covers all but the last five characters,
        // which keep the TextView's own size. A formatted text of nine characters gets the span
        // over indexes 0 to 4. The formatted text must be at least five characters long, or the
        // end index is negative and setSpan throws.
        spannableStringMoments.setSpan(new AbsoluteSizeSpan(18, true), 0, strMoments.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        number2.setText(spannableStringMoments);
        number2.setVisibility(View.VISIBLE);

        // Built like the moments text, with the vod_slice resource.
        String strSlice = context.getString(R.string.vod_slice, String.valueOf(sliceNum));
        if (sliceNum > 666) {
            strSlice = context.getString(R.string.vod_slice, "666+");
        }
        SpannableString spannableStringSlice = new SpannableString(strSlice);
        spannableStringSlice.setSpan(new AbsoluteSizeSpan(18, true), 0, strSlice.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        number3.setText(spannableStringSlice);
        number3.setVisibility(View.VISIBLE);

    }

    /**
     * Fills slots 1 and 2 with the two present kinds and hides slot 3.
     */
    private void bindTwo(BaseViewHolder holder, AnchorReplayBean replayBean) {
        int replayNum = DYNumberUtils.parseInt(replayBean.getReplayNum());
        int momentsNum = DYNumberUtils.parseInt(replayBean.getMomentsNum());
        int sliceNum = DYNumberUtils.parseInt(replayBean.getSliceNum());

        SimpleDraweeView picture1 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture1);
        SimpleDraweeView picture2 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture2);
        SimpleDraweeView picture3 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture3);
        TextView number1 = (TextView) holder.getView(R.id.tv_video_num1);
        TextView number2 = (TextView) holder.getView(R.id.tv_video_num2);
        TextView number3 = (TextView) holder.getView(R.id.tv_video_num3);

        // These branches repeat the TYPE_TWO cases of getItemType(). The two present kinds fill slots 1 and
        // 2 in the order replay, moments, slice.
        if (replayNum > 0 && momentsNum > 0 && sliceNum <= 0) {
            //1 2
            picture1.setImageURI(replayBean.getReplayPic());
            picture2.setImageURI(replayBean.getMomentsPic());
            picture1.setTag(1);
            picture2.setTag(2);
            // In both branches that include replay, the replay count goes to number1 with its
            // icon, and the other kind goes to number2 with the large leading span.
            number1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vod_replay, 0);

            if (replayNum > 666) {
                number1.setText("666+");
            } else {
                number1.setText(String.valueOf(replayNum));
            }

            String strMoments = context.getString(R.string.vod_moments, String.valueOf(momentsNum));
            if (momentsNum > 666) {
                strMoments = context.getString(R.string.vod_moments, "666+");
            }
            SpannableString spannableStringMoments = new SpannableString(strMoments);
            spannableStringMoments.setSpan(new AbsoluteSizeSpan(18, true), 0, strMoments.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            number2.setText(spannableStringMoments);

        } else if (replayNum > 0 && momentsNum <= 0 && sliceNum > 0) {
            //1 3
            picture1.setImageURI(replayBean.getReplayPic());
            picture2.setImageURI(replayBean.getSlicePic());
            picture1.setTag(1);
            // The slice picture sits in slot 2 but is tagged 3, so the tag records the kind, not
            // the slot.
            picture2.setTag(3);
            number1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vod_replay, 0);

            if (replayNum > 666) {
                number1.setText("666+");
            } else {
                number1.setText(String.valueOf(replayNum));
            }

            String strSlice = context.getString(R.string.vod_slice, String.valueOf(sliceNum));
            if (sliceNum > 666) {
                strSlice = context.getString(R.string.vod_slice, "666+");
            }
            SpannableString spannableStringSlice = new SpannableString(strSlice);
            spannableStringSlice.setSpan(new AbsoluteSizeSpan(18, true), 0, strSlice.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            number2.setText(spannableStringSlice);

        } else if (replayNum <= 0 && momentsNum > 0 && sliceNum > 0) {
            //2 3
            picture1.setImageURI(replayBean.getMomentsPic());
            picture2.setImageURI(replayBean.getSlicePic());
            picture1.setTag(2);
            picture2.setTag(3);
            // With no replay, number1 shows moments, so all four drawables are cleared. Otherwise
            // a replay icon set by an earlier bind of this view would remain.
            number1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            String strMoments = context.getString(R.string.vod_moments, String.valueOf(momentsNum));
            if (momentsNum > 666) {
                strMoments = context.getString(R.string.vod_moments, "666+");
            }
            SpannableString spannableStringMoments = new SpannableString(strMoments);
            // Slot 1 styles non-replay text the other way round: only the last five characters
            // shrink to 12dp and the rest keeps the TextView's size. This needs the same
            // five-character minimum length as the 18dp span.
            spannableStringMoments.setSpan(new AbsoluteSizeSpan(12, true), strMoments.length() - 5, strMoments.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            number1.setText(spannableStringMoments);

            String strSlice = context.getString(R.string.vod_slice, String.valueOf(sliceNum));
            if (sliceNum > 666) {
                strSlice = context.getString(R.string.vod_slice, "666+");
            }
            SpannableString spannableStringSlice = new SpannableString(strSlice);
            spannableStringSlice.setSpan(new AbsoluteSizeSpan(18, true), 0, strSlice.length() - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            number2.setText(spannableStringSlice);

        }
        // These visibilities apply whichever branch ran: slot 2 and its count are shown, and slot
        // 3 and its count are hidden.
        picture2.setVisibility(View.VISIBLE);
        picture3.setVisibility(View.GONE);
        number1.setVisibility(View.VISIBLE);
        number2.setVisibility(View.VISIBLE);
        number3.setVisibility(View.GONE);

    }

    /**
     * Shows the one present kind in slot 1, choosing the first positive count in the order replay,
     * moments, slice. For a TYPE_THREE bean exactly one count is positive.
     */
    private void bindThree(BaseViewHolder holder, AnchorReplayBean replayBean) {
        int replayNum = DYNumberUtils.parseInt(replayBean.getReplayNum());
        int momentsNum = DYNumberUtils.parseInt(replayBean.getMomentsNum());
        int sliceNum = DYNumberUtils.parseInt(replayBean.getSliceNum());

        SimpleDraweeView picture1 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture1);
        SimpleDraweeView picture2 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture2);
        SimpleDraweeView picture3 = (SimpleDraweeView) holder.getView(R.id.iv_video_picture3);
        TextView number1 = (TextView) holder.getView(R.id.tv_video_num1);
        TextView number2 = (TextView) holder.getView(R.id.tv_video_num2);
        TextView number3 = (TextView) holder.getView(R.id.tv_video_num3);

        if (replayNum > 0) {
            picture1.setImageURI(replayBean.getReplayPic());
            picture1.setTag(1);
            number1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vod_replay, 0);

            if (replayNum > 666) {
                number1.setText("666+");
            } else {
                number1.setText(String.valueOf(replayNum));
            }
        } else if (momentsNum > 0) {
            picture1.setImageURI(replayBean.getMomentsPic());
            picture1.setTag(2);
            // Moments and slice carry no icon, so any replay icon left from an earlier bind is
            // removed.
            number1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            String strMoments = context.getString(R.string.vod_moments, String.valueOf(momentsNum));
            if (momentsNum > 666) {
                strMoments = context.getString(R.string.vod_moments, "666+");
            }
            SpannableString spannableStringMoments = new SpannableString(strMoments);
            spannableStringMoments.setSpan(new AbsoluteSizeSpan(12, true), strMoments.length() - 5, strMoments.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            number1.setText(spannableStringMoments);
        } else if (sliceNum > 0) {
            picture1.setImageURI(replayBean.getSlicePic());
            picture1.setTag(3);
            number1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            String strSlice = context.getString(R.string.vod_slice, String.valueOf(sliceNum));
            if (sliceNum > 666) {
                strSlice = context.getString(R.string.vod_slice, "666+");
            }
            SpannableString spannableStringSlice = new SpannableString(strSlice);
            // Slice in slot 1 gets the same 12dp tail styling as moments in slot 1.
            spannableStringSlice.setSpan(new AbsoluteSizeSpan(12, true), strSlice.length() - 5, strSlice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            number1.setText(spannableStringSlice);
        }

        // Only slot 1 and its count stay visible; the rest are hidden whichever kind was chosen.
        picture2.setVisibility(View.GONE);
        picture3.setVisibility(View.GONE);
        number1.setVisibility(View.VISIBLE);
        number2.setVisibility(View.GONE);
        number3.setVisibility(View.GONE);

    }

    /**
     * Rebuilds the fan avatar group on each bind: removeAllViews drops the avatars of the
     * previously bound bean before new ones are added, so they never pile up.
     */
    private void bindAvatars1(BaseViewHolder holder, AnchorReplayBean replayBean) {
        final FrameLayout flAvatarGroup = (FrameLayout) holder.getView(R.id.layout_avatar);
        flAvatarGroup.removeAllViews();
        final List<String> fansAvstarUrlList = replayBean.getFanIconList();
        // A null or empty list hides the group and adds nothing.
        if (fansAvstarUrlList == null || fansAvstarUrlList.isEmpty()) {
            flAvatarGroup.setVisibility(View.GONE);
        } else {
            flAvatarGroup.setVisibility(View.VISIBLE);
            // At most the first three URLs are used: a list of five gives three avatars, and a
            // list of two gives two.
            int avatarCount = fansAvstarUrlList.size() > 3 ? 3 : fansAvstarUrlList.size();
            for (int i = 0; i < avatarCount; i++) {
                SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
                // Each avatar gets its own hierarchy, using the same drawable scaled FIT_XY for
                // loading and for failure, then circular rounding.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(tv.douyu.lib.ui.R.drawable.image_avatar_temp, ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(tv.douyu.lib.ui.R.drawable.image_avatar_temp, ScalingUtils.ScaleType.FIT_XY)
                        .build();
                hierarchy.setRoundingParams(RoundingParams.asCircle());
                simpleDraweeView.setHierarchy(hierarchy);
                simpleDraweeView.setImageURI(fansAvstarUrlList.get(i));
                // Every avatar is a dip2px(20f) square.
                int widthPx = DYDensityUtils.dip2px(20f);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthPx, widthPx);
                // Every avatar is aligned to the right. Each one moves left by dip2px(16f) per index
                // but is dip2px(20f) wide, so neighbours overlap. Children added later are drawn above
                // earlier ones.
                layoutParams.gravity = Gravity.END;
                // Offsets for indexes 0, 1 and 2 are 0, one dip2px(16f) and two dip2px(16f).
                layoutParams.rightMargin = DYDensityUtils.dip2px(16f) * i;
                flAvatarGroup.addView(simpleDraweeView, layoutParams);
            }
            // In TYPE_ONE the slice picture is slot 3, so the group is pinned to that picture's
            // top and horizontal edges and moved dip2px(18f) down. The constraint params are
            // changed in place on the existing object.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flAvatarGroup.getLayoutParams();
            params.topToTop = R.id.iv_video_picture3;
            params.leftToLeft = R.id.iv_video_picture3;
            params.rightToRight = R.id.iv_video_picture3;
            params.topMargin = DYDensityUtils.dip2px(18f);
        }
    }

    /**
     * Like bindAvatars1, but for two-kind rows, with the group placed on the slot that holds the
     * slice picture.
     */
    private void bindAvatars2(BaseViewHolder holder, AnchorReplayBean replayBean) {
        final FrameLayout flAvatarGroup = (FrameLayout) holder.getView(R.id.layout_avatar);
        flAvatarGroup.removeAllViews();
        final List<String> fansAvstarUrlList = replayBean.getFanIconList();
        if (fansAvstarUrlList == null || fansAvstarUrlList.isEmpty()) {
            flAvatarGroup.setVisibility(View.GONE);
        } else {
            // With no positive slice count the group is hidden even when avatars exist. In
            // TYPE_TWO a slice is present only in the 1 3 and 2 3 cases, and bindTwo puts it in
            // picture2 both times.
            if (DYNumberUtils.parseInt(replayBean.getSliceNum()) <= 0) {
                flAvatarGroup.setVisibility(View.GONE);
            } else {
                flAvatarGroup.setVisibility(View.VISIBLE);
                int avatarCount = fansAvstarUrlList.size() > 3 ? 3 : fansAvstarUrlList.size();
                for (int i = 0; i < avatarCount; i++) {
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                            .setPlaceholderImage(tv.douyu.lib.ui.R.drawable.image_avatar_temp, ScalingUtils.ScaleType.FIT_XY)
                            .setFailureImage(tv.douyu.lib.ui.R.drawable.image_avatar_temp, ScalingUtils.ScaleType.FIT_XY)
                            .build();
                    hierarchy.setRoundingParams(RoundingParams.asCircle());
                    simpleDraweeView.setHierarchy(hierarchy);
                    simpleDraweeView.setImageURI(fansAvstarUrlList.get(i));
                    int widthPx = DYDensityUtils.dip2px(20f);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, widthPx);
                    params.gravity = Gravity.END;
                    // Same right-aligned overlap as in bindAvatars1: if dip2px(16f) returns 48,
                    // the three avatars sit at right margins 0, 48 and 96.
                    params.rightMargin = DYDensityUtils.dip2px(16f) * i;
                    flAvatarGroup.addView(simpleDraweeView, params);
                }
                // Pins the group inside the bottom-right corner of picture2, inset dip2px(4f) on
                // both edges.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flAvatarGroup.getLayoutParams();
                params.rightToRight = R.id.iv_video_picture2;
                params.bottomToBottom = R.id.iv_video_picture2;
                params.rightMargin = DYDensityUtils.dip2px(4f);
                params.bottomMargin = DYDensityUtils.dip2px(4f);
            }
        }
    }

    /**
     * Like bindAvatars2, but for one-kind rows, where only slot 1 is visible.
     */
    private void bindAvatars3(BaseViewHolder holder, AnchorReplayBean replayBean) {
        final FrameLayout flAvatarGroup = (FrameLayout) holder.getView(R.id.layout_avatar);
        flAvatarGroup.removeAllViews();
        final List<String> fansAvstarUrlList = replayBean.getFanIconList();
        if (fansAvstarUrlList == null || fansAvstarUrlList.isEmpty()) {
            flAvatarGroup.setVisibility(View.GONE);
        } else {
            // In TYPE_THREE a positive slice count means slice is the only kind, and bindThree
            // puts it in picture1. Otherwise the group is hidden.
            if (DYNumberUtils.parseInt(replayBean.getSliceNum()) <= 0) {
                flAvatarGroup.setVisibility(View.GONE);
            } else {
                flAvatarGroup.setVisibility(View.VISIBLE);
                int avatarCount = fansAvstarUrlList.size() > 3 ? 3 : fansAvstarUrlList.size();
                for (int i = 0; i < avatarCount; i++) {
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                            .setPlaceholderImage(tv.douyu.lib.ui.R.drawable.image_avatar_temp, ScalingUtils.ScaleType.FIT_XY)
                            .setFailureImage(tv.douyu.lib.ui.R.drawable.image_avatar_temp, ScalingUtils.ScaleType.FIT_XY)
                            .build();
                    hierarchy.setRoundingParams(RoundingParams.asCircle());
                    simpleDraweeView.setHierarchy(hierarchy);
                    simpleDraweeView.setImageURI(fansAvstarUrlList.get(i));
                    int widthPx = DYDensityUtils.dip2px(20f);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, widthPx);
                    params.gravity = Gravity.END;
                    params.rightMargin = DYDensityUtils.dip2px(16f) * i;
                    flAvatarGroup.addView(simpleDraweeView, params);
                }
                // Pins the group inside the bottom-right corner of picture1, inset dip2px(4f) on
                // both edges.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) flAvatarGroup.getLayoutParams();
                params.bottomToBottom = R.id.iv_video_picture1;
                params.rightToRight = R.id.iv_video_picture1;
                params.rightMargin = DYDensityUtils.dip2px(4f);
                params.bottomMargin = DYDensityUtils.dip2px(4f);
            }
        }
    }

}
