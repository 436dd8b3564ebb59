/*
 * Binds a mixed list of WrapperModel rows for a live category listing: room cards, full-width ad
 * banners, an auto-cycling slide carousel, a game promotion block and a two-video recommendation
 * strip. Each wrapper's type is mapped to a layout id in getLayoutId, and convert dispatches on
 * that same mapping, so the type decides both the inflated view and the class the wrapped object
 * is cast to. The optional Game given at construction feeds the promotion block and the tag and
 * category ids sent with click events. Clicks report through PointManager only when that Game is
 * non-null, then launch the slide, the video or the video home screen.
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

import tv.douyu.misc.helper.CornerTagHelperLiveRoom;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.RecoVideo;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.nf.utils.LiveLayoutUtils;
import tv.douyu.nf.view.CustomTextSliderView;
import tv.douyu.vod.view.activity.VideoHomeActivity;

/**
 * 全部 适配器
 */
public class LiveThirdLevelAdapter extends BaseAdapter<WrapperModel> {

    /**
     * Created lazily by getCornerTagHelper on the first room bind and shared by every later room
     * row.
     */
    private CornerTagHelperLiveRoom cornerTagHelper;
    String moreLabel;
    /**
     * May be null; click events below are sent only when it is set, and it is passed unchanged to
     * the promotion binder.
     */
    private Game game;
    private Activity activity;

    /**
     * Reads the more label from the activity's resources once, at construction.
     */
    public LiveThirdLevelAdapter(Activity activity,Game game, List<WrapperModel> dataList) {
        super(dataList);
        moreLabel = activity.getString(R.string.nf_more);
        this.game = game;
        this.activity=activity;
    }

    @Override
    protected int getLayoutId(int itemType) {
        // Maps wrapper types to layouts: 2 ad banner, 3 slide carousel, 7 game promotion, 4
        // recommended videos; any other type, unknown ones included, gets the room card, so its
        // wrapped object must be a Room.
        int layoutResId;
        switch (itemType) {
            case 2:
                layoutResId = R.layout.nf_view_item_live_all_ad;
                break;
            case 3:
                layoutResId = R.layout.nf_list_slider_item;
                break;
            case 7:
                layoutResId = R.layout.nf_view_item_live_third_game;
                break;
            case 4:
                layoutResId = R.layout.nf_reco_video_item;
                break;
            default:
                layoutResId = R.layout.nf_view_item_room;
                break;
        }
        return layoutResId;
    }

    /**
     * No per-holder setup is done here; every view is filled in convert on each bind.
     */
    @Override
    protected void onHolderCreated(BaseViewHolder holder, int layoutResId) {

    }

