/*
 * Shows a short-lived bottom banner announcing a level gain or loss, with the level icon and
 * colored title and content lines. showLevelUp and showLevelDown each fill the views, restart a
 * java.util.Timer and show the dialog if hidden. The timer closes the banner about three seconds
 * later. Inside the three player activities the text names the given user; elsewhere it addresses
 * the reader. The close button, the timer's last run and the dismiss listener all stop the timer.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;

import douyu.domain.extension.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.CustomImageView;

public class LPAuthorLevelChangeDialog extends Dialog {

    private CustomImageView levelImage;
    private TextView titleView;
    private TextView contentView;
    private ImageButton closeButton;

    /**
     * Kept from the constructor. isPlayerActivity checks its class to choose the wording.
     */
    private Context context;

    private Timer timer;
    private AuthorTimerTask timerTask;

    /**
     * Counts timer runs starting from 1. stopTimer resets it so each announcement gets a full
     * countdown.
     */
    private int tickCount = 1;

    public LPAuthorLevelChangeDialog(Context context) {
        super(context, R.style.MyDialogVipInfoStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_author_level_change_view, null);
        setContentView(view);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.x = 0;
        // With BOTTOM gravity, y is an upward offset, which lifts the banner 70dp above the bottom
        // edge.
        params.y = DYDensityUtils.dip2px(70);
        win.setAttributes(params);

        levelImage = (CustomImageView) view.findViewById(R.id.civ_anthor_level);
        titleView = (TextView) view.findViewById(com.evmeto.bridge.R.id.tv_title);
        contentView = (TextView) view.findViewById(com.evmeto.game.R.id.tv_content);
        closeButton = (ImageButton) view.findViewById(R.id.ib_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // Covers dismissals that skip the close button, such as the back key or the timer, so the
        // timer is cancelled on each dismissal.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopTimer();
            }
        });
    }

    public void showLevelUp(UpbcBean bean,String name) {


        String url = AnthorLevelManager.getInstance().getIconUrl(bean.getLev());
        ImageLoader.getInstance().loadImage(levelImage, url);

        SpannableStringBuilder title = new SpannableStringBuilder();
        SpannableStringBuilder content = new SpannableStringBuilder();



        if (isPlayerActivity()) {
            appendColoredText(title, "恭喜 " + name, context.getResources().getColor(R.color.fc_02));
            appendColoredText(content, "主播等级达到", context.getResources().getColor(R.color.fc_03));
            appendColoredText(content, bean.getLev() + "级", context.getResources().getColor(R.color.fc_11));
        } else {
            appendColoredText(title, "恭喜您的等级达到", context.getResources().getColor(R.color.fc_02));
            appendColoredText(title, bean.getLev() + "级", context.getResources().getColor(R.color.fc_11));
            appendColoredText(content, "继续挑战新的保级任务吧", context.getResources().getColor(R.color.fc_03));
        }

        titleView.setText(title);
        contentView.setText(content);

        // Each announcement restarts the countdown, so a second one inside three seconds stays up
        // for its full time.
        startTimer();

        if (!isShowing()) {
            show();
        }

    }

    public void showLevelDown(DgbcBean bean,String name) {

        String url = AnthorLevelManager.getInstance().getIconUrl(bean.getLlev());
        ImageLoader.getInstance().loadImage(levelImage, url);
        // ddct is parsed as a long and integer-divided by 100, so "12345" displays as 123.
        long ddct = DYNumberUtils.parseLong(bean.getDdct()) / 100;

        SpannableStringBuilder title = new SpannableStringBuilder();
        SpannableStringBuilder content = new SpannableStringBuilder();

        if (isPlayerActivity()) {
            appendColoredText(title, "很遗憾 " + name, context.getResources().getColor(R.color.fc_02));
            appendColoredText(content, bean.getLlev() + "级 ", context.getResources().getColor(R.color.fc_11));
            appendColoredText(content, "保级失败，扣除", context.getResources().getColor(R.color.fc_03));
            appendColoredText(content, "" + ddct, context.getResources().getColor(R.color.fc_11));
            appendColoredText(content, "经验值", context.getResources().getColor(R.color.fc_03));
        } else {
            appendColoredText(title, "很遗憾，您 ", context.getResources().getColor(R.color.fc_02));
            appendColoredText(title, bean.getLlev() + "级", context.getResources().getColor(R.color.fc_11));
            appendColoredText(title, " 保级失败", context.getResources().getColor(R.color.fc_02));
            appendColoredText(content, "扣除", context.getResources().getColor(R.color.fc_03));
            appendColoredText(content, "" + ddct, context.getResources().getColor(R.color.fc_11));
            appendColoredText(content, "经验值", context.getResources().getColor(R.color.fc_03));
        }

        titleView.setText(title);
        contentView.setText(content);
        startTimer();

        if (!isShowing()) {
            show();
        }
    }


    private void stopTimer()
    {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        tickCount = 1;
    }

    private void startTimer() {
        // Cancelling first keeps two timers from running when announcements arrive back to back.
        stopTimer();
        timer = new Timer();
        timerTask = new AuthorTimerTask();
        // First run after one second, then once every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    private class AuthorTimerTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer thread. tickCount goes from 1 to 2, 3 and 4 on the first
            // three runs, so the banner closes about three seconds after startTimer.
            tickCount++;
            if (tickCount >= 4) {
                stopTimer();
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }


    /**
     * Appends the text and colors only the part just added. With "abc" already present, appending
     * "de" gets a span over offsets 3 to 5. Empty or null text is skipped, so no zero-length span
     * is made.
     */
    private void appendColoredText(SpannableStringBuilder builder, String text, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        builder.append(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        builder.setSpan(span, builder.length() - text.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * True only for the three player screens. Any other context gets the second-person wording.
     */
    private boolean isPlayerActivity() {
        return context instanceof PlayerActivity ||
                context instanceof MobilePlayerActivity ||
                context instanceof AudioPlayerActivity;
    }
}
