package tv.douyu.business.yearaward.hegemony.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import air.tv.douyu.comics.R;

/**
 * Tells the anchor how the day's hegemony PK ended: 1 won (with the anchor's nickname), 2 lost,
 * 3 drawn.
 */
public class HegemonyPkResultDialog extends Dialog {

    public static final int RESULT_WIN = 1;
    public static final int RESULT_LOSE = 2;
    public static final int RESULT_DRAW = 3;

    private final int result;
    private final TextView resultText;
    private String anchorNickname = "";

    public HegemonyPkResultDialog(Context context, int result) {
        super(context, R.style.MyDialogStyle);
        this.result = result;
        resultText = new TextView(context);
        resultText.setGravity(Gravity.CENTER);
        setContentView(resultText);
        setCanceledOnTouchOutside(true);
        updateText();
    }

    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname == null ? "" : anchorNickname;
        updateText();
    }

    private void updateText() {
        switch (result) {
            case RESULT_WIN:
                resultText.setText("恭喜" + anchorNickname + "在今日争霸PK中获胜");
                break;
            case RESULT_LOSE:
                resultText.setText("很遗憾，今日争霸PK失败");
                break;
            default:
                resultText.setText("今日争霸PK平局");
                break;
        }
    }
}
