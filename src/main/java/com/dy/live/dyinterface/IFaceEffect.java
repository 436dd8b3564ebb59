/*
 * Defines the operations a face-effect view offers for timed effects, the no-face hint, the
 * gift-giver display and resuming pastered effects.
 */
package com.dy.live.dyinterface;

import com.dy.live.bean.FaceEffectBean;

import live.gles.decorate.DYFaceEffectCallback;

public interface IFaceEffect {
	public abstract void showNoFace(boolean noFace);
	/**
	 * Completion of the effect is reported through the supplied callback rather than a return
	 * value.
	 */
	public abstract void showEffect(String effectName, String effectPath, long duration, int type, final DYFaceEffectCallback callback);
	public abstract void showGiftGiver(final FaceEffectBean bean);
	public abstract void hideGiftGiver();
	public abstract void resumePasterEffect();
}
