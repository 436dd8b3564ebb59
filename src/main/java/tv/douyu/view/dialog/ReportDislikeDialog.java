package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

/**
 * "Not interested" feedback on a recommended room: the user picks the anchor
 * (view_report_anchor), the category (view_report_type, named after the room's category) or
 * plain "not interested" (view_report_dislike). The picked view goes to the EventCallBack and the
 * dialog closes.
 */
public class ReportDislikeDialog extends Dialog implements View.OnClickListener {
    private final TextView categoryItem;
    private EventCallBack eventCallBack;

    public ReportDislikeDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        addItem(root, R.id.view_report_anchor, "不想看该主播");
        categoryItem = addItem(root, R.id.view_report_type, context.getString(R.string.report_dislike_type, ""));
        addItem(root, R.id.view_report_dislike, "不感兴趣");
        setContentView(root);
    }

    private TextView addItem(LinearLayout root, int id, String text) {
        TextView item = new TextView(getContext());
        item.setId(id);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setOnClickListener(this);
        int height = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        root.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return item;
    }

    /** Names the category option after the room's second category. */
    public void setCategoryName(String categoryName) {
        categoryItem.setText(getContext().getString(R.string.report_dislike_type, categoryName == null ? "" : categoryName));
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    @Override
    public void onClick(View v) {
        if (eventCallBack != null) {
            eventCallBack.onEvent(v);
        }
        dismiss();
    }

    public interface EventCallBack {
        void onEvent(View view);
    }
}
