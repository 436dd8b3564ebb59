/*
 * Process-wide singleton that holds the current voice room name and the chosen audio output, and
 * applies that choice to the system AudioManager. joinRoom stores the room and reapplies the saved
 * device, so a device chosen before joining takes effect on join. Outside a room, setPlayDevice
 * only records the choice. quitRoom clears the room and returns audio to normal mode with the
 * speakerphone off. Every method that touches the room or the device is synchronized on the one
 * instance.
 */
package live;

import android.content.Context;
import android.media.AudioManager;

/**
 * Voice room of the mic group: whether this device is in a room, and where room audio plays
 * (1 speaker, 2 handset).
 */
public class GVoiceEngine {
    public static final int PLAY_DEVICE_SPEAKER = 1;
    public static final int PLAY_DEVICE_HANDSET = 2;
    private static final GVoiceEngine INSTANCE = new GVoiceEngine();

    private String roomName;
    private int playDevice = PLAY_DEVICE_SPEAKER;

    private GVoiceEngine() {
    }

    public static GVoiceEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void joinRoom(String roomName) {
        this.roomName = roomName;
        // Reapplying the stored device is the step that puts audio into communication mode. With a
        // null roomName this call only records the device and leaves audio alone.
        setPlayDevice(playDevice);
    }

    public synchronized boolean isInRoom() {
        return roomName != null;
    }

    public synchronized String getRoomName() {
        return roomName;
    }

    public synchronized void quitRoom() {
        roomName = null;
        AudioManager audioManager = audioManager();
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /** Routes room audio to the speaker (1) or the handset (2); other values are ignored. */
    public synchronized void setPlayDevice(int device) {
        if (device != PLAY_DEVICE_SPEAKER && device != PLAY_DEVICE_HANDSET) {
            return;
        }
        playDevice = device;
        AudioManager audioManager = audioManager();
        // Routing changes only while in a room and while a context is available. Otherwise only
        // playDevice is updated, to be applied on the next join.
        if (audioManager != null && roomName != null) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(device == PLAY_DEVICE_SPEAKER);
        }
    }

    public synchronized int getPlayDevice() {
        return playDevice;
    }

    private static AudioManager audioManager() {
        // Null when DYLivecore has no context, which turns both audio calls above into no-ops.
        Context context = DYLivecore.getInstance().getContext();
        return context != null ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
    }
}
