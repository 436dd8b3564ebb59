/*
 * Shows a bottom-anchored sheet that spans the screen width, hosts a GoodsListLayout and reloads
 * that layout each time the dialog is shown. initWindow fixes the window height once, from the
 * constructor arguments: a preset or 275dp value when fixedHeight is set, otherwise three fifths
 * of the screen height. A room passed to setRoomInfo is handed to the layout on each show, before
 * it loads.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.beans.RoomInfoBean;

import tv.douyu.view.view.GoodsListLayout;

public class GoodsListDialog extends Dialog {

    private GoodsListLayout goodsListLayout;

    /**
     * When true, initWindow keeps a preset nonzero height or falls back to 275dp. When false,
     * height is overwritten with a fraction of the screen height.
     */
    private boolean fixedHeight = false;
    int height = 0;

    RoomInfoBean roomInfo;

    public GoodsListDialog(Context context) {
        super(context);
        initWindow(context);
    }

    public GoodsListDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow(context);
    }


    public GoodsListDialog(Context context, int themeResId, int height) {
        super(context, themeResId);
        initWindow(context);
        this.height = height;
    }

    /**
     * fixedHeight is assigned before initWindow because initWindow reads it to choose the height
     * rule.
     */
    public GoodsListDialog(Context context, int themeResId,boolean fixedHeight) {
        super(context, themeResId);
        this.fixedHeight = fixedHeight;
        initWindow(context);
    }

    /**
     * Both fields are set before initWindow, so with fixedHeight true a caller height such as 400
     * becomes the window height.
     */
    public GoodsListDialog(Context context, int themeResId,boolean fixedHeight, int height) {
        super(context, themeResId);
        this.fixedHeight = fixedHeight;
        this.height = height;
        initWindow(context);
    }

    protected GoodsListDialog(Context context, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow(context);
    }

    public void setRoomInfo(RoomInfoBean roomInfo)
    {
        this.roomInfo = roomInfo;
    }


    private void initWindow(Context context) {
        if(fixedHeight)
        {
            if(height ==0)
                height = DYDensityUtils.dip2px(275);
        }else
        {
            // The multiplication runs first so integer division does not collapse 3 / 5 to zero.
            // For example, a 1920-pixel screen gives 1920 * 3 / 5 = 1152.
            height = DYWindowUtils.getScreenHeight() * 3 / 5;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_list,
                null);
        setContentView(view);
        goodsListLayout=  (GoodsListLayout)view.findViewById(R.id.goods_list_layout);
        // Both outside touches and the back key close the sheet.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.setting_birthday_dialog_anim);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);

        Rect r = new Rect();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);

        wl.height = height;
        wl.width = DYWindowUtils.getScreenWidth();
        window.setAttributes(wl);

        view.findViewById(com.evmeto.bridge.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // roomInfo stays null until setRoomInfo is called. load(true) runs on each show whether or
        // not a room was set.
        if(roomInfo!=null)
        goodsListLayout.setRoomInfo(roomInfo);
        goodsListLayout.load(true);
    }
}