    private CornerTagHelperLiveRoom getCornerTagHelper() {
        if (null == cornerTagHelper) {
            cornerTagHelper = new CornerTagHelperLiveRoom();
        }
        return cornerTagHelper;
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, WrapperModel item) {

        // Dispatches on the layout id rather than the raw type so each branch matches the view
        // inflated for this item; a type not listed in getLayoutId lands in the room branch.
        int itemViewType = getLayoutId(item.getType());
        switch (itemViewType) {
            case R.layout.nf_view_item_room:
                Room room = (Room) item.getObject();
                // The online count is shown unless getIho equals "1"; visibility is set in both
                // branches so a reused view does not keep the state of an earlier row.
                if (!TextUtils.equals("1", room.getIho())) {
                    helper.setText(com.evmeto.bridge.R.id.online, DYNumberUtils.formatLargeNumber(room.getHn()));
                    helper.setVisible(R.id.online_layout, true);
                } else {
                    helper.setVisible(R.id.online_layout, false);
                    MasterLog.debug("penguin", "is penguin room; hide online value");
                }

                helper.setText(R.id.room_name, room.getRoom_name());
                helper.setText(R.id.author, room.getNickname());

                ImageLoader.getInstance().loadImage((ImageView) helper.getView(R.id.preview), NetUtil.formatUrl(room.getRoom_src()));

                // The city label is hidden for null or empty values and shown again otherwise, so
                // a rebound row does not keep a stale city.
                String city = room.getAnchor_city();
                if (!TextUtils.isEmpty(city)) {
                    helper.setVisible(R.id.city, true);
                    helper.setText(R.id.city, city);
                } else {
                    helper.setVisible(R.id.city, false);
                }

                getCornerTagHelper().bindCornerTag(helper, room);

                break;
            case R.layout.nf_view_item_live_all_ad:
                AdvertiseBean advertise = (AdvertiseBean) item.getObject();
                // Subtracted once from the screen width to size the banner.
                float left_right_paddng = context.getResources().getDimension(R.dimen.nf_dp_10);
                //宽：高
                helper.getView(R.id.preview_iv_ad).getLayoutParams().width = (int) (ViewUtil.getScreenWidth(context) - left_right_paddng);
                // Height follows width in a 1044:164 ratio using integer math: a width of 1000 px
                // gives 1000 * 164 / 1044 = 157 px.
                helper.getView(R.id.preview_iv_ad).getLayoutParams().height = helper.getView(R.id.preview_iv_ad).getLayoutParams().width * 164 / 1044;

                // Only priority 1 shows the extra label image loaded from mkurl; any other
                // priority hides it.
                if (advertise.priority == 1) {
                    helper.getView(R.id.ad_label).setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage((ImageView) helper.getView(R.id.ad_label), NetUtil.formatUrl(advertise.mkurl));
                } else {
                    helper.getView(R.id.ad_label).setVisibility(View.GONE);
                }

                ImageLoader.getInstance().loadImage((ImageView) helper.getView(R.id.preview_iv_ad), NetUtil.formatUrl(advertise.url));

                break;
            case R.layout.nf_view_item_live_third_game:
                // Rendering of the promotion block is left to LiveLayoutUtils, which receives the
                // adapter's Game and the whole wrapper.
                LiveLayoutUtils.bindLiveGamePromotion(context, game, helper, item);
                break;

            case R.layout.nf_list_slider_item:
                // A null slider object or a missing SliderLayout view leaves this row unbound.
                final RecoSlider recoSlider = (RecoSlider) item.getObject();
                if (recoSlider != null) {
                    SliderLayout slider = (SliderLayout) helper.getView(R.id.slider);
                    if (slider != null) {
                        if (slider != null) {
                            // Clears slides from any earlier bind of this view before adding the
                            // current list, so rebinding does not stack duplicates.
                            slider.removeAllSliders();
                        }
                        // Null entries are skipped; a null or empty list leaves the carousel
                        // without slides but still applies the indicator and timing settings
                        // below.
                        if (recoSlider.getSlide_list() != null) {
                            if (recoSlider.getSlide_list().size() > 0) {
                                for (int i = 0; i < recoSlider.getSlide_list().size(); i++) {
                                    final RecoSlider.SlideListBean slide_list = recoSlider.getSlide_list().get(i);
                                    if (slide_list != null) {
                                        // Each slide shows its resource image fitted to the frame,
                                        // uses ad_default_img while empty and on error, and
                                        // carries its title as the description.
                                        CustomTextSliderView textSliderView = new CustomTextSliderView(context);
                                        textSliderView
                                                .image(slide_list.getResource())
                                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                                .empty(R.drawable.ad_default_img)
                                                .errorDisappear(true)
                                                .error(R.drawable.ad_default_img)
                                                .description(slide_list.getTitle())
                                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                                    @Override
                                                    public void onSliderClick(BaseSliderView slider) {
                                                        MasterLog.debug("zhanglei-", "Slider title=" + slide_list.getTitle());
                                                        // Finds the clicked slide's position by title,
                                                        // taking the first match: with titles A, B, A,
                                                        // tapping the third slide reports pos 1. The index
                                                        // is reported one-based and stays 0 (pos 1) when no
                                                        // title matches.
                                                        int index = 0;
                                                        for (int i = 0; i < recoSlider.getSlide_list().size(); i++) {
                                                            if (recoSlider.getSlide_list().get(i) != null && TextUtils.equals(slide_list.getTitle(), recoSlider.getSlide_list().get(i).getTitle())) {
                                                                index = i;
                                                                break;
                                                            }
                                                        }
                                                        // The event carries the tag id only when a Game was
                                                        // supplied; the slide is launched either way.
                                                        if (null != game) {
                                                            PointManager.getInstance().sendEvent("click_cate_tag_all_banner|page_live", DotUtil
                                                                    .toJsonPairs(
                                                                            "pos", String.valueOf(index + 1),
                                                                            "tid", game.getTag_id()
                                                                    ));
                                                        }

                                                        LaunchUtils.launchSlide(slider.getContext(), slide_list, null);
                                                    }
                                                });
                                        // The title is also stored under "extra" in the slide's
                                        // bundle.
                                        textSliderView.getBundle().putString("extra", slide_list.getTitle());
                                        slider.addSlider(textSliderView);
                                    }
                                }
                            }
                        }

                        // Styles the library's center-bottom preset indicator with the selected
                        // and unselected banner shapes before making it the active indicator.
                        PagerIndicator defaultCustomIndicator = (PagerIndicator) slider.findViewById(SliderLayout.PresetIndicators.Center_Bottom.getResourceId());
                        defaultCustomIndicator.setIndicatorStyleResource(R.drawable.shape_banner_indicator_selected, R.drawable.shape_banner_indicator_unselected);
                        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        slider.setPresetTransformer(SliderLayout.Transformer.Default);
                        // Slides advance on a 5000 ms interval with the default page transformer.
                        slider.setDuration(5000);
                    }
                }
                break;

            case R.layout.nf_reco_video_item:
                final RecoVideo recoVideo = (RecoVideo) item.getObject();
                // Both video cells read entries 0 and 1, so a null object, a null list or fewer
                // than two entries shows a toast and skips binding; entries past the second are
                // ignored.
                if (recoVideo == null || recoVideo.getReqdata() == null || recoVideo.getReqdata().size() < 2) {
                    ToastUtils.show("推荐视频数据服务器返回数据异常");
                    break;
                }

