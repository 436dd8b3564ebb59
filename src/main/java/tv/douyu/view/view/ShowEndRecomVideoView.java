/*
 * Shows one end-of-show recommendation card, filled from a ClosedRoomRecoBean. bindData switches
 * on the bean's type string: "video" shows the info row and play icon, while fm, h5, topic,
 * omnibus and up show a description line instead. Each case checks that the key id is present,
 * hides the whole view if it is missing, then fills the text and images and sets a click listener
 * that opens the matching screen. A null bean shows the empty state from resetEmpty, and an
 * unknown type hides the view.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.base.utils.Constants;

import douyu.domain.extension.ImageLoader;

import tv.douyu.model.bean.ClosedRoomRecoBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.view.activity.OperationTopicActivity;

public class ShowEndRecomVideoView extends LinearLayout {

    private TextView nicknameText;
    private TextView titleText;
    private TextView playCountText;
    private CustomImageView coverImage;
    private CustomImageView avatarImage;
    private ImageView replayTag;
    private TextView descriptionText;
    private ImageView playIcon;
    private LinearLayout infoLayout;


    public ShowEndRecomVideoView(Context context) {
        this(context, null);
    }

    public ShowEndRecomVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowEndRecomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_show_end_reco_vod, this);
        coverImage = (CustomImageView) findViewById(R.id.imgCover);
        playCountText = (TextView) findViewById(R.id.tv_play_count);
        titleText = (TextView) findViewById(R.id.txt_title);
        // The nickname view's id comes from the com.evmeto.bridge R class, not the app's own R, so
        // the layout must contain a view with that id.
        nicknameText = (TextView) findViewById(com.evmeto.bridge.R.id.tv_nickname);
        avatarImage = (CustomImageView) findViewById(R.id.civ_avatar);
        replayTag = (ImageView) findViewById(R.id.tag_video_replay);
        descriptionText = (TextView) findViewById(R.id.tv_reco_description);
        infoLayout = (LinearLayout) findViewById(R.id.ll_reco_vod_info);
        playIcon = (ImageView) findViewById(R.id.iv_reco_play);

    }


    /**
     * bean.getType() must be non-null, because switching on a null String throws a
     * NullPointerException.
     */
    public void bindData(final ClosedRoomRecoBean bean) {
        if (null == bean) {
            resetEmpty();
        } else {
            // The view is made visible first, because an earlier bind may have hidden it. Each
            // case may then hide it again if the check on its data fails.
            setVisibility(View.VISIBLE);
            switch (bean.getType()) {
                case "video":
                    infoLayout.setVisibility(View.VISIBLE);
                    descriptionText.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);
                    final VodDetailBean vodDetail = bean.getVodDetailBean();
                    if(null == vodDetail || TextUtils.isEmpty(vodDetail.getHashId())){
                        setVisibility(View.GONE);
                        return;
                    }

                    titleText.setText(vodDetail.getVideoTitle());
                    nicknameText.setText(vodDetail.getNickName());
                    // The play count string gets a suffix, so "1.2万" becomes "1.2万次播放".
                    playCountText.setText(String.format("%s次播放", vodDetail.getPlayCountString()));
                    ImageLoader.getInstance().loadImage(coverImage, vodDetail.getVideoCover());
                    ImageLoader.getInstance().loadImage(avatarImage, vodDetail.getOwnerAvatar());
                    // Resource id 0 clears the tag image, so only replay videos show it.
                    replayTag.setImageResource(vodDetail.getDisplayIsReplay() ? R.drawable.ic_show_end_vod_tag : 0);

                    // Each bind replaces the view's single click listener. The listener captures
                    // this bind's vodDetail, so a click opens the last video bound.
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DYVodActivity.show(getContext(), vodDetail.getHashId(), vodDetail.isVertical(),
                                    Constants.DYVodActivitySource.SOURCE_PORTRAIT_END_PAGE.getSource());
                        }
                    });
                    break;

                case "fm":
                    infoLayout.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                    final ClosedRoomRecoBean.RecoFM recoFM = bean.getRecoFM();
                    if(null == recoFM || TextUtils.isEmpty(recoFM.getAlbumId())){
                        setVisibility(GONE);
                        return;
                    }

                    // The show count from the FM album is formatted with the "节目" suffix, so 12
                    // becomes "12节目".
                    descriptionText.setText(String.format("%s节目", recoFM.getShowNum()));
                    replayTag.setImageResource(R.drawable.ic_show_end_fm);
                    titleText.setText(recoFM.getAlbumName());
                    ImageLoader.getInstance().loadImage(coverImage, bean.getThumbnail());
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DYRouter.getInstance().navigation(IModuleFmProvider.class).openAlbum(recoFM.getAlbumId(), getContext());
                        }
                    });
                    break;
                case "h5":
                    infoLayout.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                    // This case checks the bean's own id, not a field of the H5 object, and that
                    // id is what the click passes to H5WebActivity.
                    if(null == bean.getRecoH5() || TextUtils.isEmpty(bean.getId())){
                        setVisibility(View.GONE);
                        return;
                    }

                    replayTag.setImageResource(R.drawable.ic_show_end_h5);
                    // The title is cleared so the previous card's title does not remain.
                    titleText.setText("");
                    ImageLoader.getInstance().loadImage(coverImage, bean.getThumbnail());
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            H5WebActivity.start(getContext(), bean.getId());
                        }
                    });
                    break;
                case "topic":
                    infoLayout.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                    final ClosedRoomRecoBean.RecoTopic recoTopic = bean.getRecoTopic();
                    if(null == recoTopic || TextUtils.isEmpty(recoTopic.getId())){
                        setVisibility(View.GONE);
                        return;
                    }

                    descriptionText.setText(String.format("%s节目", recoTopic.getVodNum()));
                    replayTag.setImageResource(R.drawable.ic_show_end_topic);
                    titleText.setText(recoTopic.getTitle());
                    ImageLoader.getInstance().loadImage(coverImage, bean.getThumbnail());
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OperationTopicActivity.show(getContext(), recoTopic.getId());
                        }
                    });
                    break;
                case "omnibus":
                    infoLayout.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                    final ClosedRoomRecoBean.RecoOmnibus  omnibus= bean.getRecoOmnibus();
                    if(null == omnibus || TextUtils.isEmpty(omnibus.getId())){
                        setVisibility(View.GONE);
                        return;
                    }

                    ImageLoader.getInstance().loadImage(coverImage, bean.getThumbnail());
                    replayTag.setImageResource(R.drawable.ic_show_end_ominbus);
                    titleText.setText(omnibus.getTitle());
                    // getViewNum is parsed to a long and then formatted, so "15000" and "12"
                    // become "<formatted views>" and "12视频/<formatted views>播放".
                    descriptionText.setText(String.format("%s视频/%s播放", omnibus.getVodNum(), DYNumberUtils.formatNumber(DYNumberUtils.parseLong(omnibus.getViewNum()))));
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeaturedVideoActivity.show(getContext(), omnibus.getId());
                        }
                    });
                    break;
                case "up":
                    infoLayout.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                    final ClosedRoomRecoBean.RecoUp recoUpAuthor = bean.getRecoUpAuthor();
                    // Both the bean id and the nickname must be present, because the author page
                    // is opened with both.
                    if(null == recoUpAuthor || TextUtils.isEmpty(bean.getId())
                            || TextUtils.isEmpty(recoUpAuthor.getNickname())){
                        setVisibility(View.GONE);
                        return;
                    }

                    replayTag.setImageResource(R.drawable.ic_show_end_up_author);
                    titleText.setText("");
                    ImageLoader.getInstance().loadImage(coverImage, bean.getThumbnail());

                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VideoAuthorCenterActivity.show(getContext(), bean.getId(), recoUpAuthor.getNickname());
                        }
                    });

                    break;
                // An unrecognised type hides the card instead of showing stale content.
                default :
                    setVisibility(GONE);
                    break;
            }

        }

    }

    /**
     * 重置成没有推荐的默认状态
     */
    public void resetEmpty() {
        nicknameText.setText("-");
        titleText.setText("暂无推荐");
        playCountText.setText("-");

        // The cover is set to a placeholder drawable rather than being cleared, so an empty card
        // still shows a 16:9 image.
        ImageLoader.getInstance().loadImageRes((View) coverImage, R.drawable.cmm_image_loading_16_9);
        replayTag.setImageResource(0);
        playIcon.setVisibility(GONE);
        infoLayout.setVisibility(View.VISIBLE);
        descriptionText.setVisibility(View.GONE);
    }
}
