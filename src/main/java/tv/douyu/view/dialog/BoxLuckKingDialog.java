package tv.douyu.view.dialog;

import android.content.Context;

/**
 * Tells the user that they became the "luck king" of a treasure box and how many fish balls
 * (silver) they got.
 */
public class BoxLuckKingDialog extends SimpleMessageDialog {

    public BoxLuckKingDialog(Context context) {
        super(context);
        setMessage("恭喜你成为人品王！");
    }

    public void setSilver(String silver) {
        setMessage("恭喜你成为人品王！获得 " + (silver == null ? "0" : silver) + " 鱼丸");
    }
}
