/*
 * Binds a mixed list of wrapped items for the combined live channel. Each item's numeric type
 * picks one of five row layouts, and convert switches on that layout id to cast the wrapped object
 * and fill the row. Room rows show the online count, names, a preview and a corner tag from a
 * lazily created helper. Ad rows get a banner sized from the screen width, slider rows rebuild a
 * carousel, and video rows fill two fixed video slots. Promote rows show an icon and text and
 * report a show event each time they are bound.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.helper.CornerTagHelperLiveRoom;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.PromoteInfo;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.view.CustomTextSliderView;

/**
 * des  综合频道 多布局 Adapter
 */
public class LiveAllAdapter extends BaseAdapter<WrapperModel> {

    /**
     * Screen width in pixels, read once in the constructor and used only to size ad rows.
     */
    int screenWidth;
    /**
     * Created on first use by getCornerTagHelper and then shared by every room row this adapter
     * binds.
     */
    private CornerTagHelperLiveRoom cornerTagHelper;

    public LiveAllAdapter(Context context, List<WrapperModel> mDatalists) {
        super(mDatalists);
        screenWidth = ViewUtil.getScreenWidth(context);
    }


    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {
    }

    @Override
    protected int getLayoutId(int type) {
        // Any type other than 2, 3, 4 or 9 falls back to the room layout, so convert treats its
        // object as a Room.
        int layoutResId = R.layout.nf_view_item_room;
        switch (type) {
            case 2:
                layoutResId = R.layout.nf_view_item_live_all_ad;
                break;
            case 3:       //轮播图
                layoutResId = R.layout.nf_list_slider_item;
                break;
            case 4:      //推荐视频
                layoutResId = R.layout.nf_reco_video_item;
                break;
            case 9:      //推广位
                layoutResId = R.layout.nf_view_item_live_all_promote;
                break;
            default:
                break;
        }
        return layoutResId;
    }

    private CornerTagHelperLiveRoom getCornerTagHelper() {
        if (cornerTagHelper == null) {
            cornerTagHelper = new CornerTagHelperLiveRoom();
        }
        return cornerTagHelper;
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, WrapperModel wrapperModel) {
        // The switch is on the layout id rather than the raw type, so every unmapped type takes
        // the Room branch; its wrapped object must then be a Room or the cast throws
        // ClassCastException.
        switch (getLayoutId(wrapperModel.getType())) {
            case R.layout.nf_view_item_room://綜合頻道房間列表布局
                Room room = (Room) wrapperModel.getObject();
                if (!TextUtils.equals("1", room.getIho()))//企鹅房间，不显示在线人数
                {
                    // The online layout is made visible again here because a recycled holder may
                    // still have it hidden from an earlier penguin-room binding.
                    holder.setText(com.evmeto.bridge.R.id.online, DYNumberUtils.formatNumber(room.getHn()));
                    holder.setVisible(R.id.online_layout, true);
                } else {
                    //这里隐藏人数布局
                    holder.setVisible(R.id.online_layout, false);
                    MasterLog.debug("penguin", "is penguin room; hide online value");

                }
                holder.setText(R.id.room_name, room.getRoom_name());
                holder.setText(R.id.author, room.getNickname());
                // The preview URL goes through NetUtil.formatUrl before the shared ImageLoader
                // fills the preview view.
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview), NetUtil.formatUrl(room.getRoom_src()));

                //角标处理
                getCornerTagHelper().bindCornerTag(holder, room);

                break;
            case R.layout.nf_view_item_live_all_ad://綜合頻道广告布局
                AdvertiseBean adBean = (AdvertiseBean) wrapperModel.getObject();

                // 宽度自适应屏幕宽度、高度根据比例适配
                holder.getView(R.id.ad_layout).getLayoutParams().width = (int) (screenWidth - context.getResources().getDimension(R.dimen.nf_dp_10));
                // The height keeps a 1044:164 aspect ratio using integer arithmetic; for example,
                // a screen 1080 px wide with a 30 px dimension gives width 1050 and height 1050 *
                // 164 / 1044 = 164.
                holder.getView(R.id.ad_layout).getLayoutParams().height = holder.getView(R.id.ad_layout).getLayoutParams().width * 164 / 1044;
                //左上角ｍｋ显示

