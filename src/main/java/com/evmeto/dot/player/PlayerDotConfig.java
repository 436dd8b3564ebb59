package com.evmeto.dot.player;

import com.evmeto.dot.DotInterface;

/**
 * What the player dots need: the DotInterface that encodes them and gives the server url.
 */
public class PlayerDotConfig {
    private final DotInterface dotInterface;

    public PlayerDotConfig(DotInterface dotInterface) {
        this.dotInterface = dotInterface;
    }

    public DotInterface getDotInterface() {
        return dotInterface;
    }
}
