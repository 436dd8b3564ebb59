package live;

/**
 * App-facing callbacks. The recorder wraps them, tolerating a null listener, and never forwards
 * INFO_CONTROL here.
 */
public interface DYMediaRecorderInterfaceOnInfoListener {

    /**
     * Notifies that recording has started
     */
    public void onStartRecorder();

    /**
     * Notifies that recording has stopped
     */
    public void onStopRecorder();

    /**
     * Reports recording notifications
     * @param cbType
     *            Notification type
     * @param dataA
     *            Parameter 1
     * @param dataB
     *            Parameter 2
     */
    public void onInfo(int cbType, int dataA, int dataB);

    /**
     * Reports an error
     *
     * @param errType
     *            Error type
     * @param errType2
     *            The second error type
     */
    public void onError(int errType, int errType2);
}
