/*
 * A compound view that pairs an icon with a count badge, inflated from a layout into itself.
 * setSelector stores normal and checked resources for the image, the badge background and the text
 * color, then applies the normal set; setChecked swaps between the two sets. setSelector must run
 * before setChecked, because all six resource fields start at 0. The shorter overloads fill in
 * default badge backgrounds, and the shortest also default text colors.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BadgeImageView extends RelativeLayout{

    private ImageView iconView;
    private TextView badgeView;

    private Context context;

    public BadgeImageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {

        // Inflating with this as root attaches the layout's children directly, so the lookups
        // below find them inside this view.
        LayoutInflater.from(context).inflate(R.layout.view_badge_imageview, this);

        iconView = (ImageView)findViewById(R.id.imageview);
        badgeView = (TextView) findViewById(R.id.badge);
    }

    public void setImageResource(int resId) {
        // findViewById yields null when a layout lacks the id, so each setter skips missing parts.
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    public void showBadge(int gameNum) {
        if (badgeView != null) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText("" + gameNum);
        }
    }

    /**
     * 显示当条数超过最大条数时显示 Max+
     */
    public void showBadge(int gameNum, int maxNum) {
        if (badgeView != null) {
            badgeView.setVisibility(View.VISIBLE);
            // With max 99: 5 shows "5", 99 shows "99+" because equality counts as over, and 150
            // shows "99+".
            badgeView.setText(gameNum < maxNum ? "" + gameNum : maxNum + "+");
        }
    }

    public void hideBadge() {
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
        }
    }

    public void setSelector(int d_img, int h_img, int d_bg, int h_bg, int d_tc, int h_tc) {

        this.normalImageRes = d_img;
        this.checkedImageRes = h_img;
        this.normalBackgroundRes = d_bg;
        this.checkedBackgroundRes = h_bg;
        this.normalTextColorRes = d_tc;
        this.checkedTextColorRes = h_tc;

        if (iconView != null) {
            iconView.setImageResource(normalImageRes);
        }

        if (badgeView != null) {
            badgeView.setBackgroundResource(normalBackgroundRes);
            // The text color arguments are color resource ids resolved through getColor, not raw
            // color ints.
            badgeView.setTextColor(context.getResources().getColor(d_tc));
        }
    }

    public void setSelector(int d_img, int h_img,  int d_tc, int h_tc) {
        // Keeps the caller's icons and text colors and uses default normal and checked badge
        // backgrounds.
        setSelector(d_img,h_img,R.drawable.shape_bg_gray_corner_11,R.drawable.shape_bg_orange_corner_11,d_tc,h_tc);
    }

    public void setSelector(int d_img, int h_img) {
        setSelector(d_img,h_img,R.drawable.shape_bg_gray_corner_11,R.drawable.shape_bg_orange_corner_11, com.evmeto.scan.R.color.white,com.evmeto.scan.R.color.white);
    }
    /**
     * Resource ids filled by setSelector; 0 until then.
     */
    private int normalImageRes;
    private int checkedImageRes;
    private int normalBackgroundRes;
    private int checkedBackgroundRes;
    private int normalTextColorRes;
    private int checkedTextColorRes;

    /**
     * Reads only the stored fields, so a later setSelector changes what both states show.
     */
    public void setChecked(boolean isChecked) {

        if (isChecked) {

            if (iconView != null) {
                iconView.setImageResource(checkedImageRes);
            }

            if (badgeView != null) {
                badgeView.setBackgroundResource(checkedBackgroundRes);
                badgeView.setTextColor(context.getResources().getColor(checkedTextColorRes));
            }

        } else {

            if (iconView != null) {
                iconView.setImageResource(normalImageRes);
            }

            if (badgeView != null) {
                badgeView.setBackgroundResource(normalBackgroundRes);
                badgeView.setTextColor(context.getResources().getColor(normalTextColorRes));
            }

        }
    }

    public ImageView getIconImageView() {
        return iconView;
    }
}
