/*
 * Inflates a ticket tip layout into this widget and forwards taps on its buy button to a
 * UIEventListener, as an event keyed by the tapped view's id. Every constructor calls initView, so
 * the child views are bound as soon as the widget is created.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UITicketTipWidget extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private static final String TAG = "UITicketWidget";

    private UIEventListener listener;

    private RelativeLayout ticketLayout;

    private TextView tipContentText;

    private TextView buyTicketButton;

    public UITicketTipWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UITicketTipWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UITicketTipWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Inflating with this as the root attaches the layout's children to this widget, so the
     * findViewById lookups below only succeed after the inflate.
     */
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ticket_tip_widget, this);

        ticketLayout = (RelativeLayout) findViewById(R.id.lticket);
        tipContentText = (TextView) findViewById(R.id.ltipContent);
        buyTicketButton = (TextView) findViewById(R.id.land_buyTicket);
        buyTicketButton.setOnClickListener(this);


    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before setListener is called are dropped, and the other three arguments
        // are always null, 0 and 0.
        if (listener != null)
            listener.onEvent(v.getId(), null, 0, 0);
    }
}
