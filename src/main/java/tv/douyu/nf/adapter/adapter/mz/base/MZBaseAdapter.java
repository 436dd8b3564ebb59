/*
 * Binds a mixed recycler list of wrapped models to item views. getLayoutId maps each model's
 * numeric type to a layout, and convert maps that layout back to one bind method, so a type and
 * its layout must stay paired in both switches. The bind methods cast the wrapped object to the
 * bean their layout expects, fill in text and images, and most of them install click listeners
 * that open a player, an author or topic page, an ad, a download or another app. Subclasses supply
 * the abstract report methods, which the binders call on show or click, often with positions
 * computed from getData() at that moment. Cover sizes are derived from the screen width in the
 * constructor, and the corner-tag helpers and the subscribe banner adapter are kept in fields and
 * reused across binds.
 */
package tv.douyu.nf.adapter.adapter.mz.base;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.sdk.download.activity.InstallActivity;
import com.evmeto.sdk.download.bean.HalleyDownloadInfo;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.download.widget.DownloadButton;
import com.dy.live.bean.LiveGamePromotionBean;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.helper.CornerTagHelperLiveRoom;
import tv.douyu.misc.helper.CornerTagHelperLiveRoomYanzhi;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.SubscribeBannerAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.SecondLevelTabVideoInfo;
import tv.douyu.nf.core.bean.SubscribeActivity;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZVideoFlowBean;
import tv.douyu.nf.core.utils.TextClean;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.nf.utils.MZNetUtils;
import tv.douyu.nf.view.CustomTextSliderView;
import tv.douyu.nf.view.VerticalBannerView;
import tv.douyu.view.activity.CategoryTopicActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.DYVodActivity;

/**
 * Abstract because a concrete list screen must implement every report callback below; the binders
 * call them directly from bind and click paths.
 */
public abstract class MZBaseAdapter extends BaseAdapter<WrapperModel> {

    /**
     * Log tag for the slider size debug line in bindSlider.
     */
    private static final String TAG = MZBaseAdapter.class.getSimpleName();
    /**
     * Read only in the video flow picture click handler. While it is null, the tap still opens the
     * player but reportVideoClick is skipped.
     */
    protected MZSecondLevelBean secondLevelBean;
    /**
     * One banner adapter is shared by every subscribe banner row. It is created on the first bind
     * that has a non-empty list, and later binds refill it through setItems.
     */
    private SubscribeBannerAdapter bannerAdapter;

    /**
     * Called from the common video item click with the bind-time adapter position plus one, so the
     * first row reports 1, together with the video's getId value.
     */
    public abstract void onItemAction(int position, String videoId);

    /**
     * Called on every bind of a promotion row, so a row that scrolls back into view reports again.
     */
    public abstract void reportPromotionShow(LiveGamePromotionBean bean);

    public abstract void reportPromotionClick(LiveGamePromotionBean bean);

    public abstract void reportPromotionImageClick(LiveGamePromotionBean bean);

    public abstract void reportPromotionOpenClick(LiveGamePromotionBean bean);

    /**
     * Called from type 12 room card taps with the raw count from DataConvert.countSlotsBefore, not
     * a 1-based string, for bid and non-bid rooms alike.
     */
    public abstract void reportRoomItemClick(int index, Room room);

    /**
     * Called from type 12 room cards and from plain room rows when the room's bid id is neither
     * empty nor "0".
     */
    public abstract void reportBidRoomClick(int index, Room room);

    /**
     * Called from type 13 room card taps with the raw slot count, whichever action the tap took.
     */
    public abstract void reportNearRoomItemClick(int index, Room room);

    /**
     * Receives the 1-based index, within the raw slide list, of the first slide whose resource
     * matches the tapped slide.
     */
    public abstract void reportBannerClick(String position);

    /**
     * Called once per slide list entry, with indexes starting at "1", on each slider bind that
     * gets past the null checks.
     */
    public abstract void reportBannerShow(String position);

    public abstract void reportRecommendVideoClick(String pos, String videoId, String rankType, String rankPos, String recomType);

    /**
     * Called from nearby room rows with the slot count plus one, passed as a string.
     */
    public abstract void reportNearRoomClick(String index, Room room);

    /**
     * Called with a fixed event type string when the download button opens an already installed
     * game.
     */
    public abstract void reportPromotionEvent(String type, LiveGamePromotionBean bean);

    /**
     * Called from plain room rows for rooms without a bid, with the slot count plus one as a
     * string.
     */
    public abstract void reportRoomClick(String position, Room room);

    public abstract void reportRecommendVideoShow(String pos, String videoId, String rankType, String rankPos, String recomType);

    /**
     * Called from video flow picture taps with the category name and tag id from secondLevelBean,
     * a position counted from the first video flow item, and the bean's point id.
     */
    public abstract void reportVideoClick(String cateName, String position, String tagId, String pointId);

    public abstract void reportMoreClick();

    public abstract void reportMoreShow();

    /**
     * Created lazily by getRoomCornerHelper and shared by plain and nearby room rows.
     */
    private CornerTagHelperLiveRoom roomCornerHelper;
    /**
     * Created lazily by getYanzhiCornerHelper for room cards of types 12 and 13.
     */
    private CornerTagHelperLiveRoomYanzhi yanzhiCornerHelper;


