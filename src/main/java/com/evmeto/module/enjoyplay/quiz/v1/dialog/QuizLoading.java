/*
 * Shows a bare ProgressBar as the whole content of a title-less DialogFragment, for as long as the
 * caller keeps it open.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/** Spinner shown while a quiz request runs; not cancelable by the user. */
public class QuizLoading extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Set in onCreate, before the dialog is built, so back presses and outside taps leave it
        // showing and only a dismiss call from code closes it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }
}
