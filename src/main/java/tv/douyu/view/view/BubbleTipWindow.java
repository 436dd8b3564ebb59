/*
 * Shows the bubble_tip_window layout as a popup sized to its content's natural width, which closes
 * when that content is tapped. Each dismissal passes false to h() on the application's global
 * varies object.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import tv.douyu.base.SoraApplication;

public class BubbleTipWindow extends PopupWindow {

    private Context context;

    public BubbleTipWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.bubble_tip_window, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });

        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                SoraApplication.getInstance().getGlobalVaries().h().h(false);
            }
        });
        // The width spec is AT_MOST with (1 << 30) - 1, the largest size a MeasureSpec can hold,
        // and height spec 0 is UNSPECIFIED, so the content reports its natural width for setWidth.
        view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), 0);
        setWidth(view.getMeasuredWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
