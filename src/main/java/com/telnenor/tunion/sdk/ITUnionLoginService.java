// Stand-in for the Taobao union (TUnion) SDK, which no registry serves: it never signs in, and every trade page reports a failure through its callback.
package com.telnenor.tunion.sdk;

import android.app.Activity;
import android.content.Intent;

public class ITUnionLoginService {

    public boolean isLogin() {
        return false;
    }

    public void logout(Activity activity, TUnionLogoutCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
