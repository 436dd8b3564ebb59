package cn.com.dalsano.zalrivik.norvarex.listener;

/**
 * Told when a vote drawer has been closed.
 */
public interface OnDrawerListener {
    void onDrawerClosed();
}
