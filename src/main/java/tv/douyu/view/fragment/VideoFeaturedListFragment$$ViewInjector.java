/*
 * Binds the twelve view fields of VideoFeaturedListFragment to views looked up by resource id in a
 * source view, and nulls the same fields again. The fragment calls ButterKnife.inject right after
 * inflating its layout and ButterKnife.reset in onDestroyView, so the fields are usable only
 * between those two calls.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class VideoFeaturedListFragment$$ViewInjector
{
    /**
     * Each lookup goes through finder.findRequiredView, which fails when the id is absent from the
     * source instead of returning null. The quoted string names the field in that failure message,
     * and the cast fixes the type that the layout view must have.
     */
    public static void inject(ButterKnife.Finder finder, final VideoFeaturedListFragment target, Object source)
    {
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mPtrFrameLayout = (PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
        target.mImageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'mImageViewLoading'");
        target.mTextViewMessageLoading = (TextView) finder.findRequiredView(source, R.id.textViewMessage_loading, "field 'mTextViewMessageLoading'");
        target.mLoadingContentLayout = (LinearLayout) finder.findRequiredView(source, R.id.loading_content_layout, "field 'mLoadingContentLayout'");
        target.mLoadLayout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'mLoadLayout'");
        target.mTextViewMessageError = (TextView) finder.findRequiredView(source, R.id.textViewMessage_error, "field 'mTextViewMessageError'");
        // mButtonMore is cast to TextView, not Button, so the view with id buttonMore only needs
        // to be a TextView or a subclass of it.
        target.mButtonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'mButtonMore'");
        target.mButtonError = (Button) finder.findRequiredView(source, R.id.buttonError, "field 'mButtonError'");
        target.mErrorContentLayout = (LinearLayout) finder.findRequiredView(source, R.id.error_content_layout, "field 'mErrorContentLayout'");
        target.mErrorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mEmptyLayout = (LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    }

    /**
     * Clears every field set by inject, so the fragment keeps no references into a destroyed view
     * hierarchy; this must stay in step with the field list in inject.
     */
    public static void reset(VideoFeaturedListFragment target)
    {
        target.mRecyclerView = null;
        target.mPtrFrameLayout = null;
        target.mImageViewLoading = null;
        target.mTextViewMessageLoading = null;
        target.mLoadingContentLayout = null;
        target.mLoadLayout = null;
        target.mTextViewMessageError = null;
        target.mButtonMore = null;
        target.mButtonError = null;
        target.mErrorContentLayout = null;
        target.mErrorLayout = null;
        target.mEmptyLayout = null;
    }
}
