/*
 * Shows up to three prop bag items on a card with a close button, plus a hint line when the list
 * holds more. initView sets the content and finds the views. onCreate then strips the decor
 * padding and sizes the window to the full screen width when width is less than height, and half
 * the width otherwise. showPropBags appends one inflated row per item into the container. Each row
 * starts with a placeholder icon, and ImageLoader is asked to load the item's icon.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYWindowUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.PropBagBean;
import tv.douyu.view.view.CustomImageView;

public class PropBagCardDialog extends Dialog {

    private ImageView closeButton;
    private ImageView propImage;
    private LinearLayout container;
    private TextView hintText;

    private static final String hintMessage = "更多奖品，请在道具面板查看";

    public PropBagCardDialog(Context context) {
        this(context, R.style.error_dialog);
        initView();
    }

    public PropBagCardDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the decor padding, the width set below is the card's visible width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // full width in portrait, half width in landscape
        int width = DYWindowUtils.getScreenWidth() < DYWindowUtils.getScreenHeight()
                ? DYWindowUtils.getScreenWidth() : DYWindowUtils.getScreenWidth() / 2;
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        Window window = getWindow();
        window.setContentView(R.layout.dialog_prop_bag_card);
        closeButton = (ImageView) window.findViewById(com.evmeto.game.R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        propImage = (ImageView) window.findViewById(R.id.prop_img);

        container = (LinearLayout) window.findViewById(com.evmeto.bridge.R.id.container);

        hintText = (TextView) window.findViewById(R.id.hint_text);

        // Back presses and outside touches both close the card.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Rows are appended, not replaced, so each call adds to the rows already shown. For a list of
     * five, rows are built for the first three and the hint is shown; an empty list adds nothing.
     */
    public void showPropBags(List<PropBagBean> list) {
        int count = 0;
        for (PropBagBean bean : list) {
            count++;
            View view = View.inflate(getContext(), R.layout.view_prop_bag_item, null);
            CustomImageView imageView = (CustomImageView) view.findViewById(R.id.prop_icon);
            TextView textView = (TextView) view.findViewById(R.id.prop_name);
            TextView count_text = (TextView) view.findViewById(R.id.prop_count);
            // The placeholder drawable is shown until the loader supplies the icon.
            imageView.setImageResource(R.drawable.no_gift);
            ImageLoader.getInstance().loadImage(imageView, bean.getIcon());
            textView.setText(bean.getPropName());
            count_text.setText("X " + bean.getPropCount());
            container.addView(view);
            // The counter is raised before this check, so the loop stops right after the third
            // row.
            if (count >= 3) break;
        }
        // The hint is only ever made visible here; nothing hides it again.
        if (list.size() > 3) {
            hintText.setVisibility(View.VISIBLE);
        }
    }
}
