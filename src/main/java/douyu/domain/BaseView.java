package douyu.domain;

import android.content.Context;

/** The loading and failure states every contract view shows. */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showFailView(String message);

    void hideFailView();

    Context nfGetContext();
}
