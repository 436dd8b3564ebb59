/*
 * Lists a room's stream lines so the user can switch between them. Each constructor inflates the
 * layout and finds the line list and the info text. initShow builds a LineListAdapter from the
 * room's line beans and payment mode, hands it the current listener, then sets the list width.
 * setOnLineChangeListener must be called before initShow, because the adapter receives the
 * listener value when it is built.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.live.liveuser.beans.LineBean;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;

import java.util.List;

import tv.douyu.control.adapter.LineListAdapter;

public class UILineChangeWidget  extends FrameLayout{

    private Context context;
    private View contentView;

    private ListView lineListView;
    private TextView infoText;

    private boolean isVertical;

    private UIEventListener eventListener;

    public UILineChangeWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UILineChangeWidget(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UILineChangeWidget(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }


    private void initViews(){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_line_widget, this);
        contentView = this;
        lineListView = (ListView) contentView.findViewById(R.id.line_list);
        infoText = (TextView) contentView.findViewById(R.id.text_info);
    }

    /**
     * isVertical picks both the adapter's mode and how the list width is derived.
     */
    public void initShow(boolean isVertical, RoomRtmpInfo roomRtmpInfo){
        this.isVertical = isVertical;
        List<LineBean> lineBeanList = roomRtmpInfo.getLineBeans();
        int paymentMode = roomRtmpInfo.getPaymentMode();
        LineListAdapter lineListAdapter = new LineListAdapter(lineBeanList, this.isVertical, paymentMode, eventListener);
        lineListView.setAdapter(lineListAdapter);
        ViewGroup.LayoutParams params = lineListView.getLayoutParams();
        if(isVertical) {
            //try to measure the width
            View itemView = lineListAdapter.getView(0, null, lineListView);
            if (itemView == null) {
                params.width = 700;
            }else {
                itemView.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
                params.width = itemView.getMeasuredWidth();

            }

        }else{
            // In the other mode the list width matches the unconstrained width of the info text.
            infoText.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
            params.width = infoText.getMeasuredWidth();
        }

        // The params are set back on the view so that the new width takes effect.
        lineListView.setLayoutParams(params);
    }


    public void setOnLineChangeListener(UIEventListener eventListener){
        this.eventListener = eventListener;
    }



}