    /**
     * itemWidth only feeds coverWidth and coverHeight, which size common video covers. screenWidth
     * sizes the video flow pictures. All four are fixed once in the constructor.
     */
    private int itemWidth;
    private int coverWidth;
    private int coverHeight;
    private int screenWidth;

    @Override
    protected int getLayoutId(int viewType) {
        // Any type not listed falls back to the plain room layout, which convert sends to
        // bindLiveRoom. Types 12 and 13 share one layout, and bindRoomCard tells them apart by
        // viewType.
        switch (viewType) {
            case 3:
                return R.layout.nf_list_slider_item;
            case 14:
                return R.layout.nf_view_item_common_video;
            case 4:
                return R.layout.nf_reco_video_item;
            case 19:
                return R.layout.nf_mzvideo_flow_item;
            case 18:
                return R.layout.mz_video_flow_title_item;
            case 5:
                return R.layout.nf_view_item_room_near;
            case 32:
                return R.layout.nf_view_item_linkpk_text;
            case 7:
                return R.layout.nf_view_item_live_third_game;
            case 2:
                return R.layout.nf_view_item_live_all_ad;
            case 20:
                return R.layout.nf_subscribe_activity_banner;
            case 12:
            case 13:
                return R.layout.view_reco_mobile_room_item;
            default:
                return R.layout.nf_view_item_room;
        }
    }

