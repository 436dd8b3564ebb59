/*
 * Reads audio from an AudioRecord on its own HandlerThread and hands each filled buffer to a
 * listener. start creates and starts the recorder, then posts a loop that keeps reading until stop
 * sets the stopped flag. stop then quits the thread and releases the recorder. Reads and release
 * both synchronize on the instance, so the recorder is never read while it is being torn down. The
 * pause, mute and privacy flags are volatile so the loop sees changes made by callers, and muting
 * zeroes the buffer but still delivers it.
 */
package live.common.controller.audio;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Arrays;

import live.DYLog;
import live.common.configuration.AudioConfiguration;
import live.utils.AudioUtils;

public class AudioProcessor {
    private static final String TAG = "AudioProcessor";
    private volatile boolean stopped;
    private volatile boolean paused;
    private volatile boolean muted;
    private volatile boolean privacyMode;
    private AudioDataListener listener;
    private AudioConfiguration configuration;
    private AudioRecord recorder;
    private byte[] buffer;
    private Handler handler;
    private HandlerThread thread;

    private Runnable recordTask=new Runnable() {
        @Override
        public void run() {
            // The buffer is sized once per run from the configuration and reused for every read,
            // so the listener gets the same array each time and must copy any data it keeps.
            int bufferSize= AudioUtils.getBufferSize(configuration);
            buffer=new byte[bufferSize];
            while (!stopped) {

                // While paused, the loop polls every 200 ms instead of reading, and leaves the
                // wait at once if stop is called in the meantime.
                while (paused && !stopped){
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                int size = 0;
                // Holding the instance lock keeps releaseRecorder from releasing or nulling the
                // recorder in the middle of a read.
                synchronized (AudioProcessor.this) {
                    if (recorder!=null) {
                        size = recorder.read(buffer, 0, bufferSize);
                    }
                }
                // A zero or negative size, meaning no data or an AudioRecord error code, skips
                // delivery entirely.
                if(size > 0){
                    if(muted|| privacyMode){
                        // Mute and privacy mode zero the whole buffer, so the listener still
                        // receives a frame of silence of the same size.
                        Arrays.fill(buffer, (byte)0);
                    }
                    if(listener!=null){
                        listener.onAudioData(buffer,0,size);
                    }
                }
            }
        }
    };

    public AudioProcessor(AudioConfiguration configuration,AudioDataListener listener) {
        this.configuration=configuration;
        this.listener=listener;
    }

    public synchronized void start(){
        stopped = false;
        // If the recorder cannot be created or started, no thread is created and the read loop
        // never runs.
        if(!initRecorder())
        {
            DYLog.error("initAudioRecorder failure!");
        }else {
            thread = new HandlerThread("AudioProcessor");
            thread.start();
            handler = new Handler(thread.getLooper());
            handler.post(recordTask);
        }
    }

    public synchronized void stop(){
        stopped = true;
        if(handler != null){
            handler.removeCallbacks(null);
        }

        if(thread != null){
            thread.quit();
        }

        releaseRecorder();
    }

    public void setPaused(boolean paused){
        this.paused = paused;
    }


    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setPrivacyMode(boolean privacyMode){
        DYLog.debug(TAG, "setPrivacyMode");
        this.privacyMode = privacyMode;
    }



    /**
     * Returns false when the configuration is null or on any exception, and releases a half-built
     * recorder so the field is not left holding it.
     */
    private synchronized boolean initRecorder() {
        boolean ret = false;
        if(configuration!=null) {
            try {
                recorder = AudioUtils.createAudioRecord(configuration);
                recorder.startRecording();
                ret = true;
            } catch (Exception e) {
                DYLog.infoWithException(TAG,"initAudioRecorder", e);
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            }
        }
        return ret;
    }

    /**
     * AudioRecord.stop can throw on a recorder that never started; the finally block still
     * releases it and clears the field.
     */
    private synchronized void releaseRecorder() {
        if(recorder!=null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                DYLog.infoWithException(TAG,"releaseRecorder",e);
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    public interface AudioDataListener {
         void onAudioData(byte[] data, int offset, int length);
    }
}
