/*
 * Declares the events a camera live service reports to its listener: start success or failure,
 * category and live errors, recorder and muxer lifecycle, link-mic channel and remote-frame
 * events, camera count, flash state, owner leave and return, and upload speed. Every parameter is
 * a plain string, int, long or boolean, so implementers receive results rather than service
 * objects.
 */
package com.dy.live.dyinterface;

public interface CameraLiveServiceCallback {
    public abstract void onStartLiveSuccess(java.lang.String message);
    public abstract void onStartLiveFailed(java.lang.String message);
    public abstract void onCategoryError(java.lang.String message);
    public abstract void onLiveError(java.lang.String message);
    public abstract void onRecorderReady();
    public abstract void updateLiveSpeed(java.lang.String speed, boolean state);
    public abstract void onSwitchToCamera(int cameraId);
    public abstract void onRemoteVerification(java.lang.String message);
    public abstract void onLinkMiChannelError(int code, java.lang.String info);
    public abstract void onLinkMicChannelExited(int code, java.lang.String info);
    public abstract void onLinkMicChannelJoined(int code, java.lang.String info);
    public abstract void onLinkMicQualityCheck(boolean passed);
    public abstract void onRemoteVideoFirstFrameArrived(int code, java.lang.String info);
    public abstract void onGetCameraNum(int count);
    public abstract void onFlashStatusChanged(boolean on);
    public abstract void onOwnerBack();
    public abstract void onOwnerLeave();
    public abstract void onLongTimeNoLiving(java.lang.String message);
    public abstract void onMuxerStarted();
    public abstract void onMuxerStopped(java.lang.String path);
    public abstract void onMuxerFinished(boolean success, java.lang.String path);
    /**
     * Still part of the contract, so every implementer has to provide a body for it.
     */
    @Deprecated
    public abstract void onWriteBytesUpdate(long bytes);
}
