/*
 * Binds a mixed list of wrapped models into four row shapes: live room tiles, full-width ads, a
 * banner carousel and a pair of recommended videos. convert passes each model's type through
 * getLayoutId and then branches on the returned layout id. That type-to-layout table therefore
 * decides both which binding runs and which class the wrapped object is cast to. The game set from
 * outside is read only when a click fires, to add its tag or category id to analytics events, and
 * those events are skipped while it is null. One corner-tag helper is created on first use and
 * shared by every room row.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.Game;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.helper.CornerTagHelperLiveRoomYanzhi;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.nf.view.CustomTextSliderView;
import tv.douyu.vod.view.activity.VideoHomeActivity;

public class LiveFaceScoreAdapter extends BaseAdapter<WrapperModel> {

    /**
     * Category context for analytics, null until setGame is called. Each click handler reads it at
     * click time, so setting it after binding still affects tiles already on screen.
     */
    private Game game = null;

    public LiveFaceScoreAdapter(List<WrapperModel> models) {
        super(models);
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int layoutResId) {

    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every view type other than 2, 3 and 4, unknown ones included, falls back to the room
        // tile layout, so convert will cast that model's object to Room.
        int layoutId =R.layout.view_reco_mobile_room_item;
        // 2: ad, 3: top banner, 4: recommended videos
        switch (viewType) {
            case 2:
                layoutId = R.layout.nf_view_item_live_all_ad;
                break;
            case 3:
                layoutId= R.layout.nf_list_slider_item;
                break;
            case 4:
                layoutId=R.layout.nf_reco_video_item;
                break;
        }

        return layoutId;
    }


    private CornerTagHelperLiveRoomYanzhi cornerTagHelper;

    /**
     * Created on the first room bind and reused for every later room row of this adapter.
     */
    private CornerTagHelperLiveRoomYanzhi getCornerTagHelper() {
        if (cornerTagHelper == null) {
            cornerTagHelper = new CornerTagHelperLiveRoomYanzhi();
        }
        return cornerTagHelper;
    }

    @Override
    protected void convert(final int position, BaseViewHolder holder, WrapperModel model) {
        // Branching on the layout id rather than the raw type keeps convert in step with
        // getLayoutId, so types that share a layout also share a binding branch.
        switch (getLayoutId(model.getType())) {
            case R.layout.view_reco_mobile_room_item:
                Room room = (Room) model.getObject();

                // The room's hot number is formatted into the online counter; the view id comes
                // from the bridge module's R class, not this app's.
                holder.setText(com.evmeto.bridge.R.id.online, DYNumberUtils.formatHotNum(room.getHn()));
                holder.setText(R.id.city_txt, room.getAnchor_city());
                holder.setText(R.id.author, room.getNickname());

                // A client_sys of "1" shows the phone icon and "2" the computer icon. Any other
                // value, null included, hides the icon so a recycled holder does not keep the
                // previous room's icon.
                if (TextUtils.equals(room.getClient_sys(), "1")) {
                    holder.setVisible(R.id.live_type_iv, true);
                    holder.setImageResource(R.id.live_type_iv, R.drawable.icon_list_phone);
                } else if (TextUtils.equals(room.getClient_sys(), "2")) {
                    holder.setVisible(R.id.live_type_iv, true);
                    holder.setImageResource(R.id.live_type_iv, R.drawable.icon_list_computer);
                } else {
                    holder.setVisible(R.id.live_type_iv, false);
                }

                SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.preview_iv);
                ImageLoader.getInstance().loadImage(view, NetUtil.formatUrl(room.getVertical_src()));

                // The helper is called with the flag false; the nearby adapter calls the same
                // helper with true.
                getCornerTagHelper().bindCornerTag(holder, false, room);

                break;
            case R.layout.nf_view_item_live_all_ad://广告
                AdvertiseBean bean = (AdvertiseBean) model.getObject();
                // The ad image width is the screen width minus a 10dp dimension, and the height
                // keeps a 1044:164 ratio using integer division. For example, a width of 700 px
                // gives 700 * 164 / 1044 = 109 px.
                holder.getView(R.id.preview_iv_ad).getLayoutParams().width = ((int) (ViewUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.nf_dp_10)));
                holder.getView(R.id.preview_iv_ad).getLayoutParams().height = holder.getView(R.id.preview_iv_ad).getLayoutParams().width * 164 / 1044;
                // Only priority 1 shows the label image loaded from mkurl. Any other priority sets
                // the label to GONE, so it takes no space and a recycled row loses its old label.
                if (bean.priority == 1) {
                    holder.getView(R.id.ad_label).setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.ad_label), NetUtil.formatUrl(bean.mkurl));
                } else {
                    holder.getView(R.id.ad_label).setVisibility(View.GONE);
                }

                ImageLoader.getInstance().loadImage(((ImageView) holder.getView(R.id.preview_iv_ad)), NetUtil.formatUrl(bean.url));
                break;
            case R.layout.nf_list_slider_item:
                final RecoSlider recoSlider = (RecoSlider) model.getObject();
                // A null banner, or a layout without the slider view, leaves the row unbound and
                // also skips the indicator setup below.
                if (recoSlider == null) {
                    return;
                }
                SliderLayout mSlider=(SliderLayout) holder.getView(R.id.slider);
                if(mSlider==null){
                    return;
                }

                if(mSlider != null){
                    // The holder may be recycled from an earlier bind, so existing slides are
                    // removed before rebuilding; otherwise each rebind would append another copy
                    // of every slide.
                    mSlider.removeAllSliders();
                }
                if (recoSlider.getSlide_list() != null && recoSlider.getSlide_list().size() > 0) {
                    for (int i = 0; i < recoSlider.getSlide_list().size(); i++) {
                        final RecoSlider.SlideListBean slide = recoSlider.getSlide_list().get(i);
                        // Null entries are skipped, but they still occupy list indices, and the
                        // click handler's position search counts those indices.
                        if (slide == null) {
                            continue;
                        }
                        CustomTextSliderView textSliderView = new CustomTextSliderView(this.context);
                        // The default ad image is shown both while the image is empty and on load
                        // error, and the slide title becomes the description text.
                        textSliderView.image(slide.getResource()).setScaleType(BaseSliderView.ScaleType.Fit).empty(R.drawable.ad_default_img).errorDisappear(true).error(R.drawable.ad_default_img).description(slide.getTitle());
                        textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                MasterLog.debug("jdoe-", "Slider title=" + slide.getTitle());
                                // The reported position comes from matching titles, not from the
                                // loop index. The first non-null slide whose title equals the
                                // clicked one wins, so duplicate titles all report that first
                                // index. It is sent 1-based: a match at index 2 sends pos "3".
                                int rpos =0;
                                for (int j=0;j<recoSlider.getSlide_list().size();j++){
                                    RecoSlider.SlideListBean slidetemp = recoSlider.getSlide_list().get(j);
                                    if(slidetemp != null && TextUtils.equals(slide.getTitle(), slidetemp.getTitle())){
                                        rpos=j;
                                        break;
                                    }
                                }
                                if (game != null) {
                                    PointManager.getInstance().onEvent("click_recom_yanzhi_more_banner|page_live", DotUtil.toJsonPairs("pos",
                                            String.valueOf(rpos+1),"tid",game.getTag_id()));
                                }

                                // The slide launch runs whether or not game is set; only the
                                // analytics event depends on it.
                                LaunchUtils.launchSlide(slider.getContext(), slide, null);
                            }

                        });

                        // The slide title is also stored in the slider's bundle under the key
                        // "extra".
                        textSliderView.getBundle().putString("extra", slide.getTitle());
                        mSlider.addSlider(textSliderView);
                    }
                }
            // Indicator styling runs even when the slide list was null or empty. The indicator is
            // looked up inside the slider by the centre-bottom preset's resource id before that
            // preset is applied.
            PagerIndicator indicators =  (PagerIndicator) mSlider.findViewById(SliderLayout.PresetIndicators.Center_Bottom.getResourceId());
            indicators.setIndicatorStyleResource(R.drawable.shape_banner_indicator_selected, R.drawable.shape_banner_indicator_unselected);
            mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            // 5000 ms is passed to the slider as its duration.
            mSlider.setDuration(5000);
                break;
            case R.layout.nf_reco_video_item:
                final RecoVideo recoVideo = (RecoVideo) model.getObject();
                // At least two entries are required because the two video tiles are filled from
                // indices 0 and 1. With fewer, a toast is shown and the row keeps whatever it
                // showed before; entries beyond the second are ignored.
                if(recoVideo==null||recoVideo.getReqdata()==null||recoVideo.getReqdata().size()<2){
                    ToastUtils.show((CharSequence) "推荐视频数据服务器返回数据异常");
                    return;
                }

                MasterLog.debug(TAG, "recoVideo=" + recoVideo.toString());

                final RelativeLayout moreLayout =  (RelativeLayout) holder.getView(R.id.rl_reco_video_more);
                final TextView viewMore = (TextView) holder.getView(R.id.more);
                final String videoTagId = recoVideo.getRetHeader().getVideo_tag_id();
                final String videoCateId = recoVideo.getRetHeader().getVideo_cate_id();
                // The more label is hidden only when both the tag id and the category id are null
                // or empty; either one being present shows it. The click listener on the
                // surrounding layout is attached in both cases.
                if ((videoTagId == null || videoTagId.isEmpty()) && (videoCateId == null || videoCateId.isEmpty())) {
                    viewMore.setVisibility(View.GONE);
                } else {
                    viewMore.setVisibility(View.VISIBLE);
                }
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle=new Bundle();
                        bundle.putString("reco_video_cate_id",videoCateId);
                        bundle.putString("reco_video_tag_id",videoTagId);
                        if (game!=null) {
                            PointManager.getInstance().onEvent("click_recom_yanzhi_more_rvideo_more|page_live", DotUtil.toJsonPairs("cid",game.getCate_id()));
                        }
                        // The layout's context is cast to Activity, so this row must be inflated
                        // from an Activity context for the click to work.
                        VideoHomeActivity.show((Activity) moreLayout.getContext());
                    }
                });
                // The first entry fills the left tile. Its click reports pos "1" with the entry's
                // point id, rank type, rpos and recommendation type, then opens playback by hash
                // id.
                final RecoVideo.ReqdataBean data = recoVideo.getReqdata().get(0);
                final SimpleDraweeView picture1 = (SimpleDraweeView) holder.getView(R.id.iv_video_cover1);
                ImageLoader.getInstance().loadImage((ImageView) picture1, NetUtil.formatUrl(data.getVideo_cover()));
                holder.setText(R.id.tv_video_title1, data.getVideo_title());
                holder.setText(R.id.tv_see_count1, String.valueOf(data.getView_num()));
                holder.setText(R.id.tv_author_name1, data.getNickname());
                // The numeric duration is turned into a string before formatting, because
                // formatDuration is given a string.
                holder.setText(R.id.tv_video_time1, DYDateUtils.formatDuration(String.valueOf(data.getVideo_duration())));
                SimpleDraweeView  simpleDraweeView=(SimpleDraweeView) holder.getView(R.id.iv_video_cover1);
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MasterLog.debug(TAG, "recoVideo title=" + data.getVideo_title() + " videoId=" + data.getPoint_id()+" hashId="+data.getHash_id());
                        if (game!=null) {
                            PointManager.getInstance().onEvent("click_recommend_yanzhi_more_rvideo|page_live", DotUtil.toJsonPairs("pos","1","vid",
                                    String.valueOf(data.getPoint_id()),"rt",
                                    data.getRanktype(),"cid",game.getCate_id(),"rpos",data.getRpos(),"sub_rt",data.getRecomType()));
                        }
                        LaunchUtils. launchVod(picture1.getContext(),String.valueOf(data.getHash_id()));
                    }
                });

                // The second entry fills the right tile in the same way, and its click reports pos
                // "2".
                final RecoVideo.ReqdataBean data1 = recoVideo.getReqdata().get(1);
                SimpleDraweeView picture2 = (SimpleDraweeView) holder.getView(R.id.iv_video_cover2);
                ImageLoader.getInstance().loadImage((ImageView) picture2, NetUtil.formatUrl(data1.getVideo_cover()));
                holder.setText(R.id.tv_video_title2, data1.getVideo_title());
                holder.setText(R.id.tv_see_count2, String.valueOf(data1.getView_num()));
                holder.setText(R.id.tv_author_name2, data1.getNickname());
                holder.setText(R.id.tv_video_time2, DYDateUtils.formatDuration(String.valueOf(data1.getVideo_duration())));
                SimpleDraweeView  simpleDraweeView1=(SimpleDraweeView) holder.getView(R.id.iv_video_cover2);
                simpleDraweeView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MasterLog.debug(TAG, "recoVideo title=" + data1.getVideo_title() + " videoId=" + data1.getPoint_id()+" hashId="+data1.getHash_id());
                        if (game!=null) {
                            PointManager.getInstance().onEvent("click_recommend_yanzhi_more_rvideo|page_live", DotUtil.toJsonPairs("pos","2","vid",
                                    String.valueOf(data1.getPoint_id()),"rt",
                                    data1.getRanktype(),"cid",game.getCate_id(),"rpos",data1.getRpos(),"sub_rt",data1.getRecomType()));
                        }
                        LaunchUtils. launchVod(picture1.getContext(),String.valueOf(data1.getHash_id()));
                    }
                });
        }

    }
}
