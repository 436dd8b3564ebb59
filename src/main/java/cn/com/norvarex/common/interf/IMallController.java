/*
 * Controller contract for a mall view placed in a container the caller supplies. It loads a URL,
 * shows, hides and releases the view, and evaluates a script method by name.
 */
package cn.com.norvarex.common.interf;

import android.view.ViewGroup;

public interface IMallController {

    void setPlatformLoginInterface(IPlatformLoginInterface loginInterface);

    void setContainer(ViewGroup container);

    void loadUrl(String url);

    void show();

    void hide();

    void release();

    void setWidgetCloseListener(IWidgetCloseListener mallCloseListener);

    void evaluateScript(String methodName);
}
