package tv.douyu.enjoyplay.energytask.v3;

/**
 * Shown the first time a viewer opens the energy tasks: what they are.
 */
public class EnergyUserGuideDialog extends EnergyBaseDialog {

    public static EnergyUserGuideDialog newInstance() {
        return new EnergyUserGuideDialog();
    }

    @Override
    protected CharSequence getMessage() {
        return "充能任务：送出任务礼物，帮主播完成任务，主播将为你表演";
    }

    @Override
    protected CharSequence getActionText() {
        return "知道了";
    }
}