                if (adBean.priority == 1) {
                    // Only priority 1 shows the label image loaded from mkurl. Any other priority
                    // hides it with GONE, so it takes no space and a recycled row does not keep an
                    // old label.
                    holder.getView(R.id.ad_label).setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.ad_label), NetUtil.formatUrl(adBean.mkurl));
                } else {
                    holder.getView(R.id.ad_label).setVisibility(View.GONE);
                }

                // The banner image loads from the bean's url field whatever the priority.
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview_iv_ad), NetUtil.formatUrl(adBean.url));
                break;
            case R.layout.nf_list_slider_item://轮播图
                final RecoSlider recoSlider = (RecoSlider) wrapperModel.getObject();
                if (recoSlider != null) {
                    MasterLog.debug(TAG, "====recoSlider====" + recoSlider.toString());
                    final SliderLayout mSlider = (SliderLayout) holder.getView(R.id.slider);
                    if (mSlider != null) {
                        if (mSlider != null) {
                            // The holder's slider may still hold slides from an earlier binding,
                            // so it is emptied first; without this, each rebind would append
                            // another copy of the slides.
                            mSlider.removeAllSliders();
                        }
                        // With a null or empty slide list the slider stays empty, but the
                        // indicator, transformer and duration below are still applied.
                        if (recoSlider.getSlide_list() != null && recoSlider.getSlide_list().size() > 0) {
                            for (int i1 = 0; i1 < recoSlider.getSlide_list().size(); i1++) {
                                final RecoSlider.SlideListBean slideList = recoSlider.getSlide_list().get(i1);
                                // Null entries are skipped, so the slide count can be smaller than
                                // the list size.
                                if (slideList != null) {
                                    // Each slide shows its resource image fit to the view and uses
                                    // ad_default_img while empty or on error. It carries the title
                                    // as its description, and a click only logs that title.
                                    CustomTextSliderView textSliderView = new CustomTextSliderView(context);
                                    textSliderView
                                            .image(slideList.getResource())
                                            .setScaleType(BaseSliderView.ScaleType.Fit)
                                            .empty(R.drawable.ad_default_img)
                                            .errorDisappear(true)
                                            .error(R.drawable.ad_default_img)
                                            .description(slideList.getTitle())
                                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                                @Override
                                                public void onSliderClick(BaseSliderView slider) {
                                                    MasterLog.debug("jdoe-", "Slider title=" + slideList.getTitle());
                                                }
                                            });

                                    //add your extra information
                                    textSliderView.getBundle().putString("extra", slideList.getTitle());
                                    mSlider.addSlider(textSliderView);
                                }
                            }
                        }
                        PagerIndicator pagerIndicator = (PagerIndicator) mSlider.findViewById(SliderLayout.PresetIndicators.Center_Bottom.getResourceId());
                        // The indicator is looked up by the Center_Bottom preset id and given the
                        // selected and unselected drawables before that preset is applied.
                        pagerIndicator.setIndicatorStyleResource(R.drawable.shape_banner_indicator_selected, R.drawable.shape_banner_indicator_unselected);
                        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                        // 5000 ms between automatic slide changes.
                        mSlider.setDuration(5000L);
                    }
                }
                break;
            case R.layout.nf_reco_video_item://每日推荐
                RecoVideo recoVideo = (RecoVideo) wrapperModel.getObject();
                // The row needs at least two videos. With fewer, or with a null bean or list, a
                // toast is shown and the method returns, leaving the row's views as they were.
                if (recoVideo == null || recoVideo.getReqdata() == null || recoVideo.getReqdata().size() < 2) {
                    ToastUtils.show("推荐视频数据服务器返回数据异常");
                    return;
                }
                MasterLog.debug(TAG, "recoVideo=" + recoVideo.toString());


                // Only the first two entries are bound, one per fixed slot; any further entries
                // are ignored, and tapping either cover only logs its title.
                final RecoVideo.ReqdataBean video1 = recoVideo.getReqdata().get(0);
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.iv_video_cover1), NetUtil.formatUrl(video1.getVideo_cover()));
                holder.setText(R.id.tv_video_title1, video1.getVideo_title());
                // The view count is shown unformatted via String.valueOf, unlike the room rows'
                // formatted online number.
                holder.setText(R.id.tv_see_count1, String.valueOf(video1.getView_num()));
                holder.setText(R.id.tv_author_name1, video1.getNickname());
                // The duration is converted to a string before DYDateUtils.formatDuration formats
                // it for display.
                holder.setText(R.id.tv_video_time1, DYDateUtils.formatDuration(String.valueOf(video1.getVideo_duration())));
                ((SimpleDraweeView) holder.getView(R.id.iv_video_cover1)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MasterLog.debug(TAG, "recoVideo title=" + video1.getVideo_title());
                    }
                });
                //第二条数据
                final RecoVideo.ReqdataBean video2 = recoVideo.getReqdata().get(1);
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.iv_video_cover2), NetUtil.formatUrl(video2.getVideo_cover()));
                holder.setText(R.id.tv_video_title2, video2.getVideo_title());
                holder.setText(R.id.tv_see_count2, String.valueOf(video2.getView_num()));
                holder.setText(R.id.tv_author_name2, video2.getNickname());
                holder.setText(R.id.tv_video_time2, DYDateUtils.formatDuration(String.valueOf(video2.getVideo_duration())));
                ((SimpleDraweeView) holder.getView(R.id.iv_video_cover2)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MasterLog.debug(TAG, "recoVideo title=" + video2.getVideo_title());
                    }
                });


                break;
            case R.layout.nf_view_item_live_all_promote://三级推广位
                PromoteInfo promoteInfo = (PromoteInfo) wrapperModel.getObject();
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.new_ad_img), NetUtil.formatUrl(promoteInfo.getIcon()));
                // A null left text is replaced with an empty string so a recycled row does not
                // keep text from a previous item.
                if (promoteInfo.getLeft_text() == null) {
                    holder.setText(R.id.new_ad_left_tv, "");
                } else {
                    holder.setText(R.id.new_ad_left_tv, promoteInfo.getLeft_text());
                }
                // A show event with the promote id as sch_id is reported on every binding, so
                // scrolling the row off screen and back reports it again.
                PointManager.getInstance().reportEvent("show_all_ad|page_live", DotUtil.toJsonPairs("sch_id", promoteInfo.getId()));

                break;
        }
    }
}
