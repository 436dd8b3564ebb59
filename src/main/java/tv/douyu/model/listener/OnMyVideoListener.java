package tv.douyu.model.listener;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public interface OnMyVideoListener {
    void endRefreshing();

    void onCreate(android.os.Bundle bundle0);

    Object getLastNonConfigurationInstance();

    void onResume();

    void onPause();

    void onDestroy();

    void onNewIntent(android.content.Intent intent0);

    boolean dispatchTouchEvent(android.view.MotionEvent motionEvent0);

    void addToolBar(int i0);

    void setToolBarInfo();

    void onBackPressed();

    void onRequestPermissionsResult(int i0, String[] strings1, int[] ints2);

    void setTabLayoutTitle(int i0, String s1);

    void onActivityResult(int i0, int i1, android.content.Intent intent2);
}
