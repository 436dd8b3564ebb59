/*
 * Fills list rows for H5 games: getView reuses or inflates a view_item_game_center_h5 row, and
 * setViewInfo writes the catalogue, icon, title, promotion, category and gift marker from the item
 * at that position. Tapping the open button first notifies the ClickGameCallBack, if one is set,
 * with the row position, then asks IModuleAppProvider to open the game with mContext.
 */
package com.evmeto.module.gamecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.model.H5GameBean;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.gamecenter.MGameCenterAPIHelper;
import com.evmeto.module.gamecenter.R;
import com.evmeto.module.gamecenter.adapter.base.BaseListAdapter;

import douyu.domain.extension.ImageLoader;

import java.util.List;
import java.util.regex.Pattern;

import tv.douyu.lib.ui.viewholder.DYViewHolder;
import tv.douyu.view.view.CustomImageView;

public class GameCenterH5GameAdapter extends BaseListAdapter<H5GameBean.H5GameInfo> {

    private Context mContext;
    /**
     * Resolved at construction; the open-button handler looks it up again if it is null and skips
     * opening if it is still null.
     */
    IModuleAppProvider mAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
    private MGameCenterAPIHelper mHelper;
    private ClickGameCallBack callBack;


    public GameCenterH5GameAdapter(Context mContext, List<H5GameBean.H5GameInfo> list) {
        super(list);
        this.mContext = mContext;
        mHelper = MGameCenterAPIHelper.newInstance();
    }

    /**
     * A recycled view is reused as it is, and a row is inflated only when none is passed in.
     */
    @Override
    public View getView(final int position, View item, ViewGroup parent) {
        final H5GameBean.H5GameInfo bean = getItem(position);
        if (null == item) {
            item = getInflater(parent.getContext()).inflate(R.layout.view_item_game_center_h5, parent, false);
        }
        setViewInfo(item, position);

        return item;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setCallBack(ClickGameCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns early for a null item, so a recycled view then keeps its previous content and click
     * listener.
     */
    public void setViewInfo(View item, final int position) {
        final H5GameBean.H5GameInfo bean = getItem(position);

        if (bean == null) {
            return;
        }
        TextView catalogue = (TextView) DYViewHolder.get(item, R.id.catalogue);
        CustomImageView giv_icon = (CustomImageView) DYViewHolder.get(item, R.id.icon_game);
        TextView game_name = (TextView) DYViewHolder.get(item, R.id.game_name);
        TextView game_content = (TextView) DYViewHolder.get(item, R.id.game_content);
        TextView btn_open = (TextView) DYViewHolder.get(item, R.id.btn_open);
        TextView game_classify = (TextView) DYViewHolder.get(item, R.id.game_classify);
        ImageView has_gift = (ImageView) DYViewHolder.get(item, R.id.game_isgift);

        // The listener is replaced on every bind and captures this bind's position and bean.
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onClickGame(position);
                }
                if (mAppProvider == null) {
                    mAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                }
                if (mAppProvider != null) {
                    mAppProvider.openH5Game(mContext, bean, false);
                }
            }
        });

        // A null or empty catalogue hides the header, which also clears text left on a recycled
        // row.
        if (TextUtils.isEmpty(bean.getCatalogue())) {
            catalogue.setVisibility(View.GONE);
        } else {
            catalogue.setVisibility(View.VISIBLE);
            catalogue.setText(bean.getCatalogue());
        }

        ImageLoader.getInstance().loadImage(giv_icon, bean.getIconSmall());
        game_name.setText(bean.getTitle());
        game_content.setText(bean.getPromotion());
        game_classify.setText(bean.getCate());

        // Compared as a string: only exactly "1" shows the gift marker, and null or any other
        // value hides it.
        if (TextUtils.equals("1", bean.getGiftFlag())) {
            has_gift.setVisibility(View.VISIBLE);
        } else {
            has_gift.setVisibility(View.GONE);
        }
    }

    /**
     * The pattern allows zero or more digits across the whole string, so "123" gives true, "12a"
     * gives false, and a string with no characters also gives true; a null argument throws
     * NullPointerException from matcher.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }


    /**
     * Receives the row position before the game is opened.
     */
    public interface ClickGameCallBack {
        void onClickGame(int position);
    }


}
