package com.evtaria.content.display;

import android.content.Context;
import android.view.View;

/**
 * A piece of detail content that can build its own view.
 */
public interface IDisplayable {
    View createView(Context context);
}
