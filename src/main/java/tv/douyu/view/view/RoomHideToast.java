/*
 * Shows a fixed tip image, with nothing else, as a toast centred on the screen.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 自定义Toast, 没有背景样式的图片提示
 */
public class RoomHideToast extends Toast {

    public RoomHideToast(Context context) {
        super(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_room_hide_tip);
        setView(imageView);
        setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * Sets the short duration on each call before showing.
     */
    public void showHideTip() {
        setDuration(Toast.LENGTH_SHORT);
        show();
    }
}
