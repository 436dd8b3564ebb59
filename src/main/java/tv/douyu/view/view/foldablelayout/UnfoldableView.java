/*
 * Animates a details view between a cover view's box on screen and its own laid-out box. unfold
 * records the cover's screen rectangle, shifts and scales the details view onto it, then animates
 * back to identity. onFoldedBack later animates the view onto the stored rectangle and resets it.
 * unfold must run first, since both the rectangle and the details view come from it. The listener
 * hears onFoldStart then onFoldEnd for an unfold, and onFoldCollapse for a fold back, even when
 * there is nothing to animate.
 */
package tv.douyu.view.view.foldablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Opens a details view out of a cover view (a list item): unfold() grows the details view from
 * the cover's place to its own; onFoldedBack() shrinks it back. The folding listener hears the
 * start and end of the unfold and the end of the fold back.
 */
public class UnfoldableView extends FrameLayout {
    private static final long DURATION_MS = 300;
    private FoldingListener foldingListener;
    private View detailsView;
    /**
     * Holds the cover's screen rectangle at unfold time. The fold back returns to it even if the
     * cover has moved since.
     */
    private final Rect coverRect = new Rect();

    public UnfoldableView(Context context) {
        super(context);
    }

    public UnfoldableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFoldingListener(FoldingListener listener) {
        this.foldingListener = listener;
    }

    public void unfold(View coverView, final View detailsView) {
        this.detailsView = detailsView;
        if (foldingListener != null) {
            foldingListener.onFoldStart(this);
        }
        // If either view is missing or not yet laid out there is nothing to scale, and the
        // listener gets onFoldEnd straight after onFoldStart.
        if (coverView == null || detailsView == null || detailsView.getWidth() == 0 || detailsView.getHeight() == 0) {
            if (foldingListener != null) {
                foldingListener.onFoldEnd(this);
            }
            return;
        }
        int[] cover = new int[2];
        int[] details = new int[2];
        coverView.getLocationOnScreen(cover);
        detailsView.getLocationOnScreen(details);
        coverRect.set(cover[0], cover[1], cover[0] + coverView.getWidth(), cover[1] + coverView.getHeight());
        // Pivoting at the top-left lets translation and scale line up the two boxes' top-left
        // corners.
        detailsView.setPivotX(0);
        detailsView.setPivotY(0);
        // Example: a 360×120 cover at (0, 300) and a 720×1200 details view at (0, 0) start at
        // translation (0, 300) and scale (0.5, 0.1).
        detailsView.setTranslationX(cover[0] - details[0]);
        detailsView.setTranslationY(cover[1] - details[1]);
        detailsView.setScaleX(coverView.getWidth() / (float) detailsView.getWidth());
        detailsView.setScaleY(coverView.getHeight() / (float) detailsView.getHeight());
        detailsView.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's animator is shared across its animations, so the listener is
                        // cleared to stop it firing again on later ones.
                        detailsView.animate().setListener(null);
                        if (foldingListener != null) {
                            foldingListener.onFoldEnd(UnfoldableView.this);
                        }
                    }
                }).start();
    }

    /** Shrinks the details view back into the cover it came from. */
    public void onFoldedBack() {
        final View details = detailsView;
        // If unfold never stored a cover or details view, the listener is told at once and nothing
        // moves.
        if (details == null || details.getWidth() == 0 || coverRect.isEmpty()) {
            if (foldingListener != null) {
                foldingListener.onFoldCollapse(this);
            }
            return;
        }
        int[] loc = new int[2];
        details.getLocationOnScreen(loc);
        // The target offset is the cover rectangle minus the details view's current screen
        // position; the scale is cover size over details size, the inverse of the unfold.
        details.animate().translationX(coverRect.left - loc[0]).translationY(coverRect.top - loc[1])
                .scaleX(coverRect.width() / (float) details.getWidth())
                .scaleY(coverRect.height() / (float) details.getHeight())
                .setDuration(DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        details.animate().setListener(null);
                        // Resetting the transforms after the fold back returns the details view to
                        // its normal place and size for the next unfold.
                        details.setTranslationX(0);
                        details.setTranslationY(0);
                        details.setScaleX(1f);
                        details.setScaleY(1f);
                        if (foldingListener != null) {
                            foldingListener.onFoldCollapse(UnfoldableView.this);
                        }
                    }
                }).start();
    }

    public interface FoldingListener {
        void onFoldStart(UnfoldableView unfoldableView);

        void onFoldEnd(UnfoldableView unfoldableView);

        void onFoldCollapse(UnfoldableView unfoldableView);
    }

    /** A FoldingListener that does nothing; override what is needed. */
    public static class SimpleFoldingListener implements FoldingListener {
        @Override
        public void onFoldStart(UnfoldableView unfoldableView) {
        }

        @Override
        public void onFoldEnd(UnfoldableView unfoldableView) {
        }

        @Override
        public void onFoldCollapse(UnfoldableView unfoldableView) {
        }
    }
}
