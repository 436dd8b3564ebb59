/*
 * Lists contest matches grouped by day, each row showing a title, the two players with icons and
 * scores, and an action label chosen by the match status. convert compares each item's start day
 * with the previous data item to decide between a day heading and a divider, so the list's order
 * shapes the grouping. Start times are in seconds and are multiplied by 1000 into milliseconds for
 * the date helpers.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.dy.live.utils.CommonUtils;

import douyu.domain.extension.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.douyu.model.bean.ContestInfoBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.view.view.CustomImageView;

public class ContestAdapter extends BaseAdapter<ContestInfoBean> {

    private Context context;
    /**
     * Formats start times as hour:minute followed by month and day, used inside the title.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm MM月dd日");
    private Typeface typeface;

    public ContestAdapter(Context context) {
        super(R.layout.item_contest, new ArrayList<>());
        this.context = context;
        try {
            // Loaded once here and applied only to the score views when both scores are present.
            typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/bebas.ttf");
        } catch (Exception e) {
            // 字体加载失败时使用默认字体
        }
    }

    /** Puts earlier matches (pulled down) above the shown ones. */
    public void addDataAtFront(List<ContestInfoBean> list) {
        getData().addAll(0, list);
        // A full redraw is needed because prepending shifts every existing position and changes
        // which item precedes which, and the day headings depend on that.
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_contest;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {

    }

    @Override
    protected void convert(int position, BaseViewHolder holder, ContestInfoBean bean) {
        ContestInfoBean preBean = null;
        // Adapter positions include headers, so the header count is subtracted to get a data
        // index; the first data item has no previous bean.
        if ((position - getHeaderLayoutCount()) >= 1) {
            preBean = data.get(position - getHeaderLayoutCount() - 1);
        }

        TextView topTime = (TextView) holder.getView(R.id.tv_top_time);
        topTime.setText(DYDateUtils.formatDay(bean.getStartTime() * 1000L));
        // The day heading is bold with color fc_09 when the match starts on the server's current
        // day; otherwise it is plain with fc_05.
        if (DYDateUtils.isSameDay(DYNetTime.getServerTimeSeconds() * 1000L, bean.getStartTime() * 1000L)) {
            topTime.getPaint().setFakeBoldText(true);
            topTime.setTextColor(CommonUtils.getColor(R.color.fc_09));
        } else {
            topTime.getPaint().setFakeBoldText(false);
            topTime.setTextColor(CommonUtils.getColor(R.color.fc_05));
        }
        // A heading appears for the first item or when the previous item starts on another day;
        // otherwise only the divider shows, e.g. three matches on one day give one heading and two
        // dividers.
        if (preBean == null) {
            topTime.setVisibility(View.VISIBLE);
            holder.getView(R.id.v_divider).setVisibility(View.GONE);
        } else {
            if (!DYDateUtils.isSameDay(preBean.getStartTime() * 1000L, bean.getStartTime() * 1000L)) {
                topTime.setVisibility(View.VISIBLE);
                holder.getView(R.id.v_divider).setVisibility(View.GONE);
            } else {
                topTime.setVisibility(View.GONE);
                holder.getView(R.id.v_divider).setVisibility(View.VISIBLE);
            }
        }
        TextView tvTitle = (TextView) holder.getView(com.evmeto.bridge.R.id.tv_title);
        String gameName = bean.getGameName();
        if (!TextUtils.isEmpty(gameName)) {
            // Names longer than 15 characters are cut to 15 plus an ellipsis, e.g. a 20-character
            // name becomes 18 characters.
            if (gameName.length() > 15) {
                gameName = gameName.substring(0, 15) + "...";
            }
        }
        String title = context.getString(R.string.contest_title, gameName, dateFormat.format(new Date(bean.getStartTime() * 1000L)));
        // The round text is appended only when present.
        title += TextUtils.isEmpty(bean.getRound()) ? "" : context.getString(R.string.contest_round, bean.getRound());
        tvTitle.setText(title);
        TextView tvVs = (TextView) holder.getView(R.id.tv_vs);
        RelativeLayout rlScore = (RelativeLayout) holder.getView(R.id.rl_score);
        TextView tvScore1 = (TextView) holder.getView(R.id.tv_play_score1);
        TextView tvScore2 = (TextView) holder.getView(R.id.tv_play_score2);
        // Unless both scores are present, the score block is hidden and the vs label is shown. The
        // texts are cleared so a recycled row keeps no old scores.
        if (TextUtils.isEmpty(bean.getPlayer1Score()) || TextUtils.isEmpty(bean.getPlayer2Score())) {
            tvScore1.setText("");
            tvScore2.setText("");
            tvVs.setVisibility(View.VISIBLE);
            rlScore.setVisibility(View.INVISIBLE);
        } else {
            tvScore1.setTypeface(typeface);
            tvScore2.setTypeface(typeface);
            tvScore1.setText(bean.getPlayer1Score());
            tvScore2.setText(bean.getPlayer2Score());
            tvVs.setVisibility(View.GONE);
            rlScore.setVisibility(View.VISIBLE);
        }
        TextView tvPlayer1 = (TextView) holder.getView(R.id.tv_player1);
        // An empty player name falls back to default_player_name.
        tvPlayer1.setText(TextUtils.isEmpty(bean.getPlayer1Name()) ? context.getString(R.string.default_player_name) : bean.getPlayer1Name());
        TextView tvPlayer2 = (TextView) holder.getView(R.id.tv_player2);
        tvPlayer2.setText(TextUtils.isEmpty(bean.getPlayer2Name()) ? context.getString(R.string.default_player_name) : bean.getPlayer2Name());
        ImageLoader.getInstance().loadImage((CustomImageView) holder.getView(R.id.iv_player1), bean.getPlayer1Icon());
        ImageLoader.getInstance().loadImage((CustomImageView) holder.getView(R.id.iv_player2), bean.getPlayer2Icon());
        TextView tvOperation = (TextView) holder.getView(R.id.tv_operation);
        // Hidden first, so a recycled row never keeps a label when no case below sets one; the
        // click listener is still attached.
        tvOperation.setOnClickListener(new AdapterItemClickListener(position, holder));
        tvOperation.setVisibility(View.INVISIBLE);
        switch (bean.getMatchStatus()) {
            // Status 0 with a linked room shows text_contest_ordered when orderFlag is 1, and
            // text_contest_order otherwise.
            case "0":
                if (!TextUtils.isEmpty(bean.getRelaRoomId())) {
                    if ("1".equals(bean.getOrderFlag())) {
                        tvOperation.setText(R.string.text_contest_ordered);
                        tvOperation.setBackgroundResource(R.drawable.shape_bg_eeeeee_corner_20);
                        tvOperation.setTextColor(CommonUtils.getColor(R.color.fc_05));
                        tvOperation.setVisibility(View.VISIBLE);
                    } else {
                        tvOperation.setText(R.string.text_contest_order);
                        tvOperation.setBackgroundResource(R.drawable.shape_bg_ffebda_corner_20);
                        tvOperation.setTextColor(CommonUtils.getColor(R.color.fc_09));
                        tvOperation.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Status 1 shows the living label only with a linked room whose room show status is 1.
            case "1":
                if (!TextUtils.isEmpty(bean.getRelaRoomId())) {
                    if ("1".equals(bean.getRoomShowStatus())) {
                        tvOperation.setText(R.string.living);
                        tvOperation.setBackgroundResource(R.drawable.shape_bg_orange_corner_20);
                        tvOperation.setTextColor(CommonUtils.getColor(R.color.fc_08));
                        tvOperation.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Status 2 shows the replay label only when a video hash id is set.
            case "2":
                if (!TextUtils.isEmpty(bean.getHashVid())) {
                    tvOperation.setText(R.string.text_replay);
                    tvOperation.setBackgroundResource(R.drawable.shape_bg_ffebda_corner_20);
                    tvOperation.setTextColor(CommonUtils.getColor(R.color.fc_09));
                    tvOperation.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Rows use fc_02 when the status is not 2 and both player names are present; otherwise
        // every text in the row is set to fc_05.
        if (!"2".equals(bean.getMatchStatus()) && !TextUtils.isEmpty(bean.getPlayer1Name())
                && !TextUtils.isEmpty(bean.getPlayer2Name())) {
            tvTitle.setTextColor(CommonUtils.getColor(R.color.fc_02));
            tvPlayer1.setTextColor(CommonUtils.getColor(R.color.fc_02));
            tvPlayer2.setTextColor(CommonUtils.getColor(R.color.fc_02));
            tvScore1.setTextColor(CommonUtils.getColor(R.color.fc_02));
            tvScore2.setTextColor(CommonUtils.getColor(R.color.fc_02));
            tvVs.setTextColor(CommonUtils.getColor(R.color.fc_02));
        } else {
            tvTitle.setTextColor(CommonUtils.getColor(R.color.fc_05));
            tvPlayer1.setTextColor(CommonUtils.getColor(R.color.fc_05));
            tvPlayer2.setTextColor(CommonUtils.getColor(R.color.fc_05));
            tvScore1.setTextColor(CommonUtils.getColor(R.color.fc_05));
            tvScore2.setTextColor(CommonUtils.getColor(R.color.fc_05));
            tvVs.setTextColor(CommonUtils.getColor(R.color.fc_05));
        }
    }
}
