package com.evmeto.lib.image.view.shape;

public class ImageShape {
}
