/*
 * Fills the rows of a contribution ranking list from RankBean entries. A row is decoded when it is
 * marked invisible and has encrypted info: the NobleDecoder turns the bean into a string, and
 * MessagePack parses that string into a second bean. The decoded bean replaces the shown one when
 * showDecoded is on, when the identity isPrimaryFive, or when its uid is the logged-in user's;
 * otherwise only its contribution is copied into the list's bean. Each row then gets an avatar, a
 * level icon, the nickname, a formatted contribution, medal, crown and border styling by place,
 * and a trend icon. styleNobleItem then adds the invisible and noble look.
 */
package tv.douyu.liveplayer.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.dy.live.utils.UIUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import com.evmeto.module.gamecenter.adapter.base.BaseListAdapter;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.view.view.CustomImageView;

public class LPRankLayerAdapter extends BaseListAdapter<RankBean> {
    private Context context;

    /**
     * The returned string is what decodeBean parses; a null or empty result leaves the row showing
     * the bean as received.
     */
    public interface NobleDecoder {
        String decode(RankBean bean);
    }

    private List<RankBean> rankList;
    private NobleDecoder decoder;
    /**
     * The getInvisible value that marks a row as invisible. Only these rows are decoded, and only
     * these get the cover and marker in styleNobleItem.
     */
    private static final String ENCRYPTED_TYPE = "1";
    private UserIdentity identity;
    /**
     * Read at bind time, so a change shows up only when rows are next drawn; it turns the name and
     * rank text white and sets the activated state on the name area.
     */
    private boolean whiteText = false;
    /**
     * When true, every decodable row shows its decoded bean, and styleNobleItem clears the cover's
     * selected and activated states at the end.
     */
    private boolean showDecoded = false;

    public LPRankLayerAdapter(List<RankBean> list, Context context, NobleDecoder decoder,
                              UserIdentity identity) {
        super(list);
        this.context = context;
        rankList = list;
        this.decoder = decoder;
        this.identity = identity;
    }


    public void setWhiteText(boolean whiteText) {
        this.whiteText = whiteText;
    }

