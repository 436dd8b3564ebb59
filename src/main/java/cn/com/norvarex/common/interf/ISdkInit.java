/*
 * Initialization hook that receives an Android Context.
 */
package cn.com.norvarex.common.interf;

import android.content.Context;

public interface ISdkInit {

    void init(Context context);
}
