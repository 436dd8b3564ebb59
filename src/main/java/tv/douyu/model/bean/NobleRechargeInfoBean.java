/*
 * Describes one entry read by fastjson, with level, price, rank, buy type and a remand-gold amount
 * and time, all kept as Strings. Instances sort by rank with the highest first through compareTo,
 * isRenew reads buyType, and getRemandGoldTime formats its value for display using the
 * application's string resources, so it needs SoraApplication's instance to exist when called.
 */
package tv.douyu.model.bean;

import air.tv.douyu.comics.R;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;

public class NobleRechargeInfoBean implements Serializable, Comparable<NobleRechargeInfoBean> {

    @JSONField(name = "level")
    private String level;

    @JSONField(name = "amount")
    private String price;

    @JSONField(name = "remand_gold_time")
    private String remandGoldTime;

    @JSONField(name = "symbol")
    private String nobleIconUrl;

    @JSONField(name = "noble_name")
    private String nobleName;

    @JSONField(name = "buy_type")
    private String buyType;

    @JSONField(name = "rank")
    private String rank;

    /**
     * Kept as a String under the remand_gold key; no arithmetic is done on it in this class.
     */
    @JSONField(name = "remand_gold")
    private String remindGold; //下次抵价价格


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemindGold() {
        return remindGold;
    }

    public void setRemindGold(String remindGold) {
        this.remindGold = remindGold;
    }


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNobleName() {
        return nobleName;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }

    public String getNobleIconUrl() {
        return nobleIconUrl;
    }

    public void setNobleIconUrl(String nobleIconUrl) {
        this.nobleIconUrl = nobleIconUrl;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * True only when buyType is exactly "2"; null or any other value gives false.
     */
    public boolean isRenew() {
        return TextUtils.equals(buyType, "2");
    }

    /**
     * Returns display text, not the stored value. Empty or "0" gives the localised
     * immediately_arrive string, and anything else goes through DYDateUtils.format with pattern
     * yyyy-MM-dd. Copying through this getter into setRemandGoldTime therefore changes the value.
     */
    public String getRemandGoldTime() {
        return (TextUtils.isEmpty(remandGoldTime)||TextUtils.equals(remandGoldTime,"0"))? SoraApplication.getInstance().getString(R.string.immediately_arrive) : DYDateUtils.format(remandGoldTime,"yyyy-MM-dd");
    }

    public void setRemandGoldTime(String remandGoldTime) {
        this.remandGoldTime = remandGoldTime;
    }

    /**
     * Orders by rank descending: ranks "5" and "3" parse to 5 and 3, and 5 > 3 returns -1, so the
     * rank-5 entry sorts first. Ranks that parse to the same int compare equal, so a stable sort
     * such as Collections.sort keeps their input order. Passing null as another throws
     * NullPointerException.
     */
    @Override
    public int compareTo(NobleRechargeInfoBean another) {

        int rank1 = DYNumberUtils.parseInt(rank);
        int rank2 = DYNumberUtils.parseInt(another.getRank());

        return rank1 > rank2 ? -1 : (rank1 == rank2 ? 0 : 1);
    }
}
