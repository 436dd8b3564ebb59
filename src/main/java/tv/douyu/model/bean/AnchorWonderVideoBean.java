/*
 * Holds one highlight-video entry and turns its raw status and counts into display pieces.
 * getSateText and getIsNewSate split the status codes between them: "2" yields a label, "1" yields
 * the new flag, and every other value yields neither. getVideoCountText joins total and publishNum
 * into one line and colours both numbers orange.
 */
package tv.douyu.model.bean;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AnchorWonderVideoBean implements Serializable {

    @JSONField(name = "show_id")
    private String showId;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "durationFormat")
    private String durationFormat;
    @JSONField(name = "total")
    private String total;
    @JSONField(name = "publishNum")
    private String publishNum;
    @JSONField(name = "status")
    private String status; //0：正常；1:新；2:即将过期

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDurationFormat() {
        return durationFormat;
    }

    public void setDurationFormat(String durationFormat) {
        this.durationFormat = durationFormat;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPublishNum() {
        return publishNum;
    }

    public void setPublishNum(String publishNum) {
        this.publishNum = publishNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Status "1" also falls through to the empty string, because the new state is reported
     * separately by getIsNewSate.
     */
    public String getSateText() {
        if (TextUtils.equals(status, "0")) {
            return "";
        } else if (TextUtils.equals(status, "2")) {
            return "即将过期";
        }
        return "";
    }

    public boolean getIsNewSate() {
        return TextUtils.equals(status, "1");
    }

    /**
     * Builds the text first, then places two spans by position. Example: total "12" and publishNum
     * "3" give "12段高能\t\t3发布"; the first span covers 0 to 2, and indexOf finds "3发布" at 7, so the
     * second covers 7 to 8. Searching for publishNum plus the 发布 suffix, rather than publishNum
     * alone, keeps the match off digits inside total, as with total "13".
     */
    public SpannableStringBuilder getVideoCountText() {
        String s = total + "段高能" + "\t\t" + publishNum + "发布";
        SpannableStringBuilder showNum = new SpannableStringBuilder(s);
        showNum.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7700")),
                0, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        showNum.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7700")),
                s.indexOf(publishNum + "发布"), s.indexOf(publishNum + "发布") + publishNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return showNum;
    }

    @Override
    public String toString() {
        return "AnchorWonderVideoBean{" +
                "showId='" + showId + '\'' +
                ", title='" + title + '\'' +
                ", durationFormat='" + durationFormat + '\'' +
                ", total='" + total + '\'' +
                ", publishNum='" + publishNum + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
