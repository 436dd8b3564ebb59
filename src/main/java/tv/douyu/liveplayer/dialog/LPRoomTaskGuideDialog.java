package tv.douyu.liveplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import douyu.domain.extension.ImageLoader;

/**
 * Landscape guide of the room's gift task: its image is loaded first, and only a loaded guide is
 * offered to the layer (LoadGuideCallback), which shows it once per task. A tap closes it.
 */
public class LPRoomTaskGuideDialog extends Dialog {

    public interface LoadGuideCallback {
        void onGuideLoaded();
    }

    private final ImageView guideView;
    private boolean loaded;

    public LPRoomTaskGuideDialog(Context context) {
        super(context);
        guideView = new ImageView(context);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(guideView);
        setCanceledOnTouchOutside(true);
    }

    public void loadGuide(String url, final LoadGuideCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().load(guideView, url, new ImageLoader.CallBack() {
            @Override
            public void onFailure(Exception exception) {
                loaded = false;
            }

            @Override
            public void onSuccess(Object o) {
                loaded = true;
                if (callback != null) {
                    callback.onGuideLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }
}