    public void setShowDecoded(boolean showDecoded) {
        this.showDecoded = showDecoded;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // Views are looked up once per inflated row and cached in its tag. Recycled rows keep
        // their old state, so every bind below sets each visibility and image it touches in both
        // branches.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_rank_list_item, null);
            holder = new ViewHolder();
            holder.a = (LinearLayout) view.findViewById(R.id.item_mainlayout);
            holder.b = (CustomImageView) view.findViewById(R.id.live_rank_avatar_iv);
            holder.d = (TextView) view.findViewById(R.id.name_txt);
            holder.e = (TextView) view.findViewById(R.id.rank_txt);
            holder.f = (TextView) view.findViewById(R.id.user_devote);
            holder.g = (ImageView) view.findViewById(R.id.lever_icon);
            holder.h = (ImageView) view.findViewById(com.evmeto.yuba.R.id.rank_icon);
            holder.i = (ImageView) view.findViewById(R.id.up_or_down_icon);
            holder.j = (ImageView) view.findViewById(R.id.icon_crown);
            holder.c = (CustomImageView) view.findViewById(R.id.img_noble_cover);
            holder.m = (LinearLayout) view.findViewById(R.id.lin_name);
            holder.l = (ImageView) view.findViewById(R.id.img_invisible);
            holder.k = (ImageView) view.findViewById(R.id.img_level_noble);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        RankBean rankBean = rankList.get(position);
        // Decoding needs all three conditions: the invisible flag equal to "1", non-empty
        // encrypted info, and a decoder.
        if (TextUtils.equals(rankBean.getInvisible(), ENCRYPTED_TYPE) && !TextUtils.isEmpty
                (rankBean.getEncryptedInfo()) && decoder != null) {
            MasterLog.debug("rankdebug before decode", rankBean.toString());
            if (!TextUtils.isEmpty(decoder.decode(rankBean))) {
                RankBean decodedBean = decodeBean(decoder.decode(rankBean));
                MasterLog.debug("rankdebug after decode", decodedBean.toString());
                if (showDecoded) {
                    rankBean = decodedBean;
                } else if (identity != null && identity.isPrimaryFive()) {
                    rankBean = decodedBean;
                }
                // The current user's own row always shows the decoded bean, even when showDecoded
                // is off and the identity is not primary five.
                if (TextUtils.equals(decodedBean.getUid(), UserInfoManger.getInstance().getUid())) {
                    rankBean = decodedBean;
                }
                // When the undecoded bean is kept, rankBean is the list's own element, so the
                // decoded contribution is written into the list and stays there for later binds.
                rankBean.setContribution(decodedBean.getContribution());
            }
        }
        // This value, taken from getLevel, is the key for the level icon lookup in RankInfoManager
        // below.
        String uid = rankBean.getLevel();
        ImageLoader.getInstance().loadImage(holder.b, AvatarUrlManager.getInstance().getAvatarUrl(rankBean.getAvatar(), rankBean.getUid()));
        if (whiteText) {
            holder.e.setTextColor(Color.parseColor("#ffffff"));
            holder.d.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.e.setTextColor(Color.parseColor("#333333"));
            holder.d.setTextColor(Color.parseColor("#333333"));
        }

        RankInfoManager manager = RankInfoManager.getInstance(parent.getContext());
        // 根据本地储存更新等级
        String level = manager.getLevelIconUrl(uid);
        // An empty URL clears the icon so that a recycled row does not keep the previous user's
        // level.
        if (!TextUtils.isEmpty(level)) {
            ImageLoader.getInstance().loadImage(holder.g, level);
        } else {
            holder.g.setImageDrawable(null);
        }
        holder.d.setText(rankBean.getNickname()); // 用户昵称

        String giftValue = DYNumberUtils.formatLargeNumber(DYNumberUtils.parseNumber(rankBean.getContribution()), 1, false); // 送出的礼物总价值
        holder.f.setText("\u8d21\u732e  " + giftValue);

        // Places one to three get their own medal, crown and border colour. Lower places get a
        // yellow border and a text label instead, for example position 3 is shown as "No.4".
        if (position == 0) {//第一名
            holder.h.setBackgroundResource(R.drawable.icon_rank_first);
            holder.j.setImageResource(R.drawable.icon_crown1);
            RoundingParams followParams = RoundingParams.asCircle();
            followParams.setBorder(context.getResources().getColor(R.color.bg_color_crown1),
                    UIUtils.dip2px(context, 1.5f));
            holder.b.getHierarchy().setRoundingParams(followParams);
            holder.c.getHierarchy().setRoundingParams(followParams);
        } else if (position == 1) {//第二名
            holder.h.setBackgroundResource(R.drawable.icon_rank_second);
            holder.j.setImageResource(R.drawable.icon_crown2);
            RoundingParams followParams = RoundingParams.asCircle();
            followParams.setBorder(context.getResources().getColor(R.color.bg_color_crown2), UIUtils.dip2px(context, 1.5f));
            holder.b.getHierarchy().setRoundingParams(followParams);
            holder.c.getHierarchy().setRoundingParams(followParams);
        } else if (position == 2) {//第三名
            holder.h.setBackgroundResource(R.drawable.icon_rank_third);
            holder.j.setImageResource(R.drawable.icon_crown3);
            RoundingParams followParams = RoundingParams.asCircle();
            followParams.setBorder(context.getResources().getColor(R.color.bg_color_crown3), UIUtils.dip2px(context, 1.5f));
            holder.b.getHierarchy().setRoundingParams(followParams);
            holder.c.getHierarchy().setRoundingParams(followParams);
        } else {
            holder.e.setText("No." + String.valueOf(position + 1));
            RoundingParams followParams = RoundingParams.asCircle();
            followParams.setBorder(context.getResources().getColor(R.color.yellow_color), UIUtils.dip2px(context, 1.5f));
            holder.b.getHierarchy().setRoundingParams(followParams);
            holder.c.getHierarchy().setRoundingParams(followParams);
        }
        // The top three get a 50dp avatar and the rest 35dp. The same params object goes to
        // styleNobleItem, which reduces it by 1.5dp and applies it to the cover, for example 50dp
        // becomes about 48.5dp.
        if (position == 0 || position == 1 || position == 2) {
            ViewGroup.LayoutParams avatarParams = holder.b.getLayoutParams();
            avatarParams.width = DYDensityUtils.dip2px(50f);
            avatarParams.height = DYDensityUtils.dip2px(50f);
            holder.b.setLayoutParams(avatarParams);
            holder.j.setVisibility(View.VISIBLE);
            holder.h.setVisibility(View.VISIBLE);
            holder.e.setVisibility(View.GONE);
            styleNobleItem(holder, rankBean, avatarParams);
        } else {
            ViewGroup.LayoutParams avatarParams = holder.b.getLayoutParams();
            avatarParams.width = DYDensityUtils.dip2px(35f);
            avatarParams.height = DYDensityUtils.dip2px(35f);
            holder.b.setLayoutParams(avatarParams);
            holder.j.setVisibility(View.GONE);
            holder.h.setVisibility(View.GONE);
            holder.e.setVisibility(View.VISIBLE);
            styleNobleItem(holder, rankBean, avatarParams);
        }

        // "1" shows the up icon and "-1" the down icon; any other value, including null, shows the
        // level icon.
        if (TextUtils.equals("1", rankBean.getTrend())) {
            holder.i.setImageResource(R.drawable.up_icon);
        } else if ("-1".equals(rankBean.getTrend())) {
            holder.i.setImageResource(R.drawable.down_icon);
        } else {
            holder.i.setImageResource(R.drawable.balance_icon);
        }

        return view;
    }

