/*
 * Lists combo gifts from one sender, filling each row with a highlighted title, a note, the
 * remaining count and a start-to-end time range. getView reuses rows through a tagged holder.
 * buildTipText then formats the title from a string resource with the sender name, combo count and
 * gift name, and colors parts of it. Times from the beans are in seconds and are multiplied by
 * 1000 into milliseconds before formatting.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.gamecenter.adapter.base.BaseListAdapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import java.util.List;

import tv.douyu.model.bean.ComboGiftBean;

public class ComboGiftInfoAdapter extends BaseListAdapter<ComboGiftBean> {

    private Context context;
    private List<ComboGiftBean> gifts;
    private String senderName;

    /**
     * The list is passed to the base class and also kept here, since getCount and getView read
     * this field.
     */
    public ComboGiftInfoAdapter(Context context, List<ComboGiftBean> gifts, String senderName) {
        super(gifts);
        this.context=context;
        this.gifts=gifts;
        this.senderName=senderName;
    }

    @Override
    public int getCount() {
        return gifts==null?0:gifts.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComboGiftBean gift=gifts.get(position);
        ViewHolder holder;
        if(convertView==null){
            //解析转换item布局文件
            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_combo_gift_info,null);
            //创建ViewHolder对象，封装所有的视图
            holder=new ViewHolder();
            //存储视图对象到holder中
            holder.titleView=(TextView) convertView.findViewById(R.id.combo_gift_info_title);
            holder.tipView=(TextView) convertView.findViewById(R.id.combo_gift_info_tip);
            holder.numView=(TextView) convertView.findViewById(R.id.combo_gift_info_num);
            holder.timeView=(TextView) convertView.findViewById(R.id.combo_gift_info_time);
            //将封装好的holder对象存储到convertView对象
            convertView.setTag(holder);
        }else{
            //如果转换视图可用，直接获取视图的holder对象(省略解析convertView获取视图的逻辑)
            holder=(ViewHolder) convertView.getTag();
        }
        // Converts seconds to milliseconds; the long literal makes the multiplication run in long,
        // e.g. 1500000000 becomes 1500000000000.
        long start=gift.getStartTime()*1000L;
        long end=gift.getEndTime()*1000L;
        holder.titleView.setText(buildTipText(gift,this.senderName));
        holder.tipView.setText(gift.getNote());
        holder.numView.setText(gift.getRemainSum());
        // The time text has four cases. A zero start leaves it empty, and a zero end appends the
        // forever string. An end on the same day as the start shows only the start; otherwise it
        // shows start - end.
        String time="";
        if(start!=0){
            time+=DYDateUtils.formatTime(start);
            if(end==0){
                time+=" - "+context.getString(R.string.combo_gift_time_forever);
            }else{
                if(!DYDateUtils.isSameDay(start,end)){
                    time+=" - "+DYDateUtils.formatTime(end);
                }
            }
        }
        holder.timeView.setText(time);
        return convertView;
    }


    private CharSequence buildTipText(ComboGiftBean gift,String senderName){
        CharSequence tipText="";
        int comboStart=0;
        int comboEnd=0;
        int nameStart=0;
        int nameEnd=0;
        // With no gift or an empty sender name, the title is empty text.
        if(gift!=null&&!TextUtils.isEmpty(senderName)) {
            String tip = String.format(context.getString(R.string.combo_gift_detail_tip), senderName, gift.getComboNum(), gift.getName());
            String comboNum = String.valueOf(gift.getComboNum());
            // The number highlight begins one character before the combo number. If the number
            // sits at index 0, both ends stay 0 and no span is set, since only starts above 0 are
            // colored.
            comboStart = tip.indexOf(comboNum) == 0 ? 0 : tip.indexOf(comboNum) - 1;
            comboEnd = tip.indexOf(comboNum) == 0 ? 0 : (tip.indexOf(comboNum) + comboNum.length());
            // The name highlight runs from the gift name's first occurrence to the end of the
            // whole tip string, e.g. a 20-character tip with the name at index 14 colors
            // characters 14 to 20.
            nameStart = tip.indexOf(gift.getName()) == 0 ? 0 : tip.indexOf(gift.getName());
            nameEnd = tip.indexOf(gift.getName()) == 0 ? 0 : tip.length();

            SpannableString spannableString = new SpannableString(tip);
            if (comboStart > 0) {
                //设置数字高亮
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09)), comboStart, comboEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (nameStart > 0) {
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09)), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tipText = spannableString;
        }else{
            tipText="";
        }
        return tipText;
    }

    public void setGifts(List<ComboGiftBean> gifts){
        this.gifts=gifts;
    }

    class ViewHolder{
        public TextView titleView;
        public TextView tipView;
        public TextView numView;
        public TextView timeView;
    }
}
