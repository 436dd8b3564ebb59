package com.dy.live.stream.logo;

import live.DYMediaRecorder;

/** The platform logo stamped on the pushed stream. */
public interface IStreamLogo {
    void attachRecorder(DYMediaRecorder recorder);

    /** Draws the logo picture. */
    void prepare();

    /** Puts the logo on the stream. */
    void start();

    /** Takes the logo off and frees the picture. */
    void stop();
}
