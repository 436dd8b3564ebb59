/*
 * Backs one page of a paged prop grid. The adapter gets the full prop list plus a page index and
 * size, and each adapter position maps to list index pageSize * pageIndex + position. Each cell
 * binds as an empty slot, a locked slot or a normal prop, chosen by its prop id. Selection lives
 * in selectedMap, keyed by that absolute index and seeded from the shared LPPropGridViewGallery's
 * selectedIndex and selectId. A click on a usable prop clears the gallery's selection, notifies
 * the listeners, toggles the map and redraws the page, while other props only show a toast.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.PropBean.PropInfoBean;
import tv.douyu.liveplayer.giftpanel.view.LPGridViewGallery;
import tv.douyu.liveplayer.giftpanel.view.LPPropGridViewGallery;

public class PropRecyclerAdapter extends RecyclerView.Adapter {
    public interface OnItemSelectedListener {
        // 选中的位置和道具 id，取消选中时为 -1 和空串
        void onItemSelected(int code, String name);
    }

    private Context context;
    private List<PropInfoBean> propList;
    /**
     * Size of the whole list across all pages, captured once in the constructor; setPropList does
     * not update it.
     */
    private int totalCount;
    private int pageIndex;
    private int pageSize;
    private String levelText;
    private LPGridViewGallery.onGiftImageClickListener giftClickListener;
    private int style;
    private LPPropGridViewGallery propGallery;
    /**
     * Keyed by absolute list index, not adapter position; initSelection writes an entry for every
     * index in [0, totalCount), so the unboxing lookups in updateItemState, toggleSelection and
     * the click handler find a value.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    private OnItemSelectedListener itemSelectedListener;
    private int selectedPosition = -1;

    /**
     * The list arrives untyped and is cast without a check to PropInfoBean; initSelection must run
     * last because it reads propGallery, propList and totalCount, all assigned above.
     */
    public PropRecyclerAdapter(Context context, List<?> propList, int pageIndex, int pageSize,
                               LPGridViewGallery.onGiftImageClickListener listener,
                               int style, LPPropGridViewGallery propGallery, String levelText) {
        this.context = context;
        this.propGallery = propGallery;
        this.context = context;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.levelText = levelText;
        this.propList = new ArrayList<>();
        totalCount = propList.size();
        this.style = style;
        this.propList = (List<PropInfoBean>)propList;
        this.giftClickListener = listener;
        initSelection();
    }

    /**
     * Returns the remainder on the last page and pageSize otherwise: with 23 props and pageSize
     * 10, pages is 2, so page 2 shows 23 - 20 = 3 items and pages 0 and 1 show 10 each.
     */
    @Override
    public int getItemCount() {
        int pages = totalCount / pageSize;
        if (pageIndex == pages) {
            return totalCount - pageSize * pageIndex;
        }
        return pageSize;
    }


    /**
     * Marks as selected only the index equal to the gallery's selectedIndex, and only while the
     * prop id stored at that index still equals the gallery's selectId, so a selection that no
     * longer matches the list leaves every entry false; since i is never negative, a selectedIndex
     * of -1 never matches.
     */
    public void initSelection() {
        for (int i = 0; i < totalCount; i++) {
            if (i == propGallery.selectedIndex && propGallery.selectedIndex != -1 &&
                    propGallery.selectId.equals(propList.get(propGallery.selectedIndex).getPropId())) {
                this.selectedMap.put(Integer.valueOf(i), true);
            } else {
                this.selectedMap.put(Integer.valueOf(i), false);
            }
        }
    }

    /**
     * Scans every entry and returns true if any value is true; an empty map gives false.
     */
    public boolean hasSelection() {
        boolean isSelected = false;
        for (Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            MasterLog.verbose("MAPMAP", "KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
            isSelected = selectedMap.get(entry.getKey()).booleanValue() ? true : isSelected;
        }
        return isSelected;
    }

    /**
     * The cast holds because createHolder is the only source of holders and always builds this
     * ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder groupHolder = null;
        groupHolder = (ViewHolder) holder;
        bindHolder(groupHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Looks up every child view once, so binding does not search the view tree again; all ids come
     * from view_prop_item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout itemLayout;
        TextView nameView;
        TextView priceView;
        DYImageView iconView;
        TextView numView;
        LinearLayout containerLayout;
        View selectView;
        ImageView unavailableIcon;
        ImageView emptyIcon;
        LinearLayout unlockContainer;
        TextView unlockLevelView;
        ImageView lockedIcon;

        public ViewHolder(View view) {
            super(view);
            numView = (TextView) view.findViewById(R.id.prop_num);
            iconView = (DYImageView) view.findViewById(R.id.iv_gv_item_icon);
            nameView = (TextView) view.findViewById(R.id.tv_gv_item_Name);
            priceView = (TextView) view.findViewById(R.id.pc);
            selectView = view.findViewById(R.id.giftSelect);
            itemLayout = (FrameLayout) view.findViewById(R.id.giftRL);
            containerLayout = (LinearLayout) view.findViewById(R.id.prop_container);
            unavailableIcon = (ImageView) view.findViewById(R.id.prop_unavailable);
            emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
            unlockContainer = (LinearLayout) view.findViewById(R.id.unlock_container);
            unlockLevelView = (TextView) view.findViewById(R.id.unlock_level);
            lockedIcon = (ImageView) view.findViewById(R.id.locked_icon);
        }
    }

    /**
     * viewType is ignored and every cell inflates the same layout, passing parent only for layout
     * params without attaching to it.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.view_prop_item, parent, false);
        holder = new ViewHolder(view);
        return holder;
    }


    /**
     * The click listener is cleared first because holders are recycled and the empty and locked
     * bindings set none, so they would otherwise keep a normal prop's handler. Prop id "-10000"
     * binds as an empty slot, "-20000" as a locked slot, anything else as a normal prop.
     */
    public void bindHolder(ViewHolder holder, final int position) {
        holder.itemLayout.setOnClickListener(null);
        if ("-10000".equals(propList.get(pageSize * pageIndex + position).getPropId())) {
            MasterLog.verbose("FillGift", "empty gift id ");
            bindEmptyItem(holder, position);
        } else if ("-20000".equals(propList.get(pageSize * pageIndex + position).getPropId())) {
            MasterLog.verbose("FillGift", "locked gift id ");
            bindLockedItem(holder, position);
        } else {
            bindNormalItem(holder, position);
        }
    }

    /**
     * Resets every visibility that the empty and locked bindings change before filling in the
     * prop's data, since a recycled holder may still carry their state.
     */
    private void bindNormalItem(final ViewHolder holder, final int position) {
        if (propList.get((pageSize * pageIndex) + position) != null) {
            holder.selectView.setVisibility(View.VISIBLE);
            holder.numView.setVisibility(View.VISIBLE);
            holder.unavailableIcon.setVisibility(View.VISIBLE);
            holder.containerLayout.setVisibility(View.VISIBLE);
            holder.unlockContainer.setVisibility(View.GONE);
            holder.emptyIcon.setVisibility(View.GONE);

            // 是道具 改变颜色
            if (PropBean.recognizeProp(propList.get(pageSize * pageIndex + position).getPropType())) {
                applyTextColors(holder, position);
                holder.unavailableIcon.setVisibility(View.GONE);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_grey));
                holder.priceView.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_grey));
                holder.numView.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_grey));
                holder.numView.setBackgroundResource(R.drawable.bg_amount_unavailable);
                holder.unavailableIcon.setVisibility(View.VISIBLE);
            }

            // A fixed placeholder image is shown until updateItemState loads the icon from a URL.
            holder.iconView.setImageResource(R.drawable.no_gift);
            holder.nameView.setText(propList.get(pageSize * pageIndex + position).getPropName());

            // The price line shows, in this priority, the remaining noble card days, then
            // experience, then intimacy, each only when non-zero; for example exp "0" with
            // intimate "20" gives "+" plus the formatted 20 plus the intimacy suffix, and all
            // empty or "0" leaves the line blank.
            if (propList.get(pageSize * pageIndex + position).getNobleCardLeftDay() > 0) {
                holder.priceView.setText(propList.get(pageSize * pageIndex + position).getNobleCardLeftDay() + context.getResources().getString(R.string.soaring_selector_txt_day));
            } else if (isNonZeroText(propList.get(pageSize * pageIndex + position).getExp())) {
                String exp = propList.get(pageSize * pageIndex + position).getExp();
                holder.priceView.setText("+" + LPGiftManager.formatGiftAmount(exp, 2, false) + context.getResources().getString(R.string.exp));
            } else if (isNonZeroText(propList.get(pageSize * pageIndex + position).getIntimate())) {
                String intimate = propList.get(pageSize * pageIndex + position).getIntimate();
                holder.priceView.setText("+" + LPGiftManager.formatGiftAmount(intimate, 2, false) + context.getResources().getString(R.string.intimate));
            } else {
                holder.priceView.setText("");
            }

            holder.numView.setText(propList.get(pageSize * pageIndex + position).getCount());

            // 更改道具列表 锁图标的 选择
            if (style == 2) {
                holder.lockedIcon.setImageResource(R.drawable.icon_unlock_transparent);
                holder.emptyIcon.setImageResource(R.drawable.icon_prop_empty_transparent);
            } else {
                holder.lockedIcon.setImageResource(R.drawable.icon_unlock);
                holder.emptyIcon.setImageResource(R.drawable.icon_prop_empty);
                holder.lockedIcon.setAlpha(1.0F);
            }

            // A count of 0 or 1 hides the count badge; the count is a string converted by
            // DYNumberUtils.toInt.
            if (DYNumberUtils.toInt(propList.get(pageSize * pageIndex + position).getCount()) <= 1) {
                holder.numView.setVisibility(View.GONE);
            } else {
                holder.numView.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams iconParams;
            LinearLayout.LayoutParams textParams;
            // Prop type "5" gets a 48dp icon, a 12sp name, extra bottom margin and no price line;
            // every other type gets a 40dp icon and an 11sp name, with the price shown.
            if ("5".equals(propList.get(pageSize * pageIndex + position).getPropType())) {
                iconParams = new LinearLayout.LayoutParams(ResUtil.dp2px(context, 48.0f), ResUtil.dp2px(context, 48.0f));
                textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                iconParams.setMargins(0,ResUtil.dp2px(context, 10.0f),0,0);
                textParams.setMargins(0,ResUtil.dp2px(context, 2.0f),0,ResUtil.dp2px(context, 10.0f));
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.priceView.setVisibility(View.GONE);
            } else {
                iconParams = new LinearLayout.LayoutParams(ResUtil.dp2px(context, 40.0f), ResUtil.dp2px(context, 40.0f));
                textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                iconParams.setMargins(0,ResUtil.dp2px(context, 10.0f),0,0);
                textParams.setMargins(0,ResUtil.dp2px(context, 2.0f),0,0);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                holder.priceView.setVisibility(View.VISIBLE);
            }
            holder.iconView.setLayoutParams(iconParams);
            holder.nameView.setLayoutParams(textParams);

            // Runs after the colors set above, so the selection state can override them.
            updateItemState(pageSize * pageIndex + position, holder.selectView, holder.nameView, holder.priceView, holder.numView, holder.iconView);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only props accepted by recognizeProp are selectable. The listener receives
                    // the absolute index and prop id when this cell was unselected, or -1 and an
                    // empty string when the click deselects it; selectedMap is read here before
                    // toggleSelection flips it.
                    if (PropBean.recognizeProp(propList.get(pageSize * pageIndex + position).getPropType())) {
                        propGallery.resetSelect();
                        if (itemSelectedListener != null) {
                            if (!selectedMap.get(pageSize * pageIndex + position)) {
                                itemSelectedListener.onItemSelected(position + pageSize * pageIndex, propList.get(pageSize * pageIndex + position).getPropId());
                            } else {
                                itemSelectedListener.onItemSelected(-1, "");
                            }

                        }
                        propGallery.resetData();
                        toggleSelection(pageSize * pageIndex + position);
                        if (giftClickListener != null) {
                            MasterLog.verbose("PropTestSword", "Enter Into ImageClick inner");
                            int[] location = new int[2];
                            holder.iconView.getLocationOnScreen(location);
                            // The payload holds, in order, the icon's screen location, "-1", the
                            // icon URL, 1, the prop type, and the count, prop id and gId converted
                            // to int.
                            Object[] obj = {location, "-1", propList.get(pageSize * pageIndex + position).getMobIcon(), 1, propList.get(pageSize * pageIndex + position).getPropType(),
                                    DYNumberUtils.toInt(propList.get(pageSize * pageIndex + position).getCount()), DYNumberUtils.toInt(propList.get(pageSize * pageIndex + position).getPropId())
                                    , DYNumberUtils.toInt(propList.get(pageSize * pageIndex + position).getgId())};
                            giftClickListener.onGiftImageClick(pageSize * pageIndex + position, obj);
                        }
                    } else {
                        // Type "6" props get their own hint toast; every other unrecognized type
                        // gets a generic one.
                        if ("6".equals(propList.get(pageSize * pageIndex + position).getPropType())) {
                            ToastUtils.show((CharSequence) "分区喇叭不可直接使用，请在弹幕输入区域选择喇叭并使用");
                        } else {
                            ToastUtils.show((CharSequence) "暂只能在网页端使用");
                        }
                    }
                }
            });
        }
    }

    /**
     * True for any non-empty text other than exactly "0", so "0.0" or " " still count as non-zero.
     */
    private boolean isNonZeroText(String text) {
        return !"0".equals(text) && !TextUtils.isEmpty(text);
    }

    /**
     * Hides the prop content with INVISIBLE rather than GONE, so the slot keeps its size in the
     * grid; style 2 dims the empty icon to 20% alpha.
     */
    private void bindEmptyItem(ViewHolder holder, int position) {
        if (propList.get((pageSize * pageIndex) + position) != null) {
            holder.selectView.setVisibility(View.GONE);
            holder.numView.setVisibility(View.GONE);
            holder.unavailableIcon.setVisibility(View.GONE);
            holder.containerLayout.setVisibility(View.INVISIBLE);
            holder.unlockContainer.setVisibility(View.GONE);
            holder.emptyIcon.setVisibility(View.VISIBLE);

            if (style == 2) {
                holder.emptyIcon.setAlpha(0.2F);
            } else {
                holder.emptyIcon.setAlpha(1.0F);
            }
        }
    }

    /**
     * Shows an unlock hint made of levelText followed by a fixed suffix; style 2 dims the lock
     * icon to 20% alpha.
     */
    private void bindLockedItem(ViewHolder holder, int position) {
        if (propList.get((pageSize * pageIndex) + position) != null) {
            holder.selectView.setVisibility(View.GONE);
            holder.numView.setVisibility(View.GONE);
            holder.unavailableIcon.setVisibility(View.GONE);
            holder.containerLayout.setVisibility(View.INVISIBLE);

            holder.emptyIcon.setVisibility(View.GONE);
            holder.unlockContainer.setVisibility(View.VISIBLE);
            holder.unlockLevelView.setText(levelText + "级解锁");

            if (style == 2) {
                holder.lockedIcon.setAlpha(0.2F);
            } else {
                holder.lockedIcon.setAlpha(1.0F);
            }
        }
    }

    /**
     * Style 2 uses white name and price text and other styles orange; the count text is orange in
     * every style.
     */
    private void applyTextColors(ViewHolder holder, int position) {
        if (style == 2) {
            holder.nameView.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
            holder.priceView.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
        }
        holder.numView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
    }

    /**
     * Deselecting only clears the entry; selecting sets it and clears every other entry, so the
     * map then holds exactly one true value. put on keys that already exist only replaces values,
     * so it does not disturb the entrySet iteration. id must already be a key, or the unboxing in
     * the first check fails. notifyDataSetChanged redraws the whole page, so the previously
     * selected cell loses its highlight.
     */
    private void toggleSelection(int id) {
        if (selectedMap.get(id).booleanValue()) {
            selectedMap.put(Integer.valueOf(id), false);
        } else {

            selectedMap.put(Integer.valueOf(id), true);

            selectedPosition = id;

            for (Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                if (entry.getKey().intValue() != id) {
                    selectedMap.put(entry.getKey(), false);
                    MasterLog.verbose("MAPMAP", "KEY IS " + entry.getKey());
                }
            }
        }
        for (Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            MasterLog.verbose("MAPMAP", "Object is " + toString() + "! KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
        }

        notifyDataSetChanged();
    }

    /**
     * Selected cells show the highlight, orange name and price and the pressed count background,
     * and load the prop's image URL instead of the static icon when it is non-empty and ends in
     * ".gif". Unselected cells load the static icon and choose text colors by style; styles other
     * than 1, 2 or 3 keep the colors set earlier in bindNormalItem, and type "5" always gets fc_02
     * for the name.
     */
    private void updateItemState(int pos, View selectView, TextView tvName, TextView tvPC, TextView tvNum, DYImageView iconView) {
        if (selectedMap.get(pos).booleanValue()) {
            selectView.setVisibility(View.VISIBLE);
            tvName.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            tvPC.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            iconView.setPlaceholderImage(0);
            tvNum.setBackgroundResource(R.drawable.bg_amount_pressed);
            if (style == 2) {
                tvNum.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_black));
            } else {
                tvNum.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
            }
            if (!TextUtils.isEmpty(propList.get(pos).getMobGif()) && propList.get(pos).getMobGif().endsWith(".gif")) {
                DYImageLoader.getInstance().displayUrl(context, iconView, propList.get(pos).getMobGif());
            } else {
                DYImageLoader.getInstance().displayUrl(context, iconView, propList.get(pos).getMobIcon());
            }
        } else {
            DYImageLoader.getInstance().displayUrl(context, iconView, propList.get(pos).getMobIcon());
            selectView.setVisibility(View.GONE);
            tvNum.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            tvNum.setBackgroundResource(R.drawable.bg_amount);
            if (style == 2) {
                tvName.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
                tvPC.setTextColor(context.getResources().getColor(R.color.fc_06));
            }
            if (style == 1 || style == 3) {
                tvName.setTextColor(context.getResources().getColor(R.color.fc_02));
                tvPC.setTextColor(context.getResources().getColor(R.color.fc_04));
            }

            if ("5".equals(propList.get(pos).getPropType())) {
                tvName.setTextColor(context.getResources().getColor(R.color.fc_02));
            }
        }
    }

    /**
     * Replaces the list without refreshing; totalCount and selectedMap stay as they were.
     */
    public void setPropList(List<PropInfoBean> propList) {
        this.propList = propList;
    }

    public List<PropInfoBean> getPropList() {
        return propList;
    }

    /**
     * Returns the live map, so a caller's changes affect the next binding.
     */
    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

}
