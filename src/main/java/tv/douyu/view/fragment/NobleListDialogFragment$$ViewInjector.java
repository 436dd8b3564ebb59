/*
 * Binds the noble list dialog's views to its fields, wires its close button, and clears those
 * fields again. inject looks up each view by resource id through the ButterKnife finder and casts
 * it to the field's type. reset nulls the same twelve fields so the fragment no longer holds views
 * once they are torn down.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lib.image.view.DYImageView;

import tv.douyu.view.view.CustomImageView;

public class NobleListDialogFragment$$ViewInjector {
    /**
     * Every lookup uses findRequiredView, so a layout that lacks one of these ids fails here with
     * the quoted field name in the message instead of leaving a null field. tv_title is looked up
     * with an id from a different R class than the other views.
     */
    public static void inject(ButterKnife.Finder finder, final NobleListDialogFragment target, Object source) {
        target.rootView = finder.findRequiredView(source, R.id.rel_root, "field 'rootView'");
        target.rel_top = finder.findRequiredView(source, R.id.rel_top, "field 'rel_top'");
        target.bg_black = (DYImageView) finder.findRequiredView(source, R.id.bg_black, "field 'bg_black'");
        target.bg_cover = (ImageView) finder.findRequiredView(source, R.id.bg_cover, "field 'bg_cover'");
        target.listView = (RecyclerView) finder.findRequiredView(source, R.id.list_noble, "field 'listView'");
        target.tv_title = (TextView) finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_title, "field 'tv_title'");
        target.rel_bottom = (RelativeLayout) finder.findRequiredView(source, R.id.rel_bottom, "field 'rel_bottom'");
        target.rel_bottom_inside = (RelativeLayout) finder.findRequiredView(source, R.id.rel_bottom_inside, "field 'rel_bottom_inside'");
        target.img_head = (CustomImageView) finder.findRequiredView(source, R.id.img_head, "field 'img_head'");
        target.tv_noble_hint = (TextView) finder.findRequiredView(source, R.id.tv_noble_hint, "field 'tv_noble_hint'");
        target.btn_open_noble = (Button) finder.findRequiredView(source, R.id.btn_open_noble, "field 'btn_open_noble'");
        target.container_empty = (ViewGroup) finder.findRequiredView(source, R.id.container_empty, "field 'container_empty'");
        // The close button is not stored in a field; only its listener is set. The listener passes
        // the clicked view to the fragment's onClick, which switches on the view id.
        finder.findRequiredView(source, R.id.close_rank_button, "method 'onClick'")
                .setOnClickListener(
                        new DebouncingOnClickListener() {
                            @Override
                            public void doClick(
                                    View view
                            ) {
                                target.onClick(view);
                            }
                        });
    }

    /**
     * Nulls the same fields, one for one, that inject set. The close button's listener stays on
     * its view, because no field holds that view.
     */
    public static void reset(NobleListDialogFragment target) {
        target.rootView = null;
        target.rel_top = null;
        target.bg_black = null;
        target.bg_cover = null;
        target.listView = null;
        target.tv_title = null;
        target.rel_bottom = null;
        target.rel_bottom_inside = null;
        target.img_head = null;
        target.tv_noble_hint = null;
        target.btn_open_noble = null;
        target.container_empty = null;
    }
}
