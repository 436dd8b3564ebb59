package com.evmeto.message.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The IM page shown inside a host screen; it registers with FragmentRouter while it is alive.
 */
public class MessageFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentRouter.getInstance().push(this);
    }

    @Override
    public void onDestroy() {
        FragmentRouter.getInstance().remove(this);
        super.onDestroy();
    }
}
