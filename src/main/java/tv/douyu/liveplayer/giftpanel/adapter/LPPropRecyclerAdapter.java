/*
 * Drives one page of a paged prop grid in the gift panel, binding each cell from a shared prop
 * list that spans all pages; a cell at adapter position p shows list entry pageIndex * pageSize +
 * p. bindHolder picks one of three bindings by prop id: an empty slot, a locked slot, or a normal
 * prop. For normal props it also wires the tap handler. Selection is held in selectionMap, keyed
 * by global list index and seeded from the owning LPPropGridViewGallery. A tap reports to the
 * item-selected listener using the state before it changes, then resets the gallery, toggles
 * selection so at most one entry stays true, rebinds the page, and passes the icon's screen
 * location and prop fields to the image-click listener.
 */
package tv.douyu.liveplayer.giftpanel.adapter;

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

import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.giftpanel.view.LPGridViewGallery;
import tv.douyu.liveplayer.giftpanel.view.LPPropGridViewGallery;
import tv.douyu.model.bean.PropBean;

public class LPPropRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LPGridViewGallery.onGiftImageClickListener imageClickListener;
    /**
     * Full prop list across every page, not just this page; all lookups add the pageIndex *
     * pageSize offset, except updateItemSelectionStyle, which receives an index that already
     * includes it.
     */
    private List<PropBean.PropInfoBean> propList;
    /**
     * Keyed by global list index, from 0 to totalCount - 1; toggleSelection keeps at most one
     * value true.
     */
    private Map<Integer, Boolean> selectionMap;
    private LPPropGridViewGallery propGridViewGallery;
    private int pageIndex;
    private int pageSize;
    private String unlockLevelText;
    /**
     * Fixed from the list size at construction; setPropList does not update it, so item count and
     * selection keys keep their original size.
     */
    private int totalCount;
    /**
     * Set when toggleSelection turns an entry on and left unchanged when it turns an entry off.
     */
    private int selectedPosition;
    /**
     * Theme 2 uses transparent icons, dimmed empty and locked icons, and white text; themes 1 and
     * 3 use the fc_02 and fc_04 colours for unselected cells.
     */
    private int theme;

    public LPPropRecyclerAdapter(Context context, List<?> propList, int pageIndex, int pageSize, LPGridViewGallery.onGiftImageClickListener clickEvent, int mType, LPPropGridViewGallery propGridViewGallery, String unlockLevelText) {
        this.selectionMap = new HashMap<Integer, Boolean>();
        this.selectedPosition = -1;
        this.context = context;
        this.propGridViewGallery = propGridViewGallery;
        this.context = context;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.unlockLevelText = unlockLevelText;
        this.propList = new ArrayList<PropBean.PropInfoBean>();
        // totalCount must be set before initSelectionMap runs, because it bounds the map's keys.
        this.totalCount = propList.size();
        this.theme = mType;
        this.propList = (List<PropBean.PropInfoBean>) propList;
        imageClickListener = clickEvent;
        // Runs last because it reads propList, totalCount and propGridViewGallery, which the lines
        // above assign.
        initSelectionMap();
    }


    /**
     * Inflates the cell without attaching it (false), because RecyclerView attaches the view
     * itself.
     */
    public ViewHolder createPropViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lp_view_prop_item, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return (ViewHolder) holder;
    }

    /**
     * 给每个item绑定数据
     *
     * @param holder
     * @param position
     */
    public void bindHolder(ViewHolder holder, final int position) {
        // Clears any listener left over from a recycled normal cell, so empty and locked cells,
        // which set no listener, do nothing on tap.
        holder.giftFrame.setOnClickListener(null);
        // Prop id "-10000" marks an empty slot and "-20000" a locked slot; any other id is bound
        // as a real prop.
        if ("-10000".equals(propList.get(pageIndex * pageSize + position).getPropId())) {
            MasterLog.verbose("FillGift", "empty gift id ");
            bindEmptyItem(holder, position);
        } else if ("-20000".equals(propList.get(pageIndex * pageSize + position).getPropId())) {
            MasterLog.verbose("FillGift", "locked gift id ");
            bindLockedItem(holder, position);
        } else {
            bindNormalItem(holder, position);
        }
    }


    @Override
    public int getItemCount() {
        // Integer division gives the index of the page that holds the remainder. With totalCount
        // 10 and pageSize 8 this is 1: page 0 shows 8 cells and page 1 shows 10 - 8 = 2. With
        // totalCount 16 it is 2, so pages 0 and 1 show 8 each. pageSize must not be zero, or this
        // line throws ArithmeticException.
        int dynamicPageCount = totalCount / pageSize;
        return pageIndex == dynamicPageCount ? totalCount - pageIndex * pageSize : pageSize;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPropViewHolder(parent, viewType);
    }


    /**
     * 初始化 selectionMap
     */
    public void initSelectionMap() {
        // Seeds selection from the gallery: only the gallery's selectedIndex becomes true, and
        // only when it is not -1 and the gallery's selectId still equals that entry's prop id. A
        // stale index therefore starts out unselected.
        for (int index = 0; index < totalCount; index++) {
            // The index and -1 checks come first, so selectId is only dereferenced when a match is
            // possible.
            if ((index == propGridViewGallery.selectedIndex && propGridViewGallery.selectedIndex != -1)
                    && propGridViewGallery.selectId.equals(propList.get(propGridViewGallery.selectedIndex).getPropId())) {
                selectionMap.put(index, true);
            } else {
                selectionMap.put(index, false);
            }
        }
    }

    /**
     * 判断是否有被选中
     *
     * @return
     */
    public boolean hasSelection() {
        boolean hasSelected = false;
        // Scans every entry rather than stopping at the first true; an empty map returns false.
        for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
            MasterLog.verbose("MAPMAP", "KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
            if (selectionMap.get(entry.getKey())) {
                hasSelected = true;
            }
        }
        return hasSelected;
    }

    /**
     * GridItem正常绑定
     *
     * @param holder
     * @param position
     */
    private void bindNormalItem(final ViewHolder holder, final int position) {
        if (propList.get(pageIndex * pageSize + position) == null) { //如果当前是null则直接返回
            return;
        }
        // Resets visibility of every child, because a recycled holder may last have shown an empty
        // or locked slot.
        holder.selectView.setVisibility(View.VISIBLE);
        holder.propNumView.setVisibility(View.VISIBLE);
        holder.unavailableView.setVisibility(View.VISIBLE);
        holder.containerView.setVisibility(View.VISIBLE);
        holder.unlockContainer.setVisibility(View.GONE);
        holder.emptyIconView.setVisibility(View.GONE);
        // Props that PropBean.recognizeProp rejects get grey text and the unavailable overlay.
        // updateItemSelectionStyle runs later and may overwrite these text colours and the count
        // background.
        if (PropBean.recognizeProp(propList.get(pageIndex * pageSize + position).getPropType())) {
            setHolderTextColors(holder, position);
            holder.unavailableView.setVisibility(View.GONE);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_grey));
            holder.priceView.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_grey));
            holder.propNumView.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_grey));
            holder.propNumView.setBackgroundResource(R.drawable.bg_amount_unavailable);
            holder.unavailableView.setVisibility(View.VISIBLE);
        }
        holder.iconView.setImageResource(R.drawable.no_gift);
        holder.nameView.setText(propList.get(pageIndex * pageSize + position).getPropName());
        // Price text uses the first match in order: noble card days left, then experience, then
        // intimacy, else blank. For example, an exp of "0" with intimacy "5" shows the intimacy
        // line.
        if (propList.get(pageIndex * pageSize + position).getNobleCardLeftDay() > 0) {
            String nobleCardLeftDays = String.valueOf(propList.get(pageIndex * pageSize + position).getNobleCardLeftDay());
            holder.priceView.setText(nobleCardLeftDays + context.getResources().getString(R.string.soaring_selector_txt_day));
        } else if (hasValue(propList.get(pageIndex * pageSize + position).getExp())) {
            String exp = propList.get(pageIndex * pageSize + position).getExp();
            holder.priceView.setText("+" + LPGiftManager.formatGiftAmount(exp, 2, false) + context.getResources().getString(R.string.exp));
        } else if (hasValue(propList.get(pageIndex * pageSize + position).getIntimate())) {
            String intimate = propList.get(pageIndex * pageSize + position).getIntimate();
            holder.priceView.setText("+" + LPGiftManager.formatGiftAmount(intimate, 2, false) + context.getResources().getString(R.string.intimate));
        } else {
            holder.priceView.setText("");
        }
        holder.propNumView.setText(propList.get(pageIndex * pageSize + position).getCount());

        //主题模式下图标适配
        if (theme == 2) {
            holder.lockedIconView.setImageResource(R.drawable.icon_unlock_transparent);
            holder.emptyIconView.setImageResource(R.drawable.icon_prop_empty_transparent);
        } else {
            holder.lockedIconView.setImageResource(R.drawable.icon_unlock);
            holder.emptyIconView.setImageResource(R.drawable.icon_prop_empty);
            holder.lockedIconView.setAlpha(1.0f);
        }

        //当数量小于等于1时,隐藏
        if (DYNumberUtils.toInt(propList.get(pageIndex * pageSize + position).getCount()) <= 1) {
            holder.propNumView.setVisibility(View.GONE);
        } else {
            holder.propNumView.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams imageParams;
        LinearLayout.LayoutParams tvParams;

        // Type "5" props get a 48dp icon, 12sp name and a bottom margin, and hide the price; all
        // other types use a 40dp icon and 11sp name and show the price.
        if ("5".equals(propList.get(pageIndex * pageSize + position).getPropType())) {
            //类型为5的道具,图片变大
            imageParams = new LinearLayout.LayoutParams(ResUtil.dp2px(context, 48), ResUtil.dp2px(context, 48)); // 宽  高
            tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 宽  高
            imageParams.setMargins(0, ResUtil.dp2px(context, 10), 0, 0); // 左上右下
            tvParams.setMargins(0, ResUtil.dp2px(context, 2), 0, ResUtil.dp2px(context, 10));
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            holder.priceView.setVisibility(View.GONE);
        } else {
            imageParams = new LinearLayout.LayoutParams(ResUtil.dp2px(context, 40), ResUtil.dp2px(context, 40));
            tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageParams.setMargins(0, ResUtil.dp2px(context, 10), 0, 0); // 左上右下
            tvParams.setMargins(0, ResUtil.dp2px(context, 2), 0, 0);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
            holder.priceView.setVisibility(View.VISIBLE);
        }

        holder.iconView.setLayoutParams(imageParams);
        holder.nameView.setLayoutParams(tvParams);

        //更新item的选中状态
        updateItemSelectionStyle(pageIndex * pageSize + position, holder.selectView, holder.nameView, holder.priceView, holder.propNumView, holder.iconView);

        holder.giftFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only props accepted by recognizeProp can be selected; others show a toast, with
                // type "6" getting its own message.
                if (PropBean.recognizeProp(propList.get(pageIndex * pageSize + position).getPropType())) {
                propGridViewGallery.resetSelect();
                if (itemSelectedListener != null) {
                    //点击的事件为已选择事件或者未选择事件
                    if (!selectionMap.get(pageIndex * pageSize + position)) {
                        //当前事件为未选择事件
                        itemSelectedListener.onItemSelected(position + pageIndex * pageSize, propList.get(pageIndex * pageSize + position).getPropId());
                    } else {
                        //当前事件为已选事件
                        itemSelectedListener.onItemSelected(-1, "");
                    }
                }
                    propGridViewGallery.resetData();
                    // Toggles after the gallery reset; the toggle ends by calling
                    // notifyDataSetChanged, so every cell on this page is rebound with the new
                    // state.
                    toggleSelection(pageIndex * pageSize + position);
                    if (imageClickListener != null) {
                        MasterLog.verbose("PropTestSword", "Enter Into ImageClick inner");
                        int[] location = new int[2];
                        // Measures the icon's on-screen position, which is passed as the first
                        // element of the click payload.
                        holder.iconView.getLocationOnScreen(location);
                        // Payload order is location, "-1", mobile icon, 1, prop type, then count,
                        // prop id and gId each converted with DYNumberUtils.toInt; the receiver
                        // depends on these positions.
                        Object[] objects = new Object[]{location, "-1", propList.get(pageIndex * pageSize + position).getMobIcon(),
                                1, propList.get(pageIndex * pageSize + position).getPropType(),
                                DYNumberUtils.toInt(propList.get(pageIndex * pageSize + position).getCount()),
                                DYNumberUtils.toInt(propList.get(pageIndex * pageSize + position).getPropId()),
                                DYNumberUtils.toInt(propList.get(pageIndex * pageSize + position).getgId())};
                        imageClickListener.onGiftImageClick(pageIndex * pageSize + position, objects);
                    }
                } else {
                    if ("6".equals(propList.get(pageIndex * pageSize + position).getPropType())) {
                        ToastUtils.show("分区喇叭不可直接使用，请在弹幕输入区域选择喇叭并使用");
                    } else {
                        ToastUtils.show("暂只能在网页端使用");
                    }
                }

            }
        });
    }

    private boolean hasValue(String target) {
        // True only for non-empty text other than "0", so null, "" and "0" all count as no value.
        if (!"0".equals(target) && !TextUtils.isEmpty(target)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 空礼物绑定
     *
     * @param holder
     * @param position
     */
    private void bindEmptyItem(ViewHolder holder, final int position) {
        // Hides the prop content with INVISIBLE rather than GONE, so the cell keeps its size and
        // the grid stays aligned while only the empty icon shows.
        if (propList.get(pageIndex * pageSize + position) == null) { //如果当前是null则直接返回
            return;
        }
        holder.selectView.setVisibility(View.GONE);
        holder.propNumView.setVisibility(View.GONE);
        holder.unavailableView.setVisibility(View.GONE);
        holder.containerView.setVisibility(View.INVISIBLE);
        holder.unlockContainer.setVisibility(View.GONE);
        holder.emptyIconView.setVisibility(View.VISIBLE);
        if (theme == 2) {
            holder.emptyIconView.setAlpha(0.2f);
        } else {
            holder.emptyIconView.setAlpha(1.0f);
        }
    }

    /**
     * 锁住的礼物绑定
     *
     * @param holder
     * @param position
     */
    private void bindLockedItem(ViewHolder holder, final int position) {
        if(propList.get(pageIndex * pageSize + position)==null){
            return;
        }

        holder.selectView.setVisibility(View.GONE);
        holder.propNumView.setVisibility(View.GONE);
        holder.unavailableView.setVisibility(View.GONE);
        // Also INVISIBLE so the locked cell keeps the grid's size; the label adds "级解锁" after the
        // level text passed to the constructor.
        holder.containerView.setVisibility(View.INVISIBLE);
        holder.emptyIconView.setVisibility(View.GONE);
        holder.unlockContainer.setVisibility(View.VISIBLE);
        holder.unlockLevelView.setText(unlockLevelText + "级解锁");
        if (theme == 2) {
            holder.lockedIconView.setAlpha(0.2f);
        } else {
            holder.lockedIconView.setAlpha(1.0f);
        }
    }

    /**
     * holder的文本颜色设置
     *
     * @param holder
     * @param position
     */
    private void setHolderTextColors(ViewHolder holder, final int position) {
        // The count text is orange in every theme; only the name and price colours depend on the
        // theme.
        if (theme == 2) {
            holder.nameView.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
            holder.priceView.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
        }
        holder.propNumView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
    }

    /**
     * 切换当前的选中状态 只能选中一个
     *
     * @param position
     */
    private void toggleSelection(int position) {
        // selectionMap.get unboxes the value, so position must be a key from 0 to totalCount - 1,
        // or a NullPointerException results.
        if (selectionMap.get(position)) {
            selectionMap.put(position, false);
        } else {
            selectionMap.put(position, true);
            this.selectedPosition = position;
            // Putting a value for an existing key does not change the HashMap's structure, so this
            // loop can run during iteration. For example, {0:false, 1:true, 2:false} with
            // toggleSelection(2) becomes {0:false, 1:false, 2:true}, and a second call turns every
            // entry false.
            for (Map.Entry<Integer, Boolean> entry : selectionMap.entrySet()) {
                if (entry.getKey() != position) {
                    selectionMap.put(entry.getKey(), false);
                    MasterLog.verbose("MAPMAP", "KEY IS " + entry.getKey());
                }
            }
        }

        for (Map.Entry entry : selectionMap.entrySet()) {
            MasterLog.verbose("MAPMAP", "Object is " + toString() + "! KEY IS " + entry.getKey() + "Value IS " + entry.getValue());
        }
        notifyDataSetChanged();
    }

    /**
     * 更新item的选中状态
     *
     * @param position
     * @param select   选中状态
     * @param nameView
     * @param priceView
     * @param numView
     * @param iconView
     */
    private void updateItemSelectionStyle(int position, View select, TextView nameView, TextView priceView, TextView numView, DYImageView iconView) {
        // position here is already the global index into propList.
        if (selectionMap.get(position)) {//选中状态
            select.setVisibility(View.VISIBLE);
            nameView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            priceView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            iconView.setPlaceholderImage(0);//去掉占位图
            numView.setBackgroundResource(R.drawable.bg_amount_pressed);
            if (theme == 2) {
                numView.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_black));
            } else {
                numView.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
            }

            // The animated image is loaded only when the GIF URL is non-empty and ends with
            // ".gif"; otherwise the static mobile icon is used.
            if (!TextUtils.isEmpty(propList.get(position).getMobGif()) && propList.get(position).getMobGif().endsWith(".gif")) {
                DYImageLoader.getInstance().displayUrl(context, iconView, propList.get(position).getMobGif());
            } else {
                DYImageLoader.getInstance().displayUrl(context, iconView, propList.get(position).getMobIcon());
            }
        } else { //设置不选中

            // Unselected cells always load the static icon, so deselecting replaces a playing GIF.
            DYImageLoader.getInstance().displayUrl(context, iconView, propList.get(position).getMobIcon());
            select.setVisibility(View.GONE);
            //设置颜色
            numView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            numView.setBackgroundResource(R.drawable.bg_amount);

            // Themes other than 1, 2 and 3 leave the name and price colours set earlier in
            // bindNormalItem.
            if (theme == 2) {
                nameView.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
                priceView.setTextColor(context.getResources().getColor(R.color.fc_06));
            }

            if (theme == 1 || theme == 3) {
                nameView.setTextColor(context.getResources().getColor(R.color.fc_02));
                priceView.setTextColor(context.getResources().getColor(R.color.fc_04));
            }
            // Checked last, so type "5" props get the fc_02 name colour in every theme.
            if("5".equals(propList.get(position).getPropType())){
                nameView.setTextColor(context.getResources().getColor(R.color.fc_02));
            }
        }
    }


    /**
     * Replaces the list only; totalCount and selectionMap keep their earlier values, and no
     * refresh is triggered.
     */
    public void setPropList(List<PropBean.PropInfoBean> propList) {
        this.propList = propList;
    }

    public List<PropBean.PropInfoBean> getPropList() {
        return propList;
    }

    /**
     * Returns the adapter's own map, not a copy, so any changes by callers affect selection state
     * directly.
     */
    public Map<Integer, Boolean> getSelectionMap() {
        return selectionMap;
    }

    /**
     * Looks up every child view once per inflated cell, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView propNumView;
        DYImageView iconView;
        TextView nameView;
        TextView priceView;
        View selectView;
        FrameLayout giftFrame;
        LinearLayout containerView;
        ImageView unavailableView;
        ImageView emptyIconView;
        LinearLayout unlockContainer;
        TextView unlockLevelView;
        ImageView lockedIconView;


        public ViewHolder(View itemView) {
            super(itemView);
            propNumView = (TextView) itemView.findViewById(R.id.prop_num);
            iconView = (DYImageView) itemView.findViewById(R.id.iv_gv_item_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_gv_item_Name);
            priceView = (TextView) itemView.findViewById(R.id.pc);
            selectView = itemView.findViewById(R.id.giftSelect);
            giftFrame = (FrameLayout) itemView.findViewById(R.id.giftRL);
            containerView = (LinearLayout) itemView.findViewById(R.id.prop_container);
            unavailableView = (ImageView) itemView.findViewById(R.id.prop_unavailable);
            emptyIconView = (ImageView) itemView.findViewById(R.id.empty_icon);

            unlockContainer = (LinearLayout) itemView.findViewById(R.id.unlock_container);
            unlockLevelView = (TextView) itemView.findViewById(R.id.unlock_level);
            lockedIconView = (ImageView) itemView.findViewById(R.id.locked_icon);
        }
    }

    private OnItemSelectedListener itemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.itemSelectedListener = onItemSelectedListener;
    }

    /**
     * pos is a global index into the full prop list, or -1 with an empty propId when the tapped
     * prop was already selected.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int pos, String propId);
    }

}
