/*
 * Shows log lines streamed from a bound LogOnlineService and lets the user start or stop capture,
 * filtered by tag or by grep text, and open an overlay log window. onCreate binds the service;
 * once the connection arrives, a callback appends each new line to mData, the list the adapter
 * displays, and keeps the start button label in step with the service state. Until that connection
 * exists, the start and window buttons only show a wait message. The tag, grep text and chosen
 * mode are saved to shared preferences when capture starts and restored in onCreate.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.utils.DYBitmapUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.service.LogOnlineService;

/**
 * Implements OnCheckedChangeListener to keep the tag and grep radio buttons mutually exclusive.
 */
public class LogOnlineActivity extends DYSoraActivity implements CompoundButton.OnCheckedChangeListener {
    @InjectView(R.id.recycler_logs)
    RecyclerView mRecyclerView;
    @InjectView(R.id.btn_clear)
    Button mBtnClear;

    @InjectView(R.id.btn_start)
    Button mBtnStart;

    @InjectView(R.id.btn_window)
    Button mBtnWindow;

    @InjectView(R.id.ckbox_tag)
    CheckBox mCkboxTagPref;
    @InjectView(R.id.rbtn_tag)
    RadioButton mRbtnTag;

    @InjectView(R.id.rbtn_grep)
    RadioButton mRbtnGrep;

    @InjectView(R.id.edit_log_tag)
    EditText mEditTag;

    @InjectView(R.id.edit_log_grep)
    EditText mEditGrep;


