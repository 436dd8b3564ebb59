package com.dy.live.bean;

import java.io.Serializable;

/**
 * A width and height in pixels.
 */
public class SizeBean implements Serializable {
    public int width;
    public int height;
}
