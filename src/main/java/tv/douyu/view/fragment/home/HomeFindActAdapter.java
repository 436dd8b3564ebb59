/*
 * Binds each activity entry of the home discovery page's horizontal activity strip to one image
 * cell. A tap on a cell navigates and then reports the click. convert loads the picture and
 * attaches a listener on each bind. onActClick picks the destination from the entry's type and
 * room fields, then reports the entry's one-based position in the adapter's data.
 */
package tv.douyu.view.fragment.home;

import air.tv.douyu.comics.R;

import android.text.TextUtils;
import android.view.View;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ActBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.DYVodActivity;

/**
 * @description: 发现频道 活动适配器
 */
class HomeFindActAdapter extends BaseAdapter<ActBean> {

    HomeFindActAdapter(List<ActBean> mDatas) {
        super(mDatas);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every entry uses the same cell layout whatever viewType is passed, which fits the single
        // item type returned by getItemType.
        return R.layout.item_home_find_act;
    }

    @Override
    protected void convert(int type, BaseViewHolder holder, final ActBean bean) {
        CustomImageView act_civ = holder.getView(R.id.act_civ);
        ImageLoader.getInstance().loadImage(act_civ, bean.getActPic());
        // The listener is attached on every bind, so a recycled cell always opens the entry it
        // currently shows.
        act_civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActClick(bean);
            }
        });
    }

    @Override
    protected int getItemType(int viewType) {
        return 0;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {

    }

    /**
     * Type "1" opens a web page, "2" a live room and "3" a video page. An empty or unknown type
     * skips navigation, but the click is still reported below.
     */
    private void onActClick(ActBean bean) {

        final String type = bean.getType();
        final String actLink = bean.getActLink();
        final String isVertical = bean.getIsVertical();
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "1": {
                    H5WebActivity.start(context, context.getString(R.string.app_label), actLink, true);
                }
                break;
                case "2":
                    // Room type "1" goes to the audio room. Room type "0" goes to the vertical
                    // room when isVertical is "1", otherwise to the standard player. Any other
                    // room type opens nothing.
                    if (TextUtils.equals(bean.getRoomType(), "1")) {
                        AudioPlayerActivity.show(context, actLink);
                    } else if (TextUtils.equals(bean.getRoomType(), "0")) {
                        if ("1".equals(isVertical)) {
                            //跳转竖屏直播间
                            MobilePlayerActivity.show(context, actLink, bean.getVerticalSrc());
                        } else {
                            PlayerActivity.show(context, actLink);
                        }
                    }
                    break;
                case "3": {
                    // The vertical flag becomes a boolean that is true only for the string "1".
                    DYVodActivity.show(context, actLink, bean.getVerticalSrc(), "1".equals(isVertical), null);
                }
                break;
                default:
                    break;
            }
        }


//        点击上报
        List<ActBean> datas = getData();
        if (datas != null) {
            // Positions are one-based, so the third entry reports pos 3. A bean missing from the
            // list gives indexOf -1, so pos 0.
            int index = datas.indexOf(bean) + 1;
            PointManager.getInstance().dotWithParams("click_dis_act|page_home_dis", DotUtil.toJsonPairs("active_id", bean.getId(), "pos", String.valueOf(index)));

        }
    }

}
