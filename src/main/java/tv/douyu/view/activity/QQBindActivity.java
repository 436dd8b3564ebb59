/*
 * Lets the user bind a QQ number. The entered text is trimmed and checked for being non-empty and
 * for network access, then sent with bindQQ while a blocking progress dialog shows. On success it
 * records an event, caches the number in user preferences under qq, returns RESULT_OK and
 * finishes. On failure it records the server message as JSON and toasts it when present.
 * onComplete dismisses the dialog in both cases, so the dialog must exist from onCreate onward.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;

/**
 * Function:绑定QQ号
 */
public class QQBindActivity extends DYSoraActivity {

    private Button validateButton;
    private EditText qqInput;
    SweetAlertDialog mPDialog;//加载提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_bind);
        initDialog();
        initViews();
    }

    private void initDialog() {

        // The offline check here only warns; the dialog is still created, and submitQQ checks the
        // network again before sending.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
        }
        mPDialog = new SweetAlertDialog(this, 5);
        mPDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        // Not cancellable, so the dialog stays until onComplete dismisses it.
        mPDialog.setCancelable(false);
    }

    private void initViews() {
        setupListeners();
    }

    private void setupListeners() {
        qqInput = (EditText) findViewById(R.id.qq_txt);
        // Tapping the input only records an analytics event and does not change the submitted
        // value.
        qqInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().dot("click_mem_qq_inqq|page_my");
            }
        });
        validateButton = (Button) findViewById(R.id.validate_qq_btn);
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().dot("click_mem_qq_end|page_my");
                submitQQ();
            }
        });
    }

    private void submitQQ() {
        String qq = qqInput.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected here without sending a request.
        if (TextUtils.isEmpty(qq)) {
            ToastUtils.show((CharSequence) "没有输入QQ号");
        } else if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
        } else {
            mPDialog.setTitleText("正在绑定..");
            mPDialog.show();
            APIHelper.getInstance().bindQQ(this, qq, createBindCallback());
        }
    }

    private DefaultStringCallback createBindCallback() {
        return new DefaultStringCallback() {
            @Override
            public void onSuccess(String text) {
                super.onSuccess(text);
                PointManager.getInstance().dot("show_mem_qq_succ|page_my");
                ToastUtils.show((CharSequence) "保存成功");
                //更新缓存
                UserInfoManger.getInstance().putStringPref("qq",
                        qqInput.getText().toString().trim());
                // The cached qq preference above is taken from the input field, trimmed the same
                // way as in submitQQ.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onComplete() {
                mPDialog.dismiss();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                Map<String, String> params = new HashMap<>();
                // The extra is a one-key JSON object such as {"em":"msg text"}. msg is included
                // even when empty, while the toast below is skipped for an empty or null msg.
                params.put("em", msg);
                PointManager.getInstance().dotWithExtra("show_mem_qq_fail|page_my",
                        JSON.toJSONString(params));
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.show((CharSequence) msg);

            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
