package com.evmeto.lib.image.loader.glide;

public class GlideRequest {
}