    /**
     * Example: on a screen 1080 px wide where dip2px(30) gives 90, itemWidth is (1080 - 90) * 2 /
     * 5 = 396, so covers are 396 by 396 * 3 / 5 = 237 px (integer division).
     */
    public MZBaseAdapter(List<WrapperModel> data) {
        super(data);
        int margin = DYDensityUtils.dip2px(30);
        itemWidth = (int) ((DYWindowUtils.getScreenWidth() - margin) * 2 / 5.);
        coverWidth = itemWidth;
        coverHeight = itemWidth * 3 / 5;
        screenWidth = DYWindowUtils.getScreenWidth();
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {

    }

    @Override
    protected void convert(int position, BaseViewHolder holder, WrapperModel item) {
        // The type is turned into a layout and the switch runs on the layout id, so a new type can
        // reuse an existing binder by adding only a getLayoutId entry.
        int layoutId = getLayoutId(item.getType());
        switch (layoutId) {
            case R.layout.nf_list_slider_item:
                bindSlider(position, holder, item);
                break;
            case R.layout.nf_view_item_common_video:
                bindVideoItem(position, holder, item);
                break;
            case R.layout.nf_view_item_room:
                bindLiveRoom(position, holder, item);
                break;
            case R.layout.view_reco_mobile_room_item:
                // The raw type goes along because types 12 and 13 both land here and are bound
                // differently.
                bindRoomCard(position, holder, item, item.getType());
                break;
            case R.layout.nf_view_item_room_near:
                bindNearRoom(position, holder, item);
                break;
            case R.layout.nf_view_item_linkpk_text:
                bindLinkpkText(position, holder, item);
                break;
            case R.layout.nf_view_item_live_third_game:
                bindPromotion(position, holder, item);
                break;
            case R.layout.nf_view_item_live_all_ad:
                bindAd(position, holder, item);
                break;
            case R.layout.nf_reco_video_item:
                bindRecoVideos(position, holder, item);
                break;
            case R.layout.nf_mzvideo_flow_item:
                bindVideoFlow(position, holder, item);
                break;
            case R.layout.mz_video_flow_title_item:
                bindCateTitle(position, holder, item);
                break;
            case R.layout.nf_subscribe_activity_banner:
                bindSubscribeBanner(position, holder, item);
                break;
        }
    }

    private void bindCateTitle(int position, BaseViewHolder holder, WrapperModel item) {
        // Objects of any other class leave the row unbound. The full-span params make the title
        // stretch across every column of the staggered grid instead of taking one cell.
        if (item.getObject() instanceof MZVideoFlowBean.CateInfoBean) {
            final MZVideoFlowBean.CateInfoBean bean = (MZVideoFlowBean.CateInfoBean) item.getObject();
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            ((LinearLayout) holder.getView(R.id.container)).setLayoutParams(params);
            TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
            tvTitle.setText(bean.getTitle());
            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            tvContent.setText(bean.getDesc());
        }
    }

    private void bindLinkpkText(int position, BaseViewHolder holder, WrapperModel item) {
        // Only a non-empty string is written. Otherwise the header text view is not touched.
        if (item.getObject() instanceof String) {
            final String text = (String) item.getObject();
            if (!TextUtils.isEmpty(text)) {
                TextView textView = (TextView) holder.getView(R.id.tv_linkpk_header_text);
                textView.setText(text);
            }
        }
    }

    protected void bindVideoFlow(final int position, BaseViewHolder holder, final WrapperModel item) {
        // The instanceof check also rejects null, so a missing bean leaves the tile unbound.
        if (item.getObject() instanceof MZVideoFlowBean.ListBean) {
            final MZVideoFlowBean.ListBean bean = (MZVideoFlowBean.ListBean) item.getObject();
            if (bean != null) {
                final SimpleDraweeView ivPicture = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
                ivPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (secondLevelBean != null && bean != null) {
                            // position is counted from the first video flow item, or from 0 if there is none
                            int firstFlowIndex = 0;
                            for (int index = 0; index < getData().size(); index++) {
                                // The scan runs on every click against the current data, while
                                // position is the value captured when this tile was bound.
                                if (getData().get(index).getType() == 19) {
                                    firstFlowIndex = index;
                                    break;
                                }
                            }
                            // Example: if the first type 19 item sits at index 3 and this tile was
                            // bound at position 5, the reported position is 5 + 1 - 3 = "3".
                            reportVideoClick(secondLevelBean.getName(), String.valueOf(position + 1 - firstFlowIndex), secondLevelBean.getTagId(), String.valueOf(bean.getPoint_id()));

                        }
                        // Vertical videos hand the vertical cover to the player and the others
                        // hand over the normal cover, together with the is_vertical flag.
                        DYVodActivity.show(context, bean.getHash_id(), bean.getIs_vertical() ? bean.getVideo_vertical_cover() : bean.getVideo_cover(), bean.getIs_vertical(), null);
                    }
                });
                LinearLayout authorLayout = (LinearLayout) holder.getView(R.id.author_layout);
                authorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The author row opens the author center with the bean's up_id and
                        // nickname.
                        VideoAuthorCenterActivity.show(context, bean.getUp_id(), bean.getNickname());
                    }
                });
                // Two tiles share the screen width minus 15dp. Example: with a width of 1080 px
                // and 45 px for 15dp, the width is 517 px; vertical tiles are 517 / 3 * 4 = 689 px
                // tall and others 517 / 5 * 3 = 310 px.
                int width = (screenWidth - DYDensityUtils.dip2px(15)) / 2;
                int height = bean.getIs_vertical() ? (int) (width / 3f * 4) : (int) (width / 5f * 3);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPicture.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                ivPicture.setLayoutParams(layoutParams);
                // The hierarchy is rebuilt on each bind, so a recycled view that last held the
                // other orientation gets the matching placeholder and failure images. Both
                // variants use 4dp rounded corners.
                if (bean.getIs_vertical()) {
                    ivPicture.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                            .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.cmm_image_loading_16_9))
                            .setFailureImage(ContextCompat.getDrawable(context, R.drawable.cmm_image_error_16_9))
                            .setRoundingParams(RoundingParams.fromCornersRadius(DYDensityUtils.dip2px(4)))
                            .build());
                } else {
                    ivPicture.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                            .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.cmm_image_loading_5_3))
                            .setFailureImage(ContextCompat.getDrawable(context, R.drawable.cmm_image_error_5_3))
                            .setRoundingParams(RoundingParams.fromCornersRadius(DYDensityUtils.dip2px(4)))
                            .build());
                }
                if (bean.getIs_vertical()) {
                    // A vertical video with an empty vertical cover falls back to the normal
                    // cover.
                    if (TextUtils.isEmpty(bean.getVideo_vertical_cover())) {
                        ivPicture.setImageURI(bean.getVideo_cover());
                    } else {
                        ivPicture.setImageURI(bean.getVideo_vertical_cover());
                    }
                } else {
                    ivPicture.setImageURI(bean.getVideo_cover());
                }

                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                tvTitle.setText(DYStrUtils.decode(bean.getVideo_content()));

                TextView tvPlayNum = (TextView) holder.getView(R.id.tv_play_num);
                // Only numeric counts are written. Below 10000 the raw count is shown. From 10000
                // up, the count is divided by 10000 and formatted with at most one decimal plus a
                // unit suffix: 12345 gives "1.2" and 10000 gives "1".
                if (DYNumberUtils.isNumeric(bean.getView_num())) {
                    if (Integer.valueOf(bean.getView_num()) < 10000) {
                        tvPlayNum.setText(String.valueOf(bean.getView_num()));
                    } else {
                        DecimalFormat format = new DecimalFormat("#.#");
                        String playNum = format.format(Integer.valueOf(bean.getView_num()) * 1.0f / 10000.0f) + "万";
                        tvPlayNum.setText(playNum);
                    }
                }

                SimpleDraweeView authorAvatar = (SimpleDraweeView) holder.getView(R.id.iv_author_avatar);
                authorAvatar.setImageURI(bean.getUid_avatar());

                TextView nickName = (TextView) holder.getView(R.id.tv_author_name);
                nickName.setText(bean.getNickname());

                TextView topic = (TextView) holder.getView(R.id.tv_topic_name);
                // The topic listener is set even when the label ends up hidden. It opens the topic
                // page with cid2 as a string.
                topic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryTopicActivity.show(context, String.valueOf(bean.getCid2()));
                    }
                });

                // The topic label appears only when the bean has a second-level category name and
                // the list holds at least one item of type 18.
                int videoFlowItems = DataConvert.countByType(getData(), 18);
                if (!TextUtils.isEmpty(bean.getCate2_name()) && videoFlowItems > 0) {
                    topic.setText(bean.getCate2_name());
                    topic.setVisibility(View.VISIBLE);
                } else {
                    topic.setVisibility(View.GONE);
                }
            }
        }
    }

    void bindPromotion(int pos, BaseViewHolder holder, WrapperModel dataSrc) {
        // The cast has no type check, so only LiveGamePromotionBean objects may be routed here.
        final LiveGamePromotionBean bean = (LiveGamePromotionBean) dataSrc.getObject();
        reportPromotionShow(bean);
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.background), NetUtil.formatUrl(bean.getBanner_src()));
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.icon), NetUtil.formatUrl(bean.getIcon_src()));
        holder.setText(R.id.title, bean.getContent());
        final String url = bean.getJump_url();
        // Taps on the background and on the icon each report on their own and launch their own
        // jump type and URL, independent of the main jump type handled below.
        holder.getView(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPromotionClick(bean);
                LaunchUtils.launchByType(context, bean.getBanner_jump_type(), bean.getBanner_jump_url());
            }
        });
        holder.getView(R.id.icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPromotionImageClick(bean);
                LaunchUtils.launchByType(context, bean.getIcon_jump_type(), bean.getIcon_jump_url());
            }
        });
        // Jump type "1" shows the download button, "2" to "5" show the open link, and anything
        // else, null included, hides both.
        if (TextUtils.equals("1", bean.getJump_type())) {
            holder.setVisible(R.id.open_url, false);
            holder.setVisible(R.id.btn_down, true);
            final String tag = bean.getGame_id();
            final DownloadButton button = (DownloadButton) holder.getView(R.id.btn_down);
            // The task key is set even when the URL is empty. The listener, the status and the
            // click handling are wired only for a non-empty jump URL, which also serves as the
            // download URL.
            button.setTaskKey(tag);
            if (!TextUtils.isEmpty(url)) {
                // Attaches the button to the download task found by this game id, under the tag
                // "CATE".
                HalleyDownloadManager.getInstance().findTaskByTag(tag, true).addGameDownloadListener(button, "CATE");
                HalleyDownloadInfo info = HalleyDownloadManager.getInstance().initStatus(tag, bean.getApk_name());
                // The status code from initStatus is copied onto the button. Codes 2 and 3 also
                // restore the saved percent, and any code not listed leaves the button's status as
                // it was.
                switch (info.status) {
                    case 1:
                        button.setStatus(1);
                        break;
                    case 2:
                        button.setStatus(2);
                        button.setProgress(info.percent);
                        break;
                    case 3:
                        button.setStatus(3);
                        button.setProgress(info.percent);
                        break;
                    case 4:
                        button.setStatus(4);
                        break;
                    case 5:
                        button.setStatus(5);
                        break;
                    case 7:
                        button.setStatus(7);
                        break;
                    default:
                        break;
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click acts on the button's current status, not the one read at bind
                        // time. Status 1 starts a download, 2, 5 and 10 pause and drop the
                        // downloading task, 3 resumes, 4 opens InstallActivity, and 7 launches the
                        // installed package.
                        switch (button.getCurrentStatus()) {
                            case 1:
                                HalleyDownloadManager.getInstance().startDownloadGame(context, tag, url, bean.getApk_name(), bean.getContent(), bean.getIcon_src(), "");
                                break;
                            case 2:
                            case 5:
                            case 10:
                                HalleyDownloadManager.getInstance().pauseTask(context, tag);
                                HalleyDownloadManager.getInstance().removeDownloadingTask(tag);
                                break;
                            case 3:
                                HalleyDownloadManager.getInstance().resumeDownloadGame(context, tag, url, bean.getApk_name(), bean.getContent(), bean.getIcon_src(), true);
                                break;
                            case 4:
                                // The install path comes from the manager by tag and URL. A
                                // missing apk name is sent as an empty package name.
                                String filePath = HalleyDownloadManager.getInstance().getFilePath(tag, url);
                                Intent installIntent = new Intent(context, InstallActivity.class);
                                installIntent.putExtra("arg_file_path", filePath);
                                installIntent.putExtra("arg_package_name", TextUtils.isEmpty(bean.getApk_name()) ? "" : bean.getApk_name());
                                installIntent.putExtra("arg_task_key", tag);
                                context.startActivity(installIntent);
                                break;
                            case 7:
                                reportPromotionEvent("click_live_mobilegame_open|page_live", bean);
                                PackageManager packageManager = context.getPackageManager();
                                Intent intent = new Intent();
                                // getLaunchIntentForPackage returns null when no launchable app
                                // with that package name is installed; in that case a toast is
                                // shown instead.
                                intent = packageManager.getLaunchIntentForPackage(bean.getApk_name());
                                if (intent != null) {
                                    context.startActivity(intent);
                                } else {
                                    ToastUtils.show((CharSequence) "未找到应用");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        } else if (TextUtils.equals("2", bean.getJump_type())
                || TextUtils.equals("3", bean.getJump_type())
                || TextUtils.equals("4", bean.getJump_type())
                || TextUtils.equals("5", bean.getJump_type())) {
            holder.setVisible(R.id.open_url, true);
            holder.setVisible(R.id.btn_down, false);
            holder.getView(R.id.open_url).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportPromotionOpenClick(bean);
                    LaunchUtils.launchByType(context, bean.getJump_type(), bean.getJump_url());
                }
            });
        } else {
            holder.setVisible(R.id.open_url, false);
            holder.setVisible(R.id.btn_down, false);
        }
    }

    /**
     * Created on first use and kept for the life of the adapter.
     */
    private CornerTagHelperLiveRoomYanzhi getYanzhiCornerHelper() {
        if (yanzhiCornerHelper == null) {
            yanzhiCornerHelper = new CornerTagHelperLiveRoomYanzhi();
        }
        return yanzhiCornerHelper;
    }

    /**
     * Type 13 shows the distance and the near icon instead of the hot number, and its whole card
     * is clickable. Type 12 listens only on the face score container.
     */
    protected void bindRoomCard(int position, BaseViewHolder holder, final WrapperModel model, int viewType) {
        // The cast has no type check, so types 12 and 13 must carry Room objects.
        final Room room = (Room) model.getObject();
        holder.setText(R.id.city_txt, room.getAnchor_city());
        holder.setText(R.id.author, room.getNickname());
        if (viewType == 13) {
            holder.setText(R.id.online, DYNumberUtils.formatDistance(room.getDistance()));
            holder.setImageResource(R.id.iv_online, R.drawable.icon_near);
        } else {
            holder.setText(R.id.online, DYNumberUtils.formatHotNum(room.getHn()));
        }
        CustomImageView preview = (CustomImageView) holder.getView(R.id.preview_iv);
        ImageLoader.getInstance().loadImage(preview, room.getVertical_src());

        // Client system "1" shows the icon_list_phone badge, "2" shows icon_list_computer, and any
        // other value hides the badge.
        if (TextUtils.equals(room.getClient_sys(), "1")) {
            holder.setVisible(R.id.live_type_iv, true);
            holder.setBackgroundResource(R.id.live_type_iv, R.drawable.icon_list_phone);
        } else if (TextUtils.equals(room.getClient_sys(), "2")) {
            holder.setVisible(R.id.live_type_iv, true);
            holder.setBackgroundResource(R.id.live_type_iv, R.drawable.icon_list_computer);
        } else {
            holder.setVisible(R.id.live_type_iv, false);
        }
        // The corner helper is told whether this is a type 13 card.
        getYanzhiCornerHelper().bindCornerTag(holder, viewType == 13, room);

        if (viewType != 13) {
            RelativeLayout faceScoreContainer = (RelativeLayout) holder.getView(R.id.face_score_container);
            faceScoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection the tap only shows a toast: no player starts and
                    // nothing is reported.
                    if (!MZNetUtils.isConnected(faceScoreContainer.getContext())) {
                        ToastUtils.showRes(R.string.network_disconnect);
                        return;
                    }
                    LiveBean liveBean = DataConvert.toLiveBean(room);
                    liveBean.startPlayActivity((Activity) context);
                    // The slot count is computed at click time from the current data, so it
                    // reflects items added or removed since the bind.
                    int slotsBeforeNext = DataConvert.countSlotsBefore(model, getData());
                    // A bid room is reported through reportBidRoomClick and then, like every room,
                    // through reportRoomItemClick. An empty bid id or "0" counts as no bid.
                    if (!TextUtils.isEmpty(room.getBid_id()) && !TextUtils.equals("0", room.getBid_id())) {
                        reportBidRoomClick(slotsBeforeNext, room);
                    }
                    reportRoomItemClick(slotsBeforeNext, room);
                }
            });
        } else {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveBean liveBean = DataConvert.toLiveBean(room);
                    // A room whose show status is "1" opens the player. Otherwise a non-empty
                    // owner uid opens that user's space, and a room with neither gets an error
                    // toast.
                    if (liveBean.getShowStatus().equals("1")) {
                        liveBean.startPlayActivity((Activity) context);
                    } else if (!TextUtils.isEmpty(liveBean.getOwnerUid())) {
                        DYSDKBridgeUtil.openSpace(liveBean.getOwnerUid());
                    } else {
                        ToastUtils.showRes(R.string.wrong_room_info);
                    }

                    // reportNearRoomItemClick is reported whichever branch ran above, including the toast
                    // case.
                    int slotsBeforeNext = DataConvert.countSlotsBefore(model, getData());
                    reportNearRoomItemClick(slotsBeforeNext, room);
                }
            });
        }
    }

    private void bindRecoVideos(final int position, BaseViewHolder holder, WrapperModel item) {
        // The list must hold exactly two entries. A null list or any other size shows an error
        // toast and skips the bind, and a null entry skips it without a toast.
        List<SecondLevelTabVideoInfo> videoInfos = (List<SecondLevelTabVideoInfo>) item.getObject();
        if (videoInfos == null || videoInfos.size() != 2) {
            ToastUtils.show((CharSequence) "推荐视频数据服务器返回数据异常");
            return;
        }
        if (videoInfos.get(0) == null || videoInfos.get(1) == null) {
            return;
        }

        TextView tvAnchor = (TextView) holder.getView(R.id.anchor_tv);
        // Fake bold is set on the anchor label's paint on each bind.
        tvAnchor.getPaint().setFakeBoldText(true);

        final SecondLevelTabVideoInfo videoInfo1 = videoInfos.get(0);
        // Both videos are reported through reportRecommendVideoShow each time the row binds.
        // reportRecommendVideoClick fires from the taps below.
        reportRecommendVideoShow("1", String.valueOf(videoInfo1.getId()), videoInfo1.getRankType(), videoInfo1.getRankPos(), videoInfo1.getRecomType());
        final SecondLevelTabVideoInfo videoInfo2 = videoInfos.get(1);
        reportRecommendVideoShow("2", String.valueOf(videoInfo2.getId()), videoInfo2.getRankType(), videoInfo2.getRankPos(), videoInfo2.getRecomType());
        ImageView ivVideoCover1 = (ImageView) holder.getView(R.id.iv_video_cover1);
        ImageLoader.getInstance().loadImage(ivVideoCover1, NetUtil.formatUrl(videoInfo1.getVideoPic()));

        holder.setText(R.id.tv_video_title1, TextClean.clean(videoInfo1.getTitle()));
        // Counts above 10000 are divided by 10000 and printed with one decimal plus the
        // ten-thousand unit string, so 25000 gives "2.5". A count of exactly 10000 or less is
        // shown as the raw string.
        if (DYNumberUtils.parseNumber(videoInfo1.getViewNum()) > 10000) {
            holder.setText(R.id.tv_see_count1, String.format("%2.1f", DYNumberUtils.parseNumber(videoInfo1.getViewNum()) / 10000.0) + SoraApplication.getInstance().getString(R.string.unit_ten_thousand));
        } else {
            holder.setText(R.id.tv_see_count1, videoInfo1.getViewNum());
        }

        holder.setText(R.id.tv_author_name1, TextClean.clean(videoInfo1.getAuthor()));
        holder.setText(R.id.tv_video_time1, DYDateUtils.formatDuration(String.valueOf(videoInfo1.getVideoDuration())));

        // This is the same cover view looked up again; only its context is used, to launch the
        // player.
        final SimpleDraweeView simpleDraweeView1 = (SimpleDraweeView) holder.getView(R.id.iv_video_cover1);
        LinearLayout llRecoVideo1 = (LinearLayout) holder.getView(R.id.ll_reco_video1);
        llRecoVideo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportRecommendVideoClick("1", String.valueOf(videoInfo1.getId()), videoInfo1.getRankType(), videoInfo1.getRankPos(), videoInfo1.getRecomType());
                // The player is opened with getHasId, while reporting uses getId.
                LaunchUtils.launchVod(simpleDraweeView1.getContext(), String.valueOf(videoInfo1.getHasId()));
            }
        });

        ImageView ivVideoCover2 = (ImageView) holder.getView(R.id.iv_video_cover2);
        ImageLoader.getInstance().loadImage(ivVideoCover2, NetUtil.formatUrl(videoInfo2.getVideoPic()));

        holder.setText(R.id.tv_video_title2, TextClean.clean(videoInfo2.getTitle()));
        if (DYNumberUtils.parseNumber(videoInfo2.getViewNum()) > 10000) {
            holder.setText(R.id.tv_see_count2, String.format("%2.1f", DYNumberUtils.parseNumber(videoInfo2.getViewNum()) / 10000.0) + SoraApplication.getInstance().getString(R.string.unit_ten_thousand));
        } else {
            holder.setText(R.id.tv_see_count2, videoInfo2.getViewNum());
        }

        holder.setText(R.id.tv_author_name2, TextClean.clean(videoInfo2.getAuthor()));
        holder.setText(R.id.tv_video_time2, DYDateUtils.formatDuration(String.valueOf(videoInfo2.getVideoDuration())));

        final SimpleDraweeView simpleDraweeView2 = (SimpleDraweeView) holder.getView(R.id.iv_video_cover2);
        LinearLayout llRecoVideo2 = (LinearLayout) holder.getView(R.id.ll_reco_video2);
        llRecoVideo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportRecommendVideoClick("2", String.valueOf(videoInfo2.getId()), videoInfo2.getRankType(), videoInfo2.getRankPos(), videoInfo2.getRecomType());
                LaunchUtils.launchVod(simpleDraweeView2.getContext(), String.valueOf(videoInfo2.getHasId()));
            }
        });
    }

    private void bindSlider(int position, BaseViewHolder holder, WrapperModel item) {
        final RecoSlider slider = (RecoSlider) item.getObject();
        if (slider == null) {
            return;
        }

        SliderLayout sliderShow = (SliderLayout) holder.getView(R.id.slider);
        // A missing slider view ends the bind, so neither the indicator setup nor reportBannerShow
        // runs.
        if (sliderShow == null) {
            return;
        }

        if (sliderShow != null) {
            // Existing slides are removed first, so rebinding a recycled row does not append to
            // its old slides.
            sliderShow.removeAllSliders();
        }

        if (slider.getSlide_list() != null && slider.getSlide_list().size() > 0) {
            int sliderSize = slider.getSlide_list().size();
            MasterLog.debug(TAG, "sliderSize=" + sliderSize);
            for (int n = 0; n < slider.getSlide_list().size(); n++) {
                final RecoSlider.SlideListBean slideBean = slider.getSlide_list().get(n);
                // Null entries are skipped here but are still counted by the reportBannerShow loop
                // below.
                if (slideBean == null) {
                    continue;
                }

                CustomTextSliderView cbSlideView = new CustomTextSliderView(context);
                // A slide shows its resource image fitted to the view, with the default ad image
                // as both the empty and the error image, and the cleaned title as its description.
                // The raw title also goes into the slide bundle under "extra".
                cbSlideView.image(slideBean.getResource())
                        .setScaleType(BaseSliderView.ScaleType.Fit).empty(R.drawable.ad_default_img)
                        .errorDisappear(true)
                        .error(R.drawable.ad_default_img)
                        .description(TextClean.clean(slideBean.getTitle()))
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider1) {
                                // The tapped slide is found by resource equality in the raw list,
                                // so the 1-based index counts null entries, and slides that share
                                // a resource all report the first match. Example: in [A, null, B],
                                // tapping B reports "3".
                                int index = 0;
                                for (int i = 0; i < slider.getSlide_list().size(); i++) {
                                    if (slider.getSlide_list().get(i) != null && TextUtils.equals(slideBean.getResource(), slider.getSlide_list().get(i).getResource())) {
                                        index = i;
                                        break;
                                    }
                                }
                                reportBannerClick(String.valueOf(index + 1));
                                LaunchUtils.launchSlide(slider1.getContext(), slideBean, null);
                            }
                        });
                cbSlideView.getBundle().putString("extra", slideBean.getTitle());
                sliderShow.addSlider(cbSlideView);
            }
        }
        // Indicator style, preset indicator, transformer and start position are reset on each
        // bind. The indicator is told that page 0 is selected to match setCurrentPosition(0), and
        // the slider duration is set to 5000.
        sliderShow.getPagerIndicator().setIndicatorStyleResource(
                R.drawable.shape_banner_indicator_selected, R.drawable.shape_banner_indicator_unselected);
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderShow.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderShow.setCurrentPosition(0);
        sliderShow.getPagerIndicator().onPageSelected(0);
        sliderShow.setDuration(5000);

        if (slider.getSlide_list() != null) {
            // Example: a list of three entries reports "1", "2" and "3" on each bind.
            for (int j = 0; j < slider.getSlide_list().size(); j++) {
                reportBannerShow(String.valueOf(j + 1));
            }
        }
    }

    private void bindAd(int position, BaseViewHolder holder, final WrapperModel item) {
        // The cast has no type check, so only AdvertiseBean objects may be routed here.
        final AdvertiseBean ad = (AdvertiseBean) item.getObject();
        // The banner width is the screen width minus the nf_dp_10 dimension, and the height keeps
        // a 1044:164 ratio. Example: a width of 1050 px gives 1050 * 164 / 1044 = 164 px (integer
        // division).
        holder.getView(R.id.preview_iv_ad).getLayoutParams().width = (int) (ViewUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.nf_dp_10));
        holder.getView(R.id.preview_iv_ad).getLayoutParams().height = holder.getView(R.id.preview_iv_ad).getLayoutParams().width * 164 / 1044;
        // Priority 1 shows the label image loaded from mkurl. Any other priority hides the label.
        if (ad.priority == 1) {
            holder.getView(R.id.ad_label).setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.ad_label), NetUtil.formatUrl(ad.mkurl));
        } else {
            holder.getView(R.id.ad_label).setVisibility(View.GONE);
        }
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview_iv_ad), NetUtil.formatUrl(ad.url));

        holder.getView(R.id.preview_iv_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomImageView iv = (CustomImageView) holder.getView(R.id.preview_iv_ad);
                // For isthird 6, the view's size and the touch coordinates recorded by
                // CustomImageView are copied onto the ad before clickAdvertise receives it.
                if (iv != null && ad.isthird == 6) {
                    ad.v_width = iv.getWidth();
                    ad.v_height = iv.getHeight();
                    ad.v_downX = iv.downX;
                    ad.v_downY = iv.downY;
                    ad.v_upX = iv.upX;
                    ad.v_upY = iv.upY;
                }
                AdvertiseManager.getInstance(context).clickAdvertise((Activity) context, ad);
            }
        });
    }

    private void bindNearRoom(final int position, BaseViewHolder holder, final WrapperModel model) {
        // The cast has no type check, so only Room objects may be routed here.
        final Room room = (Room) model.getObject();
        // Nearby rows show the formatted distance where plain rows show the hot number.
        holder.setText(R.id.online, DYNumberUtils.formatDistance(room.getDistance()));
        holder.setText(R.id.room_name, room.getRoom_name());
        holder.setText(R.id.author, room.getNickname());
        ImageView preview1 = (ImageView) holder.getView(R.id.preview);
        ImageLoader.getInstance().loadImage(preview1, NetUtil.formatUrl(room.getRoom_src()));

        String anchor_city = room.getAnchor_city();
        // The city label is shown only for a non-empty anchor city.
        if (!TextUtils.isEmpty(anchor_city)) {
            holder.setVisible(R.id.city, true);
            holder.setText(R.id.city, anchor_city);
        } else {
            holder.setVisible(R.id.city, false);
        }

        getRoomCornerHelper().bindCornerTag(holder, room);

        RelativeLayout container = (RelativeLayout) holder.getView(R.id.near_room_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveBean liveBean = DataConvert.toLiveBean(room);
                liveBean.startPlayActivity((Activity) context);
                // The 1-based slot sent to reportNearRoomClick is the count from countSlotsBefore
                // plus one.
                int slotsBeforeNext = DataConvert.countSlotsBefore(model, getData());
                reportNearRoomClick(String.valueOf(slotsBeforeNext + 1), room);
            }
        });
    }

    private CornerTagHelperLiveRoom getRoomCornerHelper() {
        if (roomCornerHelper == null) {
            roomCornerHelper = new CornerTagHelperLiveRoom();
        }
        return roomCornerHelper;
    }

    protected void bindLiveRoom(int position, BaseViewHolder holder, final WrapperModel item) {
        // Fallback binder for every type that getLayoutId does not list. Objects other than Room,
        // null included, leave the row unbound.
        if (item.getObject() instanceof Room) {
            final Room room = (Room) item.getObject();
            if (room != null) {
                MasterLog.debug("zhonghua-pubg", "roomId = " + room.getRoom_id());
                MasterLog.debug("zhonghua-pubg", "room pubg = " + room.getDynamicGameTag());
                holder.setText(R.id.online, DYNumberUtils.formatHotNum(room.getHn()));
                holder.setText(R.id.room_name, room.getRoom_name());
                holder.setText(R.id.author, room.getNickname());
                ImageView preview1 = (ImageView) holder.getView(R.id.preview);
                ImageLoader.getInstance().loadImage(preview1, NetUtil.formatUrl(room.getRoom_src()));

                String anchor_city = room.getAnchor_city();
                // The city label is shown only for a non-empty anchor city.
                if (!TextUtils.isEmpty(anchor_city)) {
                    holder.setVisible(R.id.city, true);
                    holder.setText(R.id.city, anchor_city);
                } else {
                    holder.setVisible(R.id.city, false);
                }

                getRoomCornerHelper().bindCornerTag(holder, room);

                RelativeLayout container = (RelativeLayout) holder.getView(R.id.room_container);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveBean liveBean = DataConvert.toLiveBean(room);
                        liveBean.startPlayActivity((Activity) context);
                        // Computed at click time, so it reflects the data as it is when tapped.
                        int slotsBeforeNext = DataConvert.countSlotsBefore(item, getData());
                        // Bid rooms report only through reportBidRoomClick. Other rooms report
                        // through reportRoomClick with the slot count before this item plus one.
                        if (!TextUtils.isEmpty(room.getBid_id()) && !TextUtils.equals("0", room.getBid_id())) {
                            reportBidRoomClick(slotsBeforeNext, room);
                        } else {
                            reportRoomClick(String.valueOf(slotsBeforeNext + 1), room);
                        }
                    }
                });
            }
        }
    }

    private void bindVideoItem(final int position, BaseViewHolder holder, WrapperModel model) {
        View convertView = holder.getConvertView();
        // The cast has no type check, so type 14 must carry SecondLevelTabVideoInfo objects.
        final SecondLevelTabVideoInfo video = (SecondLevelTabVideoInfo) model.getObject();

        String videoTime = DYDateUtils.formatDuration(video.getVideoDuration());

        CustomImageView videoCoverIV = (CustomImageView) holder.getView(R.id.video_cover_iv);

        // Covers use the constructor's coverWidth and coverHeight, written into the existing
        // layout params object.
        videoCoverIV.getLayoutParams().width = coverWidth;
        videoCoverIV.getLayoutParams().height = coverHeight;

        ImageLoader.getInstance().loadImage(videoCoverIV, NetUtil.formatUrl(video.getVideoPic()));
        holder.setText(R.id.video_time_tv, videoTime);
        holder.setText(R.id.video_title_tv, TextClean.clean(video.getTitle()));
        holder.setText(R.id.author_name_tv, TextClean.clean(video.getAuthor()));
        // Only position 0 gets a 13dp top padding. Other positions set zero padding, so a recycled
        // view that was once first loses the gap.
        if (position == 0) {
            convertView.setPadding(0, DYDensityUtils.dip2px(13), 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        // The view count is parsed, formatted and inserted into the video_play_time string
        // resource.
        holder.setText(R.id.see_count_tv, context.getString(R.string.video_play_time, DYNumberUtils.formatNumber(DYNumberUtils.parseCount(video.getViewNum()))));

        // The tag name is shown trimmed, and only when it still has characters after trimming, so
        // a name made only of spaces hides the label.
        if (!TextUtils.isEmpty(video.getTagName()) && !TextUtils.isEmpty(video.getTagName().trim())) {
            holder.setText(R.id.hot_flag_tv, video.getTagName().trim());
            holder.setVisible(R.id.hot_flag_tv, true);
        } else {
            holder.setVisible(R.id.hot_flag_tv, false);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DYVodActivity.show((Activity) context, video.getHasId(), null);
                // The player gets getHasId, while onItemAction gets the bind-time position plus
                // one and getId.
                onItemAction(position + 1, video.getId());
            }
        });
    }

    private void bindSubscribeBanner(int position, BaseViewHolder holder, WrapperModel item) {
        List<SubscribeActivity> subscribeActivities = (List<SubscribeActivity>) item.getObject();
        // Entries whose actual subscribe status is 2 are removed through the iterator from the
        // list the model holds, not from a copy, so later binds see the list already filtered.
        if (subscribeActivities != null) {
            Iterator<SubscribeActivity> it = subscribeActivities.iterator();
            while (it.hasNext()) {
                SubscribeActivity ba = it.next();
                if (ba.getActualSubscribeStatus() == 2) {
                    it.remove();
                }
            }

            // A list that is empty after filtering leaves the banner untouched.
            if (!subscribeActivities.isEmpty()) {
                VerticalBannerView banner = (VerticalBannerView) holder.getView(R.id.subscribe_banner);
                // A 10dp top margin is set on the banner only when the row is at adapter position
                // 1.
                if (position == 1) {
                    ((FrameLayout.LayoutParams) banner.getLayoutParams()).topMargin = DYDensityUtils.dip2px(10);
                }

                banner.setBannerHeight(DYDensityUtils.dip2px(54));
                // The shared adapter is set on the banner the first time. On later binds it is
                // reattached only if this banner view has no adapter, and then it is refilled with
                // the filtered list.
                if (bannerAdapter == null) {
                    bannerAdapter = new SubscribeBannerAdapter(subscribeActivities, (Activity) context);
                    banner.setAdapter(bannerAdapter);
                } else {
                    if (banner.getAdapter() == null) {
                        banner.setAdapter(bannerAdapter);
                    }
                    bannerAdapter.setItems(subscribeActivities);
                }
                // start() runs on every bind that has a non-empty list.
                banner.start();
            }
        }
    }
}
