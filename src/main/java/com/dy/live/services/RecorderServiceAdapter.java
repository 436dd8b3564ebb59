/*
 * Implements every CameraLiveServiceCallback method with an empty body, so a subclass only has to
 * override the events it cares about. VoiceRecorderService takes this type as its callback and
 * calls onRecorderReady, onStartLiveSuccess, onStartLiveFailed, onCategoryError,
 * onLongTimeNoLiving, onRemoteVerification, onLiveError and updateLiveSpeed on it. Any method a
 * subclass leaves alone does nothing.
 */
package com.dy.live.services;

import com.dy.live.dyinterface.CameraLiveServiceCallback;

public class RecorderServiceAdapter implements CameraLiveServiceCallback {
    @Override
    public void onGetCameraNum(int cameraNum) {

    }

    @Override
    public void onStartLiveSuccess(String title) {

    }

    @Override
    public void onStartLiveFailed(String message) {

    }

    @Override
    public void onCategoryError(String message) {

    }

    @Override
    public void onLongTimeNoLiving(String message) {

    }

    @Override
    public void onRemoteVerification(String message) {

    }

    @Override
    public void onLiveError(String message) {

    }

    @Override
    public void onFlashStatusChanged(boolean open) {

    }

    @Override
    public void onOwnerLeave() {

    }

    @Override
    public void onOwnerBack() {

    }

    @Override
    public void onWriteBytesUpdate(long bytes) {

    }

    @Override
    public void onSwitchToCamera(int cameraId) {

    }

    @Override
    public void onLinkMicChannelJoined(int code, String info) {

    }

    @Override
    public void onLinkMicChannelExited(int code, String info) {

    }

    @Override
    public void onLinkMiChannelError(int errCode, String channel) {

    }

    @Override
    public void onLinkMicQualityCheck(boolean quality) {

    }

    @Override
    public void onRemoteVideoFirstFrameArrived(int uid, String channel) {

    }

    @Override
    public void onMuxerStarted() {

    }

    @Override
    public void onMuxerStopped(String outputPath) {

    }

    @Override
    public void onMuxerFinished(boolean stopped, String outputPath) {

    }

    @Override
    public void updateLiveSpeed(String speed, boolean isSystem) {

    }

    /**
     * VoiceRecorderService calls this only when it first creates its recorder, so it fires once
     * per service instance.
     */
    @Override
    public void onRecorderReady() {

    }
}
