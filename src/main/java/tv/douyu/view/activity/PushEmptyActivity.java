/*
 * Rebuilds a push payload from the launching intent's extras, hands it to DYPushManager as a
 * Message, then closes itself. onCreate and onNewIntent both run dealPushMsg, which stores each
 * extra under the key the message JSON expects, for example "screenType" as "ac" and "src" as
 * "vsrc".
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evmeto.push.model.Message;
import com.orhanobut.logger.MasterLog;

import org.json.JSONObject;

import tv.douyu.control.manager.DYPushManager;

public class PushEmptyActivity extends Activity{

    private static final String TAG = "PushEmptyActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealPushMsg();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dealPushMsg();
    }

    private void dealPushMsg(){
        try {
            Intent intent = getIntent();
            if (intent != null){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("msg_type", intent.getStringExtra("msgType"));
                jsonObject.put("ac", intent.getStringExtra("screenType"));
                jsonObject.put("vsrc", intent.getStringExtra("src"));
                jsonObject.put("jump", intent.getStringExtra("jump"));
                jsonObject.put("ticker", intent.getStringExtra("ticker"));
                Message message = new Message(jsonObject.toString());
                DYPushManager.getInstance().handlePushMessage(this,message);
            }
        } catch (Exception e) {
            MasterLog.debug(TAG,"dealPushMsg error:" + e.getMessage());
        }finally {
            // Placed in finally, so the activity closes whether handling succeeded or threw.
            finish();
        }
    }


}
