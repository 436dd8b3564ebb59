/*
 * Loads contest pages, game schedules and subscription state through APIHelper and forwards
 * results to the view, guarding each callback with a view null check. Both list loaders hit the
 * same endpoint: loadContestsUp passes any result straight on, while loadContestsDown treats
 * isFresh == 1 as a first load that shows an empty or fail view instead of a toast. Subscribe and
 * unsubscribe each treat one specific server error code as success.
 */
package tv.douyu.nf.presenter;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultMapCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.model.bean.ContestBean;
import tv.douyu.model.bean.ContestInfoBean;
import tv.douyu.model.bean.GameScheduleBean;
import tv.douyu.nf.Contract.ContestListContract;

public class ContestListPresenter extends ContestListContract.Presenter {

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadContestsUp(long offset, long limit, long cateId, long gid, long isFresh) {
        // Failure here always shows the fail view whatever isFresh is, and onReceiveComplete is
        // not called.
        APIHelper.getInstance().getContestList(offset, limit, cateId, gid, isFresh,
                new DefaultCallback<ContestBean>() {
                    @Override
                    public void onSuccess(ContestBean o) {
                        onContestsUpReceived(o);
                    }

                    public void onContestsUpReceived(ContestBean data) {
                        if (view != null) {
                            view.onReceiveContestsUp(data);
                        }
                    }

                    @Override
                    public void onFailure(String ec, String em) {
                        if (view != null) {
                            view.showFailView(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void loadContestsDown(final long offset, final long limit, long cateId, long gid, final long isFresh) {
        APIHelper.getInstance().getContestList(offset, limit, cateId, gid, isFresh,
                new DefaultCallback<ContestBean>() {
                    @Override
                    public void onSuccess(ContestBean o) {
                        onContestsDownReceived(o);
                    }

                    public void onContestsDownReceived(ContestBean data) {
                        if (view != null) {
                            // Example: isFresh 1 with a null response or an empty list shows the
                            // empty view; isFresh 0 with the same response still passes it to
                            // onReceiveContestsDown.
                            if (isFresh == 1 && (data == null || data.getList() == null || data.getList().size() == 0)) {
                                view.showEmptyView();
                            } else {
                                view.onReceiveContestsDown(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String ec, String em) {
                        if (view != null) {
                            // A failed first load shows the fail view, while any other load only
                            // shows the server message as a toast; onReceiveComplete runs in both
                            // cases, after that.
                            if (isFresh == 1) {
                                view.showFailView(null);
                            } else {
                                view.showToast(em);
                            }
                            view.onReceiveComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void loadSchedules(long cateId, long gid, long startTime) {
        // No onFailure or onComplete is overridden, so this presenter reports nothing to the view
        // unless the request succeeds.
        APIHelper.getInstance().getGameSchedules(cateId, gid, startTime,
                new DefaultListCallback<GameScheduleBean>() {
                    @Override
                    public void onSuccess(List<GameScheduleBean> data) {
                        if (view != null) {
                            view.onReceiveGames(data);
                        }
                    }
                });
    }

    @Override
    public void loadSubState(String contestId) {
        // A null or empty contest id skips the request, and a null or empty map is not passed to
        // the view.
        if (!TextUtils.isEmpty(contestId)) {
            APIHelper.getInstance().getSubscribeState(contestId, new DefaultMapCallback() {
                @Override
                public void onMapReceived(Map<String, String> map) {
                    if (view != null && map != null && !map.isEmpty()) {
                        view.onReceiveSubState(map);
                    }
                }
            });
        }
    }

    @Override
    public void subscribeContest(final ContestInfoBean contestInfo) {
        // contestInfo is final so the callback can hand the same object back to the view along
        // with the server text.
        APIHelper.getInstance().addContestSubscribe(contestInfo.getId(), new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String data) {
                if (view != null) {
                    view.onAddSubSuccess(contestInfo, data);
                }
            }

            @Override
            public void onFailure(String ec, String em) {
                if (view != null) {
                    // Error code 20010 is handled as a success, passing the server message where
                    // the response text would go; any other code is shown as a toast.
                    if ("20010".equals(ec)) {
                        view.onAddSubSuccess(contestInfo, em);
                    } else {
                        view.showToast(em);
                    }
                }
            }
        });
    }

    @Override
    public void unsubscribeContest(final ContestInfoBean contestInfo) {
        APIHelper.getInstance().cancelContestSubscribe(contestInfo.getId(), new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String data) {
                if (view != null) {
                    view.onCancelSubSuccess(contestInfo, data);
                }
            }

            @Override
            public void onFailure(String ec, String em) {
                if (view != null) {
                    // Same rule as subscribing, with code 20011 counted as a successful cancel.
                    if ("20011".equals(ec)) {
                        view.onCancelSubSuccess(contestInfo, em);
                    } else {
                        view.showToast(em);
                    }
                }
            }
        });
    }
}