                MasterLog.debug(TAG,"recoVideo="+recoVideo.toString());
                final RelativeLayout relativeLayout = helper.getView(R.id.rl_reco_video_more);
                TextView more = helper.getView(R.id.more);
                // Both ids come from the response header and are captured as finals for the click
                // listener below.
                final String tagId = recoVideo.getRetHeader().getVideo_tag_id();
                final String cateId = recoVideo.getRetHeader().getVideo_cate_id();
                // "More" is hidden only when both the tag id and the cate id are null or empty. It
                // is set back to visible otherwise.
                if ((tagId == null || tagId.isEmpty()) && (cateId == null || cateId.isEmpty())) {
                    more.setVisibility(View.GONE);
                } else {
                    more.setVisibility(View.VISIBLE);
                }

                // Tapping the more row reports the category id when a Game is set and then opens
                // VideoHomeActivity; the row's context is cast to Activity, so it must be one.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reco_video_cate_id", cateId);
                        bundle.putString("reco_video_tag_id", tagId);
                        if (game != null) {
                            PointManager.getInstance().sendEvent("click_cate_tag_all_rvideo_more|page_live", DotUtil
                                    .toJsonPairs(
                                            "cid", game.getCate_id()
                                    ));
                        }
                        VideoHomeActivity.show((Activity) relativeLayout.getContext());
                    }
                });

                // First cell: cover, title, view count, author and formatted duration from entry
                // 0; tapping the cover reports pos 1 with the entry's ranking fields and plays the
                // video by its hash id.
                final RecoVideo.ReqdataBean reqdataBean1 = recoVideo.getReqdata().get(0);
                ImageLoader.getInstance().loadImage((ImageView) helper.getView(R.id.iv_video_cover1), NetUtil.formatUrl(reqdataBean1.getVideo_cover()));
                helper.setText(R.id.tv_video_title1, reqdataBean1.getVideo_title());
                helper.setText(R.id.tv_see_count1, String.valueOf(reqdataBean1.getView_num()));
                helper.setText(R.id.tv_author_name1, reqdataBean1.getNickname());
                helper.setText(R.id.tv_video_time1, DYDateUtils.formatDuration(String.valueOf(reqdataBean1.getVideo_duration())));
                final SimpleDraweeView view1 = helper.getView(R.id.iv_video_cover1);
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MasterLog.debug(TAG, "recoVideo title=" + reqdataBean1.getVideo_title() + " videoId=" + reqdataBean1.getPoint_id() + " hashId=" + reqdataBean1.getHash_id());
                        if (game != null) {
                            PointManager.getInstance().sendEvent("click_recommend_cate_tag_all_rvideo|page_live", DotUtil
                                    .toJsonPairs(
                                            "pos", "1",
                                            "vid", String.valueOf(reqdataBean1.getPoint_id()),
                                            "rt", reqdataBean1.getRanktype(),
                                            "cid", game.getCate_id(),
                                            "rpos", reqdataBean1.getRpos(),
                                            "sub_rt", reqdataBean1.getRecomType()
                                    ));
                        }
                        LaunchUtils.launchVod(view1.getContext(), String.valueOf(reqdataBean1.getHash_id()));
                    }
                });

                // The second cell mirrors the first, using entry 1 and reporting pos 2.
                final RecoVideo.ReqdataBean reqdataBean2 = recoVideo.getReqdata().get(1);
                ImageLoader.getInstance().loadImage((ImageView) helper.getView(R.id.iv_video_cover2), NetUtil.formatUrl(reqdataBean2.getVideo_cover()));
                helper.setText(R.id.tv_video_title2, reqdataBean2.getVideo_title());
                helper.setText(R.id.tv_see_count2, String.valueOf(reqdataBean2.getView_num()));
                helper.setText(R.id.tv_author_name2, reqdataBean2.getNickname());
                helper.setText(R.id.tv_video_time2, DYDateUtils.formatDuration(String.valueOf(reqdataBean2.getVideo_duration())));
                helper.getView(R.id.iv_video_cover2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MasterLog.debug(TAG, "recoVideo title=" + reqdataBean2.getVideo_title() + " videoId=" + reqdataBean2.getPoint_id() + " hashId=" + reqdataBean2.getHash_id());
                        if (game != null) {
                            PointManager.getInstance().sendEvent("click_recommend_cate_tag_all_rvideo|page_live", DotUtil
                                    .toJsonPairs(
                                            "pos", "2",
                                            "vid", String.valueOf(reqdataBean2.getPoint_id()),
                                            "rt", reqdataBean2.getRanktype(),
                                            "cid", game.getCate_id(),
                                            "rpos", reqdataBean2.getRpos(),
                                            "sub_rt", reqdataBean2.getRecomType()
                                    ));
                        }
                        LaunchUtils.launchVod(view1.getContext(), String.valueOf(reqdataBean2.getHash_id()));

                    }
                });
                break;
        }
    }
}
