/*
 * Keeps the latest pendant state decoded from bar update beans and reports changes through a
 * LoveDataChangedCallback. update parses love points, ratio level and mission state. It calls back
 * for love points on every bean, but for ratio and mission state only when they change.
 * addLovePoint applies a local gift on top of the stored points using the current ratio. Every
 * field starts at -1, so the first bean always reports ratio and mission state.
 */
package tv.douyu.business.lovefight;

import com.evmeto.lib.utils.DYNumberUtils;

import java.util.concurrent.atomic.AtomicInteger;

import tv.douyu.business.lovefight.bean.LoveFightBarUpdateBean;
import tv.douyu.exception.DYNewDebugException;

public class LoveFightDataSource {

  private AtomicInteger lovePoint = new AtomicInteger(-1);

  private int ratio = -1;

  private int missionState = -1;
  private int serialNumber = -1;
  private int timestamp = -1;

  public void update(LoveFightBarUpdateBean bean,
      LoveFightPresent.LoveDataChangedCallback callback) {
    if (bean != null) {
      //能量值
      int lovePoint = (int) (DYNumberUtils.parseLong(bean.getLv(), 0L) / 100L
          % LoveFightConfig.LOVE_POINT_TOTAL);
      // Raw lv is divided by 100 and then wrapped at 52000: an lv of 5300000 gives 53000, which
      // becomes 1000.
      this.lovePoint.set(lovePoint);

      if (callback != null) {
        callback.onLoveValueChanged(this.lovePoint.get());
      }

      //倍率
      int oldRatio = ratio;
      int newRatio = DYNumberUtils.parseInt(bean.getLa(), 0);
      // Starting from -1, the first bean always fires onStageChanged, even for ratio 0.
      if (oldRatio != newRatio) {
        this.ratio = newRatio;
        if (callback != null) {
          callback.onStageChanged(ratio);
        }
      }

      //任务状态
      int oldMissionState = this.missionState;
      int newMissionState = DYNumberUtils.parseInt(bean.getLts(), LoveFightConfig.MISSION_STATE_READY);
      boolean missionStateToBeUpdate = false;
      //如果id不同或者有timestamp也需要再刷一次
      if (newMissionState == LoveFightConfig.MISSION_STATE_DOING) {
        int sn =
            DYNumberUtils.parseInt(bean.getSn(), -1);
        // A DOING bean without a parsable sn raises a debug toast and keeps the previous serial
        // number.
        if (sn == -1) {
          DYNewDebugException.toast(new Throwable("看起来数据前后有矛盾呀"));
        } else if (this.serialNumber != sn) {
          this.serialNumber = sn;
          missionStateToBeUpdate = true;
        }
        int st = DYNumberUtils.parseInt(bean.getSt(),
            -1);
        if (st == -1) {
          DYNewDebugException.toast(new Throwable("看起来数据前后有矛盾呀"));
        } else if (st >= 0) {
          this.timestamp = st;
          missionStateToBeUpdate = true;
        }
      }
      if (oldMissionState != newMissionState || missionStateToBeUpdate) {
        this.missionState = newMissionState;
        if (callback != null) {
          callback.onProgressUpdated(this.missionState, this.serialNumber, this.timestamp);
        }
      }
    }
  }

  /**
   * Adds the price times the ratio multiplier, truncated, and wraps at the total: at ratio 1.5 a
   * price of 100 adds 150, taking 51900 to 50.
   */
  public void addLovePoint(int giftPrice, LoveFightPresent.LoveDataChangedCallback callback) {
    float addition = giftPrice * getRatioMultiplier();
    lovePoint.set((lovePoint.get() + Float.valueOf(addition).intValue()) % LoveFightConfig.LOVE_POINT_TOTAL);
    if (callback != null) {
      callback.onLoveValueChanged(lovePoint.get());
    }
  }

  public int getRatio() {
    return ratio;
  }

  private float getRatioMultiplier() {
    switch (this.ratio) {
      case LoveFightConfig.RATIO_1_POINT_2:
        return 1.2f;
      case LoveFightConfig.RATIO_1_POINT_5:
        return 1.5f;
      case LoveFightConfig.RATIO_1_POINT_8:
        return 1.8f;
      case LoveFightConfig.RATIO_2:
        return 2.0f;
      default:
        return 1.0f;
    }
  }

  public int getMissionState() {
    return missionState;
  }

  public int getSerialNumber() {
    return serialNumber;
  }

  public int getTimestamp() {
    return timestamp;
  }

  /**
   * Returns every field to the -1 sentinel, so the next update reports ratio and mission state as
   * changed.
   */
  public void reset() {
    lovePoint = new AtomicInteger(-1);
    ratio = -1;
    missionState = -1;
    serialNumber = -1;
    timestamp = -1;
  }

}
