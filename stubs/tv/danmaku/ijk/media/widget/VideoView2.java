// Stand-in for ijkplayer (fork) widget.VideoView2: the tree already holds this widget as com.evmeto.player.widget.VideoView2, so this name only joins it.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView2 extends com.evmeto.player.widget.VideoView2 {
    public VideoView2(Context context) {
        super(context);
    }

    public VideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
