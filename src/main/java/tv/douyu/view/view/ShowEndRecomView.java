/*
 * Shows one end-of-show live-room recommendation card, filled from a ShowEndRecoLiveBean. bindData
 * sets the room name, the formatted hot number and the cover, and shows a live icon only when the
 * room is streaming. A null bean leads to showEmpty instead.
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

import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import tv.douyu.model.bean.ShowEndRecoLiveBean;

public class ShowEndRecomView extends LinearLayout  {

    private ImageView coverImage;
    private TextView titleText;
    private TextView countText;
    private ImageView livingIcon;

    private Context context;

    public ShowEndRecomView(Context context) {
        this(context, null);
    }

    public ShowEndRecomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowEndRecomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_show_end_reco, this);
        coverImage = (ImageView) findViewById(R.id.imgCover);
        livingIcon = (ImageView) findViewById(R.id.img_is_living);
        countText = (TextView) findViewById(R.id.txt_count);
        titleText = (TextView) findViewById(R.id.txt_title);
    }

    /**
     * The live icon is shown only when show_status is exactly "1". When it is, a room type of "1"
     * picks the audio-live icon, and any other value picks the mobile-live icon.
     */
    public void bindData(ShowEndRecoLiveBean bean) {
        if (null == bean) {
            showEmpty();
        } else {
            titleText.setText(bean.getRoomName());
            // The public hn field is passed through formatHotNum, so the count is shown in the
            // library's hot-number format.
            countText.setText(DYNumberUtils.formatHotNum(bean.hn));
            ImageLoader.getInstance().loadImage(coverImage, bean.getRoom_src());
            if (TextUtils.equals(bean.getShow_status(), "1")) {// 正在直播
                livingIcon.setVisibility(View.VISIBLE);
                if (TextUtils.equals(bean.getRoomType(), "1")) {
                    livingIcon.setImageResource(R.drawable.icon_type_audio_live);
                } else {
                    livingIcon.setImageResource(R.drawable.cmm_live_type_mobile);
                }
            } else {
                livingIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the card to the no-recommendation state: placeholder text, a count of "0", the
     * loading placeholder cover and a hidden live icon.
     */
    private void showEmpty() {
        titleText.setText("暂无推荐");
        countText.setText("0");
        ImageLoader.getInstance().loadImageRes((View) coverImage, R.drawable.cmm_image_loading_16_9);
        livingIcon.setVisibility(View.GONE);
    }
}