    /**
     * Sets cover, marker, name-area and noble-icon state for one row. The params it receives are
     * changed in place before being given to the cover.
     */
    void styleNobleItem(ViewHolder holder, RankBean rankBean, ViewGroup.LayoutParams params) {
        params.height -= DYDensityUtils.dip2px(1.5f);
        params.width -= DYDensityUtils.dip2px(1.5f);
        // Invisible rows get a purple name, a visible cover and marker, and a selected name area.
        // The cover's activated state ends false in both branches below, so only the name area
        // keeps the value chosen from whiteText.
        if (TextUtils.equals(rankBean.getInvisible(), ENCRYPTED_TYPE)) {
            holder.d.setTextColor(Color.parseColor("#ab62ff"));
            holder.c.setVisibility(View.VISIBLE);
            holder.l.setVisibility(View.VISIBLE);
            holder.c.setLayoutParams(params);
            holder.m.setSelected(true);
            if (whiteText) {
                holder.c.setActivated(true);
                holder.m.setActivated(true);
            } else {
                holder.c.setActivated(false);
                holder.m.setActivated(false);
            }
            // Without encrypted info the level icon stays and the cover is unselected; with it the
            // level icon is hidden and the cover is selected.
            if (TextUtils.isEmpty(rankBean.getEncryptedInfo())) {
                holder.g.setVisibility(View.VISIBLE);
                holder.c.setSelected(false);
                holder.c.setActivated(false);
            } else {
                holder.g.setVisibility(View.GONE);
                holder.c.setSelected(true);
                holder.c.setActivated(false);
            }
        } else {
            // Ordinary rows hide the cover and marker and clear the name-area states that a
            // recycled invisible row may have left.
            holder.c.setVisibility(View.GONE);
            holder.m.setSelected(false);
            holder.m.setActivated(false);
            holder.l.setVisibility(View.GONE);
            holder.g.setVisibility(View.VISIBLE);
        }
        // A noble level that is empty or "0", or one with no known symbol, hides the icon;
        // otherwise the symbol's third picture is loaded.
        if (!TextUtils.isEmpty(rankBean.getNobleLevel()) && !TextUtils.equals(rankBean.getNobleLevel(), "0")) {
            NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getNobleSymbol(rankBean.getNobleLevel());
            if (nobleSymbolBean != null) {
                holder.k.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(holder.k, nobleSymbolBean.getSymbolPic3());
            } else {
                holder.k.setVisibility(View.GONE);
            }
        } else {
            holder.k.setVisibility(View.GONE);
        }
        // Runs last, so it overrides the cover states set above for invisible rows.
        if (showDecoded) {
            holder.c.setActivated(false);
            holder.c.setSelected(false);

        }
    }

    /**
     * Returns null for an empty string; getView only calls it after checking that the decoded
     * string is non-empty.
     */
    private RankBean decodeBean(String json) {
        if (!TextUtils.isEmpty(json)) {
            return MessagePack.parseRank(json);
        } else {
            return null;
        }


    }

    /**
     * One holder is created per inflated row and kept in the view's tag.
     */
    public static class ViewHolder {
        // 整个列表项
        LinearLayout a;
        // 用户头像
        CustomImageView b;
        // 贵族头像
        CustomImageView c;
        // 用户昵称
        TextView d;
        // 排名
        TextView e;
        // 贡献值
        TextView f;
        // 用户等级图标
        ImageView g;
        // 排名图标
        ImageView h;
        // 上升/下降/持平图标
        ImageView i;
        // 头像下面的皇冠
        ImageView j;
        //贵族等级图标
        ImageView k;
        // 贵族隐身
        ImageView l;
        // 昵称区域
        LinearLayout m;
    }
}
