/*
 * Relays lottery events from the danmaku message dispatcher to lottery views on one thread. The
 * single instance registers itself with DyDanmuMsgDispatcher when built. Each overridden
 * DanmuListener callback wraps its bean in a Message with a fixed what code and posts it to a
 * Handler. handleMessage then casts the bean back and calls the matching method on every
 * registered ILotBaseView, updating LotBoxManager first for start and end events. Views join and
 * leave through register and unregister, reset drops queued messages, and detachView tears the
 * chain down so the next getInstance call builds a new controller.
 */
package tv.douyu.control.manager;

import android.os.Handler;
import android.os.Message;

import com.evmeto.lib.xdanmuku.bean.LotBannerBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryRaffUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryUserBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.DyDanmuMsgDispatcher;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.lottery.interfaces.ILotBaseView;
import com.orhanobut.logger.MasterLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LotController extends DanmuListener {
  private static final String TAG = "LotController";

  private static final int MSG_START = 1;
  private static final int MSG_START_V2 = 2;
  private static final int MSG_END = 3;
  private static final int MSG_END_V2 = 4;
  private static final int MSG_CHECK = 5;
  private static final int MSG_AC_INFO = 6;
  private static final int MSG_MEMBER_INFO = 7;
  private static final int MSG_USER_BOOM = 8;
  private static final int MSG_BOOM = 9;
  private static final int MSG_RAFF_USER_INFO = 10;
  private static final int MSG_BANNER = 11;

  /**
   * Created with no Looper argument, so it is bound to the Looper of the thread that first calls
   * getInstance; every view callback runs on that thread, in the order the messages were sent.
   */
  private Handler handler;
  /**
   * Copy-on-write list: each dispatch loop iterates a snapshot, so a view that registers or
   * unregisters from inside a callback does not disturb the loop in progress and only affects
   * later messages.
   */
  private List<ILotBaseView> views = new CopyOnWriteArrayList<>();

  private static volatile LotController instance = null;

  private LotController() {
    // Registering here means the controller receives danmaku callbacks from the moment it exists.
    DyDanmuMsgDispatcher.getInstance().addListener(this);
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case MSG_START:
            // LotBoxManager is told about the start before any view is notified, even when the
            // bean is null; in that case no view is called.
            LotBoxManager.getInstance(1).onLotteryStart();
            LotteryStartBean startBean = (LotteryStartBean) msg.obj;
            if (startBean != null) {
              for (ILotBaseView view : views) {
                view.onLotteryStart(startBean);
                view.updateLotteryStart(startBean);
              }
            }
            break;
          case MSG_START_V2:
            LotBoxManager.getInstance(1).onLotteryStart();
            LotteryStartBean_V2 startBeanV2 = (LotteryStartBean_V2) msg.obj;
            if (startBeanV2 != null) {
              for (ILotBaseView view : views) {
                view.onLotteryStartV2(startBeanV2);
                view.updateLotteryStartV2(startBeanV2);
              }
            }
            break;
          case MSG_END:
            // The end flag is set on LotBoxManager before views see the end bean; as in the start
            // branches, a null bean still updates the box manager but skips the views.
            LotBoxManager.getInstance(1).setLotteryEnd(true);
            LotteryEndBean endBean = (LotteryEndBean) msg.obj;
            if (endBean != null) {
              for (ILotBaseView view : views) {
                view.onLotteryEnd(endBean);
              }
            }
            break;
          case MSG_END_V2:
            LotBoxManager.getInstance(1).setLotteryEnd(true);
            LotteryEndBean_V2 endBeanV2 = (LotteryEndBean_V2) msg.obj;
            if (endBeanV2 != null) {
              for (ILotBaseView view : views) {
                view.onLotteryEndV2(endBeanV2);
              }
            }
            break;
          case MSG_CHECK:
            LotteryCheckBean checkBean = (LotteryCheckBean) msg.obj;
            if (checkBean != null) {
              for (ILotBaseView view : views) {
                view.onLotteryCheck(checkBean);
              }
            }
            break;
          case MSG_AC_INFO:
            LotteryAcInfoBean acInfoBean = (LotteryAcInfoBean) msg.obj;
            if (acInfoBean != null) {
              for (ILotBaseView view : views) {
                view.onLotteryAcInfo(acInfoBean);
              }
            }
            break;
          case MSG_MEMBER_INFO:
            MemberInfoResBean memberInfoResBean = (MemberInfoResBean) msg.obj;
            if (memberInfoResBean != null) {
              for (ILotBaseView view : views) {
                view.onMemberInfo(memberInfoResBean);
              }
            }
            break;
          case MSG_USER_BOOM:
            LotteryUserBoomNotifyBean userBoomNotifyBean = (LotteryUserBoomNotifyBean) msg.obj;
            if (userBoomNotifyBean != null) {
              for (ILotBaseView view : views) {
                view.onLotteryUserBoomNotify(userBoomNotifyBean);
              }
            }
            break;
          case MSG_BOOM:
            LotteryBoomNotifyBean boomNotifyBean = (LotteryBoomNotifyBean) msg.obj;
            if (boomNotifyBean != null) {
              for (ILotBaseView view : views) {
                view.onLotteryBoomNotify(boomNotifyBean);
              }
            }
            break;
          case MSG_RAFF_USER_INFO:
            LotteryRaffUserInfoBean lotteryRaffUserInfoBean = (LotteryRaffUserInfoBean) msg.obj;
            if (lotteryRaffUserInfoBean != null) {
              for (ILotBaseView view : views) {
                view.onLotteryRaffUserInfo(lotteryRaffUserInfoBean);
              }
            }
            break;
          case MSG_BANNER:
            // The instanceof test also rejects a null obj, so a null banner bean reaches no view.
            if (msg.obj instanceof LotBannerBean) {
              LotBannerBean lotBannerBean = (LotBannerBean) msg.obj;
              if (lotBannerBean != null) {
                for (ILotBaseView view : views) {
                  view.onLotBanner(lotBannerBean);
                }
              }
            }
            break;
          default:
            break;
        }
      }
    };
  }

  /**
   * Double-checked locking on a volatile field: the unlocked first check avoids the class lock
   * once an instance exists. The second check inside the lock stops two threads that both saw null
   * from each building a controller, which would add two listeners to the dispatcher.
   */
  public static LotController getInstance() {
    if (instance == null) {
      synchronized (LotController.class) {
        if (instance == null) {
          instance = new LotController();
        }
      }
    }
    return instance;
  }

  /**
   * Null views and views already in the list are ignored, so registering twice still gives one
   * callback per event; the lock makes the contains-then-add pair atomic against other register
   * calls.
   */
  public void register(ILotBaseView view) {
    synchronized (views) {
      if (view != null && !views.contains(view)) {
        MasterLog.debug(TAG, "register");
        views.add(view);
      }
    }
  }

  /**
   * Removal goes by equals; removing a view that was never registered leaves the list unchanged.
   */
  public void unregister(ILotBaseView view) {
    if (view != null && views.size() > 0) {
      views.remove(view);
    }
  }

  /**
   * On a room change: drops the lottery messages still queued for the old room. Views stay
   * registered.
   */
  public void reset() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Removes every view but keeps the handler and the dispatcher registration, so messages still
   * queued run and simply find no views.
   */
  public void clearViews() {
    if (views.size() > 0) {
      views.clear();
    }
  }

  /**
   * Tears down in order: queued messages are discarded first so none reach views afterwards. Then
   * views are cleared, the dispatcher is released and LotBoxManager re-initialised. Finally the
   * static instance is dropped, so the next getInstance constructs a fresh controller that adds
   * itself to the dispatcher again.
   */
  public void detachView() {
    MasterLog.debug(TAG, "detachView");
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    clearViews();
    DyDanmuMsgDispatcher.getInstance().release();
    LotBoxManager.getInstance(1).init();
    instance = null;
  }

  /**
   * Each DanmuListener override below runs the superclass handling, logs, and posts its bean under
   * its own message code; views are reached later on the handler's thread, not on the thread that
   * delivered the callback.
   */
  @Override
  public void onLotteryAcInfo(LotteryAcInfoBean lotteryAcInfoBean) {
    super.onLotteryAcInfo(lotteryAcInfoBean);
    MasterLog.debug(TAG, "onReceiveLotteryAcInfoBean");
    handler.sendMessage(handler.obtainMessage(MSG_AC_INFO, lotteryAcInfoBean));
  }

  @Override
  public void onLotteryBoomNotify(LotteryBoomNotifyBean lotteryBoomNotifyBean) {
    super.onLotteryBoomNotify(lotteryBoomNotifyBean);
    MasterLog.debug(TAG, "onReceiveLotteryBoomNotifyBean");
    handler.sendMessage(handler.obtainMessage(MSG_BOOM, lotteryBoomNotifyBean));
  }

  @Override
  public void onLotteryCheck(LotteryCheckBean lotteryCheckBean) {
    super.onLotteryCheck(lotteryCheckBean);
    MasterLog.debug(TAG, "onReceiveLotteryCheckBean");
    handler.sendMessage(handler.obtainMessage(MSG_CHECK, lotteryCheckBean));
  }

  @Override
  public void onLotteryEnd(LotteryEndBean lotteryEndBean) {
    super.onLotteryEnd(lotteryEndBean);
    MasterLog.debug(TAG, "onReceiveLotteryEndBean");
    handler.sendMessage(handler.obtainMessage(MSG_END, lotteryEndBean));
  }

  @Override
  public void onLotteryEndV2(LotteryEndBean_V2 lotteryEndBeanV2) {
    super.onLotteryEndV2(lotteryEndBeanV2);
    MasterLog.debug(TAG, "onReceiveLotteryEndBean_V2");
    handler.sendMessage(handler.obtainMessage(MSG_END_V2, lotteryEndBeanV2));
  }

  @Override
  public void onLotteryRaffUserInfo(LotteryRaffUserInfoBean lotteryRaffUserInfoBean) {
    super.onLotteryRaffUserInfo(lotteryRaffUserInfoBean);
    MasterLog.debug(TAG, "onReceiveLotteryRaffUserInfoBean");
    handler.sendMessage(handler.obtainMessage(MSG_RAFF_USER_INFO, lotteryRaffUserInfoBean));
  }

  @Override
  public void onLotteryStart(LotteryStartBean lotteryStartBean) {
    super.onLotteryStart(lotteryStartBean);
    MasterLog.debug(TAG, "onReceiveLotteryStartBean");
    handler.sendMessage(handler.obtainMessage(MSG_START, lotteryStartBean));
  }

  @Override
  public void onLotteryStartV2(LotteryStartBean_V2 lotteryStartBeanV2) {
    super.onLotteryStartV2(lotteryStartBeanV2);
    MasterLog.debug(TAG, "onReceiveLotteryStartBean_V2");
    handler.sendMessage(handler.obtainMessage(MSG_START_V2, lotteryStartBeanV2));
  }

  @Override
  public void onLotteryUserBoomNotify(LotteryUserBoomNotifyBean lotteryUserBoomNotifyBean) {
    super.onLotteryUserBoomNotify(lotteryUserBoomNotifyBean);
    MasterLog.debug(TAG, "onReceiveLotteryUserBoomNotifyBean");
    handler.sendMessage(handler.obtainMessage(MSG_USER_BOOM, lotteryUserBoomNotifyBean));
  }

  @Override
  public void onMemberInfo(MemberInfoResBean memberInfoResBean) {
    super.onMemberInfo(memberInfoResBean);
    MasterLog.debug(TAG, "onMemberInfoResponse");
    handler.sendMessage(handler.obtainMessage(MSG_MEMBER_INFO, memberInfoResBean));
  }

  /**
   * The banner bean is posted even when null; the instanceof check in handleMessage filters it out
   * there.
   */
  @Override
  public void onLotBanner(LotBannerBean bannerBean) {
    super.onLotBanner(bannerBean);
    MasterLog.debug(TAG, "LotBannerBean");
    handler.sendMessage(handler.obtainMessage(MSG_BANNER, bannerBean));
  }


}
