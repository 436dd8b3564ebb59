/*
 * Feeds a grid of recharge tiers: setGoods splits the incoming list into preset tiers and one
 * custom-quantity tier, and getView builds a widget for each cell. Each widget overrides
 * setChecked to report its tag position to onCellChecked, which keeps selectedPosition and
 * customSelected in step with what the grid checks. The custom tier always gets the same widget
 * instance, so its typed text and listener survive rebinding.
 */
package com.evmeto.module.payment.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmeto.module.payment.mvp.model.FinGood;
import com.evmeto.module.payment.widget.FinGoodCustomWidget;
import com.evmeto.module.payment.widget.FinGoodExchangeWidget;
import com.evmeto.module.payment.widget.FinGoodNormalWidget;
import com.evmeto.module.payment.widget.FinGoodWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge tiers of the grid. Preset tiers use the normal widget (page type 1) or the
 * exchange widget (page type 2); the custom-quantity tier uses the custom widget, whose input
 * reports to the CustomFinListener. The checked cell, as the grid sets it, is the selected tier;
 * customSelected tells whether that is the custom one.
 */
public class FinGoodAdapter extends BaseAdapter {

    /** Listens to the custom tier's quantity input. */
    public interface CustomFinListener extends TextWatcher, View.OnFocusChangeListener {
    }

    /**
     * Type ids must stay below getViewTypeCount (2) so the grid can recycle views per type.
     */
    private static final int TYPE_PRESET = 0;
    private static final int TYPE_CUSTOM = 1;

    private final Context context;
    private final int pageType;
    private final List<FinGood> finGoods = new ArrayList<>();
    private FinGood customFinGood;
    private CustomFinListener customFinListener;
    private FinGoodCustomWidget customWidget;
    /**
     * -1 means no cell is checked; getItem(-1) returns null.
     */
    private int selectedPosition = -1;
    /** Whether the checked cell is the custom tier. */
    public boolean customSelected;

    public FinGoodAdapter(Context context, List<FinGood> goods, int pageType) {
        this.context = context;
        this.pageType = pageType;
        setGoods(goods);
    }

    /**
     * Only the last custom-quantity good of the list is kept, and it is appended after all
     * presets; null entries are dropped. Without one, a placeholder custom tier with quantity "0"
     * is made once and kept for getCustomFinGood, but it is not added to the grid, so the grid
     * then shows only presets. Example: [A, custom, B] gives the grid A, B, custom.
     */
    private void setGoods(List<FinGood> goods) {
        finGoods.clear();
        FinGood custom = null;
        if (goods != null) {
            for (FinGood good : goods) {
                if (good == null) {
                    continue;
                }
                if (good.isCustomQuantity()) {
                    custom = good;
                } else {
                    finGoods.add(good);
                }
            }
        }
        if (custom != null) {
            customFinGood = custom;
        } else if (customFinGood == null) {
            customFinGood = new FinGood();
            customFinGood.setQuantity("0");
            customFinGood.setCustomQuantity(true);
        }
        if (custom != null) {
            finGoods.add(customFinGood);
        }
    }

    public void updateFinGoods(List<FinGood> goods) {
        setGoods(goods);
        notifyDataSetChanged();
    }

    public void setCustomFinListener(CustomFinListener listener) {
        this.customFinListener = listener;
        if (customWidget != null) {
            customWidget.setCustomFinListener(listener);
        }
    }

    /** The custom-quantity tier; never null. */
    public FinGood getCustomFinGood() {
        return customFinGood;
    }

    /** The checked tier, or null when none is checked. */
    public FinGood getSelectedFinGood() {
        return getItem(selectedPosition);
    }

    /** Position of the preset tier with this quantity, or -1. */
    public int getPositionByQuantity(String quantity) {
        if (quantity == null) {
            return -1;
        }
        for (int i = 0; i < finGoods.size(); i++) {
            FinGood good = finGoods.get(i);
            // The custom tier is skipped even when its quantity matches; the first matching preset
            // wins.
            if (!good.isCustomQuantity() && quantity.equals(good.getQuantity())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return finGoods.size();
    }

    @Override
    public FinGood getItem(int position) {
        // Any out-of-range position, including -1, gives null instead of throwing.
        return position >= 0 && position < finGoods.size() ? finGoods.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        FinGood good = getItem(position);
        return good != null && good.isCustomQuantity() ? TYPE_CUSTOM : TYPE_PRESET;
    }

    /**
     * Unchecking clears the selection only for the selected cell, so unchecking an old cell after
     * a new one was checked keeps the new choice. Example: check 0, then check 2 and uncheck 0,
     * and selectedPosition stays 2.
     */
    private void onCellChecked(int position, boolean checked) {
        if (checked) {
            selectedPosition = position;
            FinGood good = getItem(position);
            customSelected = good != null && good.isCustomQuantity();
        } else if (selectedPosition == position) {
            selectedPosition = -1;
            customSelected = false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinGood good = getItem(position);
        View view;
        if (getItemViewType(position) == TYPE_CUSTOM) {
            // Created once and reused for every bind of the custom tier, with convertView ignored;
            // the listener set earlier is passed on here.
            if (customWidget == null) {
                customWidget = new FinGoodCustomWidget(context) {
                    @Override
                    public void setChecked(boolean checked) {
                        super.setChecked(checked);
                        Object tag = getTag();
                        if (tag instanceof Integer) {
                            onCellChecked((Integer) tag, checked);
                        }
                    }
                };
                customWidget.setCustomFinListener(customFinListener);
            }
            view = customWidget;
            customWidget.setData(good);
        } else {
            view = convertView;
            // A recycled preset widget is reused. Anything else, such as a null convertView, gets
            // a new widget: the exchange style for page type 2 and the normal style for every
            // other type.
            if (!(view instanceof FinGoodWidget)) {
                view = pageType == 2 ? new FinGoodExchangeWidget(context) {
                    @Override
                    public void setChecked(boolean checked) {
                        super.setChecked(checked);
                        Object tag = getTag();
                        if (tag instanceof Integer) {
                            onCellChecked((Integer) tag, checked);
                        }
                    }
                } : new FinGoodNormalWidget(context) {
                    @Override
                    public void setChecked(boolean checked) {
                        super.setChecked(checked);
                        Object tag = getTag();
                        if (tag instanceof Integer) {
                            onCellChecked((Integer) tag, checked);
                        }
                    }
                };
            }
            ((FinGoodWidget) view).setData(good);
        }
        // Set on each bind, so a recycled widget reports its current position and not the one it
        // was first built for.
        view.setTag(position);
        return view;
    }
}
