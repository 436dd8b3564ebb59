/*
 * Builds the anchor impression tag row shown for a room. showTagsInLayout fills a LinearLayout
 * with up to three outlined, coloured TextViews, plus an add button when fewer than three are
 * shown. bindAnchorTags fills a view holder's OneLineLayout with up to three TagsTextViews, or
 * shows a no-tags message. Tag colours come from fillRandomColors, which draws three distinct
 * entries from tagColors so each shown tag gets its own colour. The roomInfo, the click listener
 * and the dismiss listener are read later inside click handlers, so they must be set before a tag
 * or the add button is tapped. The type argument is compared with landscapeType and portraitType
 * to choose the analytics event and, in bindAnchorTags, the root padding.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.live.common.beans.RoomInfoBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.douyu.hybrid.HybridActivity;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.Tag;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.view.activity.ImpressionTagActivity;
import tv.douyu.view.view.OneLineLayout;
import tv.douyu.view.view.TagsTextView;

public class AnchorTagManager {

    public static final int REQUEST_CODE_EDIT_TAG = 355;
    public static final int REQUEST_CODE_ADD_TAG = 356;
    /**
     * Passed as the "tag" extra to HybridActivity when the add button opens the impression page.
     */
    public static final String ANCHOR_IMPRESS_TAG = "anchor-impress";
    private OnDismissListener dismissListener;
    private RoomInfoBean roomInfo = null;
    //可选的标签颜色
    private String[] tagColors = new String[]{"#8086ff", "#ffa23e", "#ff5c5c", "#ff86b4", "#53c9ff"};
    private View.OnClickListener tagClickListener;
    /**
     * Relative route handed to HybridActivity.start together with the intent built by the add
     * button.
     */
    private String impressionUrl = "/#/nav/n4/anchor-impress";
    /**
     * These are compared against the type argument of showTagsInLayout and bindAnchorTags. Any
     * value other than 1 or 2 skips both the event dotting and the padding changes.
     */
    public int landscapeType = 1;
    public int portraitType = 2;

    public AnchorTagManager() {
    }

    /**
     * roomInfo may be null, in which case the add button ignores taps. The listener, if not null,
     * is attached to every generated tag view.
     */
    public AnchorTagManager(RoomInfoBean roomInfoBean, View.OnClickListener onClickListener) {
        this.roomInfo = roomInfoBean;
        this.tagClickListener = onClickListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    /**
     * 添加指定个数不重复的随机颜色
     *
     * @param count
     * @param result
     */
    private void fillRandomColors(int count, Set<String> result, String[] colors) {

        int size = colors.length;

        // Distinct picks cannot exceed the palette size. A count above colors.length returns
        // without adding anything, since otherwise the recursion below could never finish.
        if (count > size) {
            return;
        }

        int reusltSize = result.size();

        // Each pass draws indices with replacement, and the set drops duplicates. With five
        // colours and count 3, a draw of 2, 2, 4 leaves two entries and triggers another call.
        for (int i = 0; i < count; i++) {
            int index = (int) Math.floor(Math.random() * size);
            result.add(colors[index]);
            reusltSize = result.size();
            //如果随机数个数达到count则退出循环
            if (reusltSize == count) {
                break;
            }
        }

        //如果去除重复后的颜色个数小于所需个数，递归调用，补全颜色
        if (reusltSize < count) {
            // The recursive call keeps adding to the same set. Its loop breaks as soon as the size
            // reaches count, and each add grows the set by at most one, so the set ends with
            // exactly count colours.
            fillRandomColors(count, result, colors);
        }

    }

    /**
     * 在指定可横排布局中展示指定主播信息中的标签信息
     *
     * @param context
     * @param tagList
     * @param layout
     */
    public void showTagsInLayout(final Context context, List<Tag> tagList, LinearLayout layout, final int type) {

        //上下文和布局文件不能为空
        if (context == null || layout == null) {
            return;
        }

        // Three colours are drawn because at most three tags are shown. colorArray is indexed by
        // tag position, so it must hold at least as many entries as tags displayed.
        int tagCount = 3;
        
        Set<String> resultSet = new HashSet<>();

        //填充随机颜色
        fillRandomColors(tagCount, resultSet, tagColors);

        // HashSet iteration order is not insertion order. Which colour lands on each position
        // therefore depends on the set's ordering as well as on the random draws.
        String[] colorArray = resultSet.toArray(new String[resultSet.size()]);

        TextView tagTextView = null;

        //是否已展示到第三个标签
        boolean isShowExtra = false;

        //遍历展示标签列表
        for (int i = 0; i < tagList.size(); i++) {

            Tag tag = tagList.get(i);

            //第三个标签是最后一个
            if (i == 2) {
                isShowExtra = true;
            }

            //生成标签视图
            tagTextView = createTagView(context, tag.getName(), isShowExtra, colorArray[i]);

            // The Tag object is stored on the view so a click listener can recover the tapped tag
            // with getTag.
            tagTextView.setTag(tag);

            if (tagClickListener != null){
                tagTextView.setOnClickListener(tagClickListener);
            }

            // Views are appended without clearing layout first, so calling this twice on the same
            // layout adds a second set.
            layout.addView(tagTextView);

            //如果遍历完第三个
            if (i == 2) {
                break;
            }
        }

        //标签不足三个时，显示添加标签的图标按钮
        if (!isShowExtra) {
            ImageView addBtn = new ImageView(context);
            //设置按钮宽高
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(72), DYDensityUtils.dip2px(22));
            addBtn.setLayoutParams(ll);

            //添加按钮的点击事件
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> param = new HashMap<>();
                    // Without roomInfo the tap does nothing, because the room id is needed for
                    // both the event and the page extras.
                    if (null != roomInfo){
                        param.put("rid",roomInfo.getRoomId());
                        if (type == portraitType){
                            PointManager.getInstance().dotWithParams("click_avatar_addlab|page_studio_p", DotUtil.mapToJson(param));
                        }else if (type == landscapeType){
                            PointManager.getInstance().dotWithParams("click_avatar_addlab|page_studio_l", DotUtil.mapToJson(param));
                        }

                        try{
                            // The cast requires context to be an Activity. A ClassCastException
                            // here is caught below, and the tap is then dropped.
                            Activity mActivity = (Activity)context;

                            // Users without a nickname get the login dialog instead of the
                            // impression page. In both branches the dismiss listener fires
                            // afterwards.
                            if (!UserInfoManger.getInstance().hasNickname()) {
                                LoginDialogManager.getInstance().showLoginDialog(mActivity, context.getClass().getName());
                                if (null != dismissListener){
                                    dismissListener.onDismiss();
                                }
                            } else {
                                Intent intent = new Intent(context, HybridActivity.class);
                                intent.putExtra("cid2", roomInfo.getCid2());
                                intent.putExtra("rid", roomInfo.getRoomId());
                                intent.putExtra("tag",ANCHOR_IMPRESS_TAG);
                                HybridActivity.start(mActivity,impressionUrl,intent);
                                if(null != dismissListener){
                                    dismissListener.onDismiss();
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });

            // The add icon is decoded from resources into a new bitmap on every call.
            Bitmap bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_tags);
            addBtn.setImageBitmap(bMap);

            layout.addView(addBtn);
        }

    }

    /**
     * 生成标签view
     *
     * @param context
     * @param tagTextStr
     * @param isShowExtra
     * @param colorStr
     * @return
     */
    private TextView createTagView(Context context, String tagTextStr, boolean isShowExtra, String colorStr) {

        //标签背景，边框使用指定颜色
        GradientDrawable bg = (GradientDrawable) context.getResources().getDrawable(R.drawable.tag_bg).mutate();
        // tag_bg was mutated before the stroke is set, so each tag's border colour stays separate
        // from other users of that drawable. parseColor needs a "#rrggbb" string like the entries
        // of tagColors.
        bg.setStroke(DYDensityUtils.dip2px(1), Color.parseColor(colorStr));

        //设置标签视图
        TextView tagTextView = new TextView(context);
        //标签布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(72), DYDensityUtils.dip2px(22));

        //标签的布局样式，不是最后一个有边距
        if (!isShowExtra) {
            // Only the last (third) tag omits the 10dp right gap.
            params.setMargins(0, 0, DYDensityUtils.dip2px(10), 0);
        }

        tagTextView.setLayoutParams(params);
        //文字居中显示
        tagTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tagTextView.setBackground(bg);
        // The size is in scaled pixels, the default unit of setTextSize(float).
        tagTextView.setTextSize(12);
        tagTextView.setTextColor(Color.parseColor(colorStr));
        //设置标签文字
        tagTextView.setText(DYStrUtils.decode(tagTextStr));

        return tagTextView;
    }

    /**
     * 填充主播印象
     *
     * @param context
     * @param viewHolder
     * @param room
     * @param mzInfo
     */
    public void bindAnchorTags(final int type, final Context context, BaseViewHolder viewHolder, final Room room, RelativeLayout root, final MZSecondLevelBean mzInfo) {

        // If any required input or holder view is missing, the method returns early and leaves the
        // holder's views as they were.
        if (context == null || mzInfo == null || room == null || viewHolder == null) {
            return;
        }

        FrameLayout tagLayout = (FrameLayout) viewHolder.getView(R.id.tag_layout);
        if (tagLayout == null) {
            return;
        }

        final TextView noTagTv = (TextView) viewHolder.getView(R.id.no_tags_tv);
        if (noTagTv == null) {
            return;
        }

        OneLineLayout tagsContainer = (OneLineLayout) viewHolder.getView(R.id.tags_container);
        if (tagsContainer == null) {
            return;
        }

        if (!room.getHasAl()) {//未开启印象系统时隐藏印象标签
                tagLayout.setVisibility(View.GONE);
                // In portrait, the bottom padding is removed when tags are hidden and set to 8dp
                // when they are shown.
                if (type == portraitType && root != null) {
                    root.setPadding(0, 0, 0, 0);
                }
        } else {
            if (type == portraitType){
                // In portrait a root is required when impressions are enabled; without one,
                // nothing further is bound.
                if (root == null){
                    return;
                }
                root.setPadding(0, 0, 0, DYDensityUtils.dip2px(8));
            }
            tagLayout.setVisibility(View.VISIBLE);
            List<Tag> tags = room.getAnchorLabel();

            if (tags == null || tags.size() <= 0) {
                noTagTv.setVisibility(View.VISIBLE);
                tagsContainer.setVisibility(View.GONE);
            } else if (tags.size() > 0) {

                noTagTv.setVisibility(View.GONE);
                tagsContainer.setVisibility(View.VISIBLE);

                // Earlier tag views are removed first, so rebinding the same holder does not stack
                // tags from a previous room.
                if (tagsContainer.getChildCount() > 0) {
                    tagsContainer.removeAllViews();
                }

                for (int i = 0; i < tags.size(); i++) {

                    final Tag tag = tags.get(i);

                    TagsTextView tagTv = new TagsTextView(context);
                    tagTv.setTag(tag);
                    tagTv.setIncludeFontPadding(false);
                    tagTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is read back from the clicked view. A null tag means nothing
                            // was stored, and the click is ignored.
                            Tag label = (Tag) v.getTag();

                            if (label != null) {
                                Map<String, String> param = new HashMap<>();
                                param.put("label_id", label.getId());
                                param.put("rid", room.getRoom_id());
                                if (type == landscapeType){
                                    PointManager.getInstance().dotWithParams("click_tag_label|page_live", DotUtil.mapToJson(param));
                                }else if (type == portraitType){
                                    PointManager.getInstance().dotWithParams("click_tag_label|page_yule_live", DotUtil.mapToJson(param));
                                }

                                ImpressionTagActivity.show(context, label, mzInfo.getTagId()); //跳转到印象标签页
                            }
                        }
                    });
                    tagTv.setText(DYStrUtils.decode(tag.getName()));
                    tagsContainer.addView(tagTv);

                    // Stops after index 2, so at most three tags are shown even when the room has
                    // more.
                    if (i == 2) break;
                }

            }
        }

    }

    /**
     * Fired after the add button hands off to either the login dialog or the impression page.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

}
