/*
 * Lists the user's fan badges, each row showing the badge image, anchor name, fan rank and a wear
 * or remove button; only one badge can be worn at a time. A tap sends the opposite of the row's
 * state to the server, where "1" means worn and "2" not worn. On success the adapter flips the
 * bean's state, restyles the button and calls the hosting MyFansBadgeActivity to refresh its other
 * rows and texts. removeItem records a tracking point and then drops a badge from the list.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import com.evmeto.module.gamecenter.adapter.base.BaseListAdapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.FansMetalExtraParamBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.MyFansBadgeBean;
import tv.douyu.view.activity.MyFansBadgeActivity;

public class MyFansBadgeListAdapter extends BaseListAdapter<MyFansBadgeBean.BadgeListBean> {

    private Context context;
    /**
     * Tracks whether the first badge is worn, holding "2" when it is and "1" otherwise. Both
     * showBadge and the click callback write it.
     */
    private String adornState = "1";
    private SpHelper spHelper;
    private List<MyFansBadgeBean.BadgeListBean> badges;

    public MyFansBadgeListAdapter(Context context, List<MyFansBadgeBean.BadgeListBean> badgeList) {
        super(badgeList);
        this.context = context;
        spHelper = new SpHelper();
        // A null list becomes an empty one here, so the size checks and removeItem never meet
        // null. The base adapter still receives the argument as passed.
        badges = (badgeList == null ? new ArrayList<MyFansBadgeBean.BadgeListBean>() : badgeList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.fans_badge_item, null);
        }
        // Rebinds on every call, recycled view or not, so the button style and listener always
        // match the current bean.
        showBadge(convertView, position);
        return convertView;
    }

    public void showBadge(View convertView, final int position) {
        final MyFansBadgeBean.BadgeListBean badge = getItem(position);
        if (badge != null) {
            ImageView badgeIcon = ViewHolder.get(convertView, R.id.iv_fans_badge);
            TextView anchorName = ViewHolder.get(convertView, R.id.tv_anchor_name);
            TextView fansRank = ViewHolder.get(convertView, R.id.tv_fans_rank);
            final TextView adornBadge = ViewHolder.get(convertView, R.id.bt_adorn_badge);
            String badgeLevel = badge.getBl();
            anchorName.setText(badge.getOwnerNn());
            // Rank text is the localized prefix with the rank position appended.
            String rankTxt = context.getResources().getString(R.string.fans_rank) + badge.getRankPos();
            // The badge image is built from rid, bn and the level, with the top-fan flag passed as
            // an extra parameter.
            badgeIcon.setImageDrawable(FansMetalManager.getInstance().getFansMetalWithParams(context, badge.getRid(), badge.getBn(), badgeLevel, new FansMetalExtraParamBean(badge.isTopFan())));
            fansRank.setText(rankTxt);
            fansRank.setTextColor(context.getResources().getColor(R.color.fc_09));
            // 显示勋章佩戴按钮状态
            updateAdornButton(badge, adornBadge);
            // Only the first badge is checked, and an empty list leaves adornState as it was.
            if (badges.size() != 0 && "1".equals(badges.get(0).getAdornOrNot())) {
                adornState = "2";
            } else if (badges.size() != 0) {
                adornState = "1";
            }
            // A new listener replaces whatever a recycled button held, so a click always acts on
            // this row's badge and position.
            adornBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 要请求佩戴的状态
                    final String adornStateReq = "1".equals(badge.getAdornOrNot()) ? "2" : "1";
                    // The request asks for the opposite state: a worn badge ("1") sends "2", and
                    // any other value sends "1".
                    APIHelper.getInstance().adornFansBadge(badge.getRid(), adornStateReq, new DefaultStringCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            handleSuccess((String) response);
                        }

                        // The casts below require the adapter's context to be a
                        // MyFansBadgeActivity; any other context throws ClassCastException. The
                        // branch follows the bean's state from before the request: "1" means the
                        // badge was just removed and "2" that it was just worn. A state that is
                        // neither sends "1" but changes nothing here.
                        public void handleSuccess(String data) {
                            if ("1".equals(badge.getAdornOrNot())) {
                                adornBadge.setText(context.getString(R.string.adorn));
                                adornBadge.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
                                adornBadge.setBackgroundResource(R.drawable.bg_orange_radius_3);
                                adornState = "1";
                                badge.setAdornOrNot("2");
                                ((MyFansBadgeActivity) context).showNoAdornBadgeTxt();
                                ToastUtils.showRes(R.string.badge_unwear_success);
                            } else if ("2".equals(badge.getAdornOrNot())) {
                                // Wearing one badge unwears all others: each other bean is set to
                                // "2" and its row refreshed, so wearing row 2 of 4 refreshes rows
                                // 0, 1 and 3.
                                for (int i = 0; i < badges.size(); i++) {
                                    if (i != position) {
                                        badges.get(i).setAdornOrNot("2");
                                        // 把其他item切换为未佩戴
                                        ((MyFansBadgeActivity) context).refreshAdornState(i);
                                    }
                                }
                                // Set after the loop so this row ends as the only worn badge.
                                badge.setAdornOrNot("1");
                                adornBadge.setText(context.getString(R.string.cancel));
                                adornBadge.setTextColor(context.getResources().getColor(R.color.text_color_orange));
                                adornBadge.setBackgroundResource(R.drawable.bg_orange_stroke_radius_3);
                                ((MyFansBadgeActivity) context).setFansBadge(position);
                                adornState = "2";
                                ((MyFansBadgeActivity) context).showAdornBadgeTxt();
                                ToastUtils.showRes(R.string.badge_wear_success);
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            // A failure leaves the bean and the button unchanged; only the toast
                            // reports it.
                            super.onFailure(code, msg);
                            ToastUtils.showRes(R.string.badge_operate_fail);
                        }
                    });
                }
            });
        }
    }


    /**
     * A worn badge shows the cancel label with an orange outline; any other state shows the wear
     * label, white on an orange fill.
     */
    private void updateAdornButton(MyFansBadgeBean.BadgeListBean badge, TextView adornButton) {
        if ("1".equals(badge.getAdornOrNot())) {
            adornButton.setText(context.getString(R.string.cancel));
            adornButton.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            adornButton.setBackgroundResource(R.drawable.bg_orange_stroke_radius_3);
        } else {
            adornButton.setText(context.getString(R.string.adorn));
            adornButton.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
            adornButton.setBackgroundResource(R.drawable.bg_orange_radius_3);
        }
    }

    public void removeItem(int pos) {
        // Negative or out-of-range positions are ignored: with three badges, pos 3 does nothing.
        if (badges != null && pos >= 0 && pos < badges.size()) {
            // The tracking fields are read before removal, while pos still points at the badge.
            Map map = new HashMap<>();
            map.put("bdg_id", badges.get(pos).getRid());
            map.put("level", badges.get(pos).getBl());
            map.put("qinmi", badges.get(pos).getFim());
            map.put("rank", badges.get(pos).getRankPos());
            PointManager.getInstance().addPoint("click_fansbadge_delete|page_my", DotUtil.mapToJson(map));

            // Shrinks the list object given to the constructor, then redraws the list.
            badges.remove(pos);
            notifyDataSetChanged();
        }
    }
}
