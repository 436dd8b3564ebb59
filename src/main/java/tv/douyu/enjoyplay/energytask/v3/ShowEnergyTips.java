package tv.douyu.enjoyplay.energytask.v3;

import android.app.Activity;
import android.view.View;

import tv.douyu.enjoyplay.energytask.util.EnergyV3Utils;

/** Finds where the energy tips show. */
public class ShowEnergyTips {

    /** The activity the view is in, or null. */
    public static Activity findActivity(View view) {
        return view == null ? null : EnergyV3Utils.scanForActivity(view.getContext());
    }
}
