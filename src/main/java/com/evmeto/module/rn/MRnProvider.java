/*
 * Implements IModuleRnProvider and is annotated for the router. It initialises DYReactApplication
 * and opens React screens by name. Most openers pass a module, a screen and optional extras to
 * DYRnActivityHelper. openPersonalInfo and openRealNameVerify instead build the Intent themselves:
 * it targets RNUserInfoActivity and carries a "REACT_BUNDLE" extra whose "screen" key holds a
 * dotted module.screen name and whose "type" key holds the root view type.
 */
package com.evmeto.module.rn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.module.base.provider.IModuleRnProvider;
import com.evmeto.module.rn.activities.RNUserInfoActivity;
import com.evmeto.module.rn.common.DYRnViewType;
import com.evmeto.module.rn.helper.DYRnActivityHelper;
import com.evmeto.module.rn.helper.JsEventHelper;

@Route
public class MRnProvider implements IModuleRnProvider {

    /**
     * Keys placed in the page bundles below: the first carries a boolean, the second an int.
     */
    public static final String IS_FROM_YUBA_KEY = "KEY_IS_FROM_YUBA";
    public static final String FROM_TYPE_KEY = "KEY_FROM_TYPE";

    @Override
    public void init(Application application) {
        // Must run before any DYReactView uses the shared host.
        DYReactApplication.getInstance().init(application);
    }

    @Override
    public void openRnPage(Activity context, String screenName, String props) {
        DYRnActivityHelper.openRnScreen(context,screenName,props);
    }

    @Override
    public boolean handleRequestCode(int requestCode) {
        return  JsEventHelper.handleRequestCode(requestCode);
    }

    @Override
    public void openPersonalInfo(Context context) {
        Bundle reactBundle = new Bundle();

        Intent intent = new Intent(context,RNUserInfoActivity.class);
        // If an RNUserInfoActivity is already in the task, the activities above it are closed
        // instead of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Module and screen are joined with a dot in a single string.
        reactBundle.putString("screen", "DYRNPersonalCenter.PersonalInfo");
        reactBundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        intent.putExtra("REACT_BUNDLE", reactBundle);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and only
        // an Activity caller can apply the slide transition.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.side_right_in, R.anim.side_left_out);
        }
    }

    @Override
    public void openLocation(Context context, boolean isYuba) {
        Bundle bundle = new Bundle();
        // The flag travels under IS_FROM_YUBA_KEY in the page bundle.
        bundle.putBoolean(IS_FROM_YUBA_KEY, isYuba);
        DYRnActivityHelper.openRnPage(context, "DYRNPersonalCenter", "Location", bundle);
    }

    @Override
    public void openLocationForResult(Activity context, int requestCode) {
        // Unlike openLocation, no bundle is passed, so the yuba flag is absent.
        DYRnActivityHelper.openRnPageForResult(context, requestCode, "DYRNPersonalCenter", "Location");
    }

    @Override
    public void openUserSignature(Context context, String signatureTxt, boolean isFromYuba) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_YUBA_KEY, isFromYuba);
        // The current text is sent under "signature" alongside the yuba flag.
        bundle.putString("signature", signatureTxt);
        DYRnActivityHelper.openRnPage(context, "DYRNPersonalCenter", "UserSignature", bundle);
    }

    @Override
    public void openBindEmail(Context context) {
        DYRnActivityHelper.openRnPage(context, "DYRNPersonalCenter", "BindEmail");
    }

    @Override
    public void openRealNameVerify(Context context, int flag, int fromtype) {
        Bundle reactBundle = new Bundle();
        // fromtype travels in the same bundle as the screen keys.
        reactBundle.putInt(FROM_TYPE_KEY, fromtype);

        Intent intent = new Intent(context,RNUserInfoActivity.class);
        reactBundle.putString("screen", "DYRNPersonalCenter.RealNameVerify");
        reactBundle.putInt("type", DYRnViewType.REACT_ROOT.getType());
        intent.putExtra("REACT_BUNDLE", reactBundle);
        // 0 means no extra flags; any other value is added as given. For example, passing
        // FLAG_ACTIVITY_CLEAR_TOP gives the same reuse behaviour as openPersonalInfo.
        if(flag != 0){
            intent.addFlags(flag);
        }

        // Same rule as above: NEW_TASK for a non-Activity context, and the slide transition only
        // from an Activity.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.side_right_in,R.anim.side_left_out);
        }

    }

    @Override
    public void openNickNameModify(Context context) {
        DYRnActivityHelper.openRnPage(context, "DYRNPersonalCenter", "NickNameModify");
    }

}
