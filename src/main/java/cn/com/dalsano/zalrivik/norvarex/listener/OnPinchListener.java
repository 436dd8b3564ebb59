package cn.com.dalsano.zalrivik.norvarex.listener;

/**
 * Told when the chain text view is pinched (collapsed by the user).
 */
public interface OnPinchListener {
    void onPinch();
}
