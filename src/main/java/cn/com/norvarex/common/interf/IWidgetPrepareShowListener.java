/*
 * Called with a widget's view before that view is shown.
 */
package cn.com.norvarex.common.interf;

import android.view.View;

public interface IWidgetPrepareShowListener<Info> {

    void onPrepareShow(View view);
}
