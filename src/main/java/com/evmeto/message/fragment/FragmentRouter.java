package com.evmeto.message.fragment;

import android.support.v4.app.Fragment;

import java.util.LinkedList;

/**
 * Keeps the stack of IM pages open inside a host screen. The host may leave (canExit) only when
 * no IM page is open; otherwise back closes the top page first.
 */
public class FragmentRouter {
    private static final FragmentRouter instance = new FragmentRouter();
    private final LinkedList<Fragment> stack = new LinkedList<>();

    public static FragmentRouter getInstance() {
        return instance;
    }

    public void push(Fragment fragment) {
        stack.push(fragment);
    }

    public void remove(Fragment fragment) {
        stack.remove(fragment);
    }

    public boolean canExit() {
        return stack.isEmpty();
    }
}
