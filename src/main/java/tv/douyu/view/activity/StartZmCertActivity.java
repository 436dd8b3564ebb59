package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.base.DYSoraActivity;

/**
 * The start of the Zhima credit identity certification: a tap goes on to the input of name and
 * ID number (CertificationInputActivity), which closes this screen when the certification
 * succeeds. When started for a result, the result is RESULT_OK once the user went on.
 */
public class StartZmCertActivity extends DYSoraActivity implements View.OnClickListener {

    public static void show(Context context) {
        Intent intent = new Intent(context, StartZmCertActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void show(Context context, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(context, StartZmCertActivity.class), requestCode);
        } else {
            show(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView tip = new TextView(this);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tip.setTextColor(Color.parseColor("#333333"));
        tip.setText("使用芝麻信用进行实名认证");
        content.addView(tip);
        Button start = new Button(this);
        start.setText("开始认证");
        start.setOnClickListener(this);
        content.addView(start);
        setContentView(content);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK);
        startActivity(new Intent(this, CertificationInputActivity.class));
    }
}