    @InjectView(R.id.btn_to_bottom)
    Button mBtnToBottom;
    /**
     * Log lines in arrival order; mAdapter reads this same list, so every change here must be
     * followed by a notify call on the adapter.
     */
    ArrayList<String> mData;
    LogListAdapter mAdapter;
    /**
     * Null until onServiceConnected runs and again after onDestroy; click handlers check it before
     * use.
     */
    LogOnlineService mLogOnlineService;
    SharedPreferences mSp;

    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the service handing back a LogBinder from its binding.
            LogOnlineService.LogBinder binder = (LogOnlineService.LogBinder) service;
            mLogOnlineService = binder.getService();
            // Syncs the label at once, so it reflects a capture already running when the activity
            // opens.
            updateStartButton();
            mLogOnlineService.setLogActvCallback(new LogOnlineService.LogCallback() {
                @Override
                public void onNewLog(String log) {
                    mData.add(log);
                    // Notifies only the new last position, so existing rows are not rebound for
                    // each line.
                    mAdapter.notifyItemInserted(mData.size() - 1);
                }

                @Override
                public void onLogStart() {
                    updateStartButton();
                }

                @Override
                public void onLogStop() {
                    updateStartButton();
                }
            });

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_online);
        // Registered before the saved mode is restored below, so checking one button also unchecks
        // the other.
        mRbtnTag.setOnCheckedChangeListener(this);
        mRbtnGrep.setOnCheckedChangeListener(this);
        mData = new ArrayList<>();
        mAdapter = new LogListAdapter(this, mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, inserted lines appear without animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
        mSp = SoraApplication.getInstance().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // When nothing was saved, the tag field falls back to "PHP-RESP" and the grep field to
        // empty.
        mEditTag.setText(mSp.getString(PREF_KEY_TAG, "PHP-RESP"));
        mEditGrep.setText(mSp.getString(PREF_KEY_GREP, ""));
        // The saved flag picks the mode: true restores grep, false or absent restores tag.
        if (mSp.getBoolean(PREF_KEY_CHECK_GREP, false)) {
            mRbtnGrep.setChecked(true);
        } else {
            mRbtnTag.setChecked(true);
        }
        // If the rotated icon cannot be built, the error is logged and the button keeps its layout
        // background.
        try {
            mBtnToBottom.setBackground(DYBitmapUtils.getRotatedDrawable(R.drawable.autoscroll, 180.0F));
        } catch (Exception e) {
            MasterLog.warn(e);
        }

        // BIND_AUTO_CREATE creates the service if needed; the connection arrives later through
        // mServiceConn.
        getContext().bindService(new Intent(getContext(), LogOnlineService.class), mServiceConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and clearing the callback happen only if the connection was made; null
        // replaces the callback set in onServiceConnected.
        if (mLogOnlineService != null) {
            getContext().unbindService(mServiceConn);
            mLogOnlineService.setLogActvCallback(null);
            mLogOnlineService = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @OnClick({R.id.btn_tips, R.id.btn_clear, R.id.btn_start, R.id.btn_window, R.id.btn_to_bottom})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tips:
                ToastUtils.showRes(R.string.log_online_tags_tips);
                break;
            case R.id.btn_clear:
                // Clears only the displayed lines; the service's capture state is untouched.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_start:
                if (mLogOnlineService == null) {
                    ToastUtils.showRes(R.string.wait_online_log_service);
                    return;
                }
                // The radio button decides which field supplies the text; text that is empty after
                // trimming is rejected before any state changes.
                boolean isTag = mRbtnTag.isChecked();
                String text = mRbtnTag.isChecked() ? mEditTag.getText().toString().trim() : mEditGrep.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showRes(R.string.text_illegal_params);
                    return;
                }
                if (isTag && mCkboxTagPref.isChecked()) {
                    // With the checkbox ticked, tag "abc" becomes "com.evmeto-abc".
                    text = TAG_PREF + text;
                }
                // The same button toggles: when capture is not running it saves the settings and
                // starts, otherwise it stops.
                if (!mLogOnlineService.isLogStart()) {
                    if (isTag) {
                        // Saves the tag with the prefix removed, so "com.evmeto-abc" is stored as
                        // "abc" and the field shows the user's own text next time.
                        mSp.edit().putString(PREF_KEY_TAG, text.replace(TAG_PREF, "")).apply();
                        mSp.edit().putBoolean(PREF_KEY_CHECK_GREP, false).apply();
                    } else {
                        mSp.edit().putString(PREF_KEY_GREP, text).apply();
                        mSp.edit().putBoolean(PREF_KEY_CHECK_GREP, true).apply();
                    }
                    // The label is set here right away, and set again by updateStartButton when
                    // onLogStart or onLogStop fires.
                    mBtnStart.setText(R.string.log_end);
                    LogOnlineService.startLogService(isTag, text);
                    DYKeyboardUtils.hideKeyboard(this);
                } else {
                    mBtnStart.setText(R.string.log_start);
                    LogOnlineService.stopLogService();
                }
                break;
            case R.id.btn_window:
                if (mLogOnlineService == null) {
                    ToastUtils.showRes(R.string.wait_online_log_service);
                    return;
                }
                boolean start = mLogOnlineService.isLogStart();
                // The overlay window can open only while capture is running.
                if (!start) {
                    ToastUtils.showRes(R.string.please_start_log_service);
                } else {
                    showLogWindow();
                }
                break;
            case R.id.btn_to_bottom:
                // Guards the empty list, where size - 1 would be -1.
                if (mData.size() > 0) {
                    mRecyclerView.scrollToPosition(mData.size() - 1);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reacts only to a button becoming checked; the uncheck this triggers calls back here with
        // isChecked false and stops.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rbtn_tag:
                    mRbtnGrep.setChecked(false);
                    break;
                case R.id.rbtn_grep:
                    mRbtnTag.setChecked(false);
                    break;
            }
        }
    }

    /**
     * Displays a list owned by the caller; it keeps the reference, so the caller's changes appear
     * after a notify call.
     */
    public static class LogListAdapter extends RecyclerView.Adapter<LogListAdapter.LogOnlineHolder> {
        Context context;
        List<String> logs;
        /**
         * Holds a color resource id, not a color value; the default id also marks that no color
         * was set.
         */
        int textColor = com.evmeto.game.R.color.text_color_black;

        public LogListAdapter(Context context, List<String> logs) {
            this.context = context;
            this.logs = logs;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public LogOnlineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item root's layout params are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_log_online, null);
            return new LogOnlineHolder(view);
        }

        @Override
        public void onBindViewHolder(LogOnlineHolder holder, int position) {
            // Only a color set through setTextColor is applied; with the default id the layout's
            // own text color stays.
            if (textColor != com.evmeto.game.R.color.text_color_black) {
                holder.textView.setTextColor(context.getResources().getColor(textColor));
            }
            holder.textView.setText(logs.get(position));
        }


        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if (logs == null) {
                return 0;
            }
            return logs.size();
        }

        class LogOnlineHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public LogOnlineHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_log);
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showLogWindow() {
        MasterLog.info(TAG, "startWindow");
        // From API 23 the overlay needs the draw-over-other-apps permission; without it a dialog
        // offers the system settings screen and no window starts. Below 23 the window starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean b = Settings.canDrawOverlays(SoraApplication.getInstance());
            if (!b) {
                final MyAlertDialog dailog = new MyAlertDialog(getActivity());
                dailog.setMessage((CharSequence) getResources().getString(R.string.please_start_window_permission));
                dailog.setNegativeText(getResources().getString(R.string.i_know));
                dailog.showPositiveButton(getResources().getString(R.string.goto_start_window_permission));
                dailog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                    @Override
                    public void positiveEvent() {
                        // A device without that settings screen throws ActivityNotFoundException,
                        // which is only printed.
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void negativeEvent() {

                    }
                });
                dailog.show();
            } else {
                MasterLog.info(TAG, "has canDrawOverlays");
                LogOnlineService.startLogeWindow();
            }
        } else {
            MasterLog.info(TAG, "< m");
            LogOnlineService.startLogeWindow();
        }
    }

    /**
     * Called only once mLogOnlineService is set, since it reads the service without a null check.
     */
    private void updateStartButton() {
        if (mLogOnlineService.isLogStart()) {
            mBtnStart.setText(R.string.log_end);
        } else {
            mBtnStart.setText(R.string.log_start);
        }
    }

    public static final String TAG = "logOnline";
    /**
     * Prepended to the tag when the checkbox is ticked, and stripped again before the tag is
     * saved.
     */
    public static final String TAG_PREF = "com.evmeto-";
    public static final String SP_FILE_NAME = "dy_devices";
    private static final String PREF_KEY_TAG = "log_online_tag";
    private static final String PREF_KEY_GREP = "log_online_grep";
    private static final String PREF_KEY_CHECK_GREP = "log_online_check_grep";
}
