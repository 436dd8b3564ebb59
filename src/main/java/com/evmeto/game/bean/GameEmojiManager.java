package com.evmeto.game.bean;

/**
 * The emoticons of the 1v1 games. The server only carries an emoticon's index; this gives the
 * emoticon shown for it ("" for an index out of range).
 */
public class GameEmojiManager {
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE2D", "\uD83D\uDE21",
            "\uD83D\uDE31", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDE4F", "\uD83C\uDF39", "\uD83D\uDCA3"
    };

    public static int getEmojiCount() {
        return EMOJIS.length;
    }

    public static String getEmojiName(int index) {
        return index >= 0 && index < EMOJIS.length ? EMOJIS[index] : "";
    }
}
