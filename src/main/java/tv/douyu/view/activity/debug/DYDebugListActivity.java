/*
 * Shows the debug list layout and binds four location and Wi-Fi open and close buttons to one
 * onClick method marked for API 23, whose body is empty.
 */
package tv.douyu.view.activity.debug;

import air.tv.douyu.comics.R;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import tv.douyu.base.DYSoraActivity;

public class DYDebugListActivity extends DYSoraActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_list);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @OnClick ({R.id.loc_open,R.id.loc_close,R.id.wifi_open,R.id.wifi_close})
    public void onClick(View view){
    }
}
