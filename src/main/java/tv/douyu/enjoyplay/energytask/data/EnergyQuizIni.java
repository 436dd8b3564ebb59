package tv.douyu.enjoyplay.energytask.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The gift-machine ads of the energy play, as the start config gives them. */
public class EnergyQuizIni {
    private static List<PenpenADMobile> penpenADMobiles = Collections.emptyList();

    public static void setPenpenADMobiles(List<PenpenADMobile> list) {
        penpenADMobiles = list == null ? Collections.<PenpenADMobile>emptyList() : new ArrayList<>(list);
    }

    /** The configured ads, first first; empty when none. */
    public static List<PenpenADMobile> getPenpenADMobiles() {
        return penpenADMobiles;
    }
}
