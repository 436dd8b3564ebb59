package tv.douyu.liveplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The room's place in the weekly face-score ("颜值") rank, opened from the rank badge of a mobile
 * room: "0" means the room is not ranked. A tap closes it.
 */
public class LPFaceScoreRankLDialog extends Dialog {
    private final String rank;

    public LPFaceScoreRankLDialog(Context context, String rank) {
        super(context);
        this.rank = rank == null ? "0" : rank;
        TextView rankView = new TextView(context);
        rankView.setText(this.rank);
        rankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rankView);
        setCanceledOnTouchOutside(true);
    }

    public String getRank() {
        return rank;
    }

    public boolean isRanked() {
        return !"0".equals(rank);
    }
}
