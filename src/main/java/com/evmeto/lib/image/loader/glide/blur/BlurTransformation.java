package com.evmeto.lib.image.loader.glide.blur;

public class BlurTransformation {
}
