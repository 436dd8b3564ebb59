/*
 * Shows a game's square icon, name and intro text in a full-screen popup centred over an
 * activity's window, and serves as the view side of a presenter contract. The constructor binds a
 * presenter, gives it a repository, inflates the layout and builds the PopupWindow. loadDesc then
 * asks the presenter for the description by the game's tag id, while showGameDesc and showView are
 * the contract methods for results and display state. The popup is opened only from showGameDesc,
 * and only when the data has an icon or an intro. Dismissing it, by a tap on the background or by
 * showView case 2, runs the presenter's onDestroy.
 */
package tv.douyu.nf.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.module.base.model.Game;

import douyu.domain.extension.ImageLoader;

import tv.douyu.nf.Contract.LiveGameDescContract;
import tv.douyu.nf.core.bean.LiveGameDesc;
import tv.douyu.nf.core.repository.LiveGameDescRepository;
import tv.douyu.view.view.CustomImageView;

public class LiveGameDescDialog implements LiveGameDescContract.View {

    private PopupWindow popupWindow;
    private LiveGameDescContract.Presenter presenter = new LiveGameDescContract.Presenter();
    final Context context;
    final Game game;
    private View anchorView;
    private View loadingView;
    private View contentView;
    private CustomImageView imageView;
    private TextView nameView, descView;

    /**
     * The presenter is bound before the view is inflated. The background click handler reads
     * popupWindow when the tap happens and null-checks it, because the field is assigned only
     * after initViews returns.
     */
    public LiveGameDescDialog(Context context, Game game) {
        presenter.bindView(this);
        presenter.setRepository(new LiveGameDescRepository(context));
        this.context = context;
        this.game = game;
        View view = LayoutInflater.from(context).inflate(R.layout.nf_dialog_live_custom_game_desc, null);
        view.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        initViews(view);
        // The popup is focusable and fills the screen. Together with setOutsideTouchable, the
        // background drawable lets outside touches dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color
                .nf_game_fragment_transparent)));
        // Every dismissal, however it is triggered, ends the presenter's lifecycle. A later
        // loadDesc on the same instance would therefore go to a presenter whose onDestroy has
        // already run.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                presenter.onDestroy();
            }
        });
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * The content and image ids come from other modules' R classes. nameView is dereferenced at
     * once, so the inflated layout must contain name_tv.
     */
    private void initViews(View view) {
        loadingView = view.findViewById(R.id.layout_loading);
        contentView = view.findViewById(com.evmeto.bridge.R.id.content);
        imageView = (CustomImageView) view.findViewById(live.gl.R.id.image);
        nameView = (TextView) view.findViewById(R.id.name_tv);
        // Fake bold makes the name look heavier without a bold typeface.
        nameView.getPaint().setFakeBoldText(true);
        descView = (TextView) view.findViewById(R.id.desc_tv);
    }

    /**
     * Centres the popup over the activity's decor view. With a null activity nothing is shown and
     * no error is raised.
     */
    private void showPopup(Activity activity) {
        if (activity != null) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Records the anchor and requests the description for the game's tag id. The activity goes to
     * the presenter, and showGameDesc later receives an activity to open the popup over.
     */
    public void loadDesc(View anchor, Activity activity) {
        this.anchorView = anchor;
        presenter.loadGameDesc(game.getTag_id(), activity);
    }

    @Override
    public void showGameDesc(LiveGameDesc liveGameDesc, Activity activity) {
        if (contentView != null && liveGameDesc != null && (!TextUtils.isEmpty(liveGameDesc
                .getSquare_icon()) || !TextUtils.isEmpty(liveGameDesc.getIntro()))) {
            ImageLoader.getInstance().loadImage(imageView, liveGameDesc.getSquare_icon());
            nameView.setText(game.getTag_name());
            descView.setText(liveGameDesc.getIntro());
            if (!popupWindow.isShowing()) {
                showPopup(activity);
            }
        }
    }

    /**
     * Hides both containers, so each showView case starts blank and at most one of them ends up
     * visible.
     */
    private void hideViews() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showView(int type, Object... args) {
        switch (type) {
            case 0:
                hideViews();
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                hideViews();
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    @Override
    public Context mzGetContext() {
        return context;
    }
}
