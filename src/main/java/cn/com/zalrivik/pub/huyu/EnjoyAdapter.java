/*
 * Adapter base whose getProvider builds a new default Provider on every call, leaving the other
 * adapter methods to subclasses.
 */
package cn.com.zalrivik.pub.huyu;

import cn.com.zalrivik.pub.Provider;
import cn.com.zalrivik.pub.VideoPlusAdapter;

public abstract class EnjoyAdapter extends VideoPlusAdapter {
    @Override
    public Provider getProvider() {

        return new Provider.Builder().build();
    }
}
