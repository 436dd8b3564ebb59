/*
 * Builds a two-line vertical text overlay by inflating a layout into this LinearLayout and keeping
 * its date and room-id TextViews, which callers then fill, size, show or hide independently
 * through the setters.
 */
package tv.douyu.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FakeWaterMarkView extends LinearLayout {

    private TextView dateView;

    private TextView roomIdView;

    public FakeWaterMarkView(Context context) {
        this(context, null);
    }

    public FakeWaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeWaterMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    /**
     * Every constructor ends here, so both TextView fields are set before any setter can run; a
     * layout lacking either id would leave that field null and its setters would throw.
     */
    private void initViews() {
        setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_fake_water_mark_txtview, this);

        dateView = (TextView) findViewById(R.id.water_mark_date);
        roomIdView = (TextView) findViewById(R.id.water_mark_roomId);
    }

    public void setDate(String date) {
        dateView.setText(date);
    }

    public void setRoomId(String roomId) {
        // The room id is substituted into a localized format string resource, so that resource's
        // placeholder decides where the id appears.
        roomIdView.setText(String.format(getContext().getString(R.string.txt_watermark_roomid), roomId));
    }

    public void setTextSize(float textSize) {
        dateView.setTextSize(textSize);
        roomIdView.setTextSize(textSize);
    }

    public void displayRoomId(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden line also gives up its space in the vertical
        // stack.
        roomIdView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void displayDate(boolean isShow) {
        dateView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
