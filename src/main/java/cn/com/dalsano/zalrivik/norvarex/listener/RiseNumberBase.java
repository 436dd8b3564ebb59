/*
 * Contract for an animated counting number: a target value, a duration, an end callback, then
 * start.
 */
package cn.com.dalsano.zalrivik.norvarex.listener;

import cn.com.dalsano.zalrivik.norvarex.view.RiseNumberTextView;

public interface RiseNumberBase {
    public void start();

    public void setDuration(long duration);

    public void withNumber(int number);

    public void withNumber(float number);

    public void setOnEndListener(RiseNumberTextView.EndListener callback);

}
