/*
 * Forwards player layer events to the current player view by posting each send onto the view's
 * queue, so the event is delivered later on the view's thread and not inside the caller. The null
 * check is done once when posting and again when the task runs.
 */
package tv.douyu.liveplayer.danmu;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;

public class LPBaseLogic {
	protected DYPlayerView playerView;

	public LPBaseLogic(DYPlayerView playerView) {
		super();
		this.playerView = playerView;
	}

	public void setPlayerView(DYPlayerView playerView) {
		this.playerView = playerView;
	}

	//向其它层级发送广播事件
	@Deprecated
	protected void dispatchAllLayerEvent(final DYAbsLayerEvent event) {
		if (playerView != null) {
			playerView.post(new Runnable() {
				@Override
				public void run() {
					// The task reads the field again when it runs. If setPlayerView has set null
					// after the post, the event is dropped; if it has set another view, the event
					// goes to that view.
					if (playerView != null) {
						playerView.sendAllLayerEvent(event);
					}
				}
			});
		}
	}

	//向其它层级发送广播事件
	protected void dispatchAllLayerGlobalEvent(final DYAbsLayerGlobalEvent event) {
		if (playerView != null) {
			playerView.post(new Runnable() {
				@Override
				public void run() {
					if (playerView != null) {
						playerView.sendAllLayerGlobalEvent(event);
					}
				}
			});
		}
	}

	//向指定的层级发送消息
	private void dispatchLayerEvent(final Class<? extends DYAbsLayer> layerClass, final DYAbsLayerEvent event) {
		if (playerView != null) {
			playerView.post(new Runnable() {
				@Override
				public void run() {
					if (playerView != null) {
						playerView.sendLayerEvent(layerClass, event);
					}
				}
			});
		}
	}

	//向播放器发送事件
	private void dispatchEvent(final DYAbsLayerEvent event) {
		if (playerView != null) {
			playerView.post(new Runnable() {
				@Override
				public void run() {
					if (playerView != null) {
						playerView.onEvent(event);
					}
				}
			});
		}
	}
}
