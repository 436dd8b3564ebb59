/*
 * Turns a title, description, image URL or bitmap thumbnail and target URL into a Umeng
 * ShareAction for one platform, sends it, and relays the outcome. Instances are made only through
 * Builder, which maps the Type enum to a SHARE_MEDIA value. share2 checks the platform and whether
 * its app is installed, then buildShareAction picks video, web or image content. The handler is
 * itself the Umeng callback. Its result methods show a toast and pass the platform, mapped back to
 * Type, to an optional ShareResultListener.
 */
package tv.douyu.misc.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.lib.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import tv.douyu.misc.util.UMThirdUtils;

public class UMShareHandler implements UMShareListener {

	public static final int MODE_DEFAULT = 0;
	public static final int MODE_VIDEO = 1;

	/**
	 * MODE_VIDEO changes the content only for WEIXIN and WEIXIN_CIRCLE; other platforms build the
	 * same action as MODE_DEFAULT.
	 */
	public  int mode = MODE_DEFAULT;
	private Activity   activity;
	private SHARE_MEDIA platform;
	private String title;       //标题
	private String description; //描述
	private String imageUrl;    //图片地址
	private String targetUrl;   //跳转地址
	private Bitmap  thumbnail;
	private ShareResultListener resultListener;   //分享结果回调


	private UMShareHandler(Activity activity, SHARE_MEDIA platform, String title, String description, String imageUrl, String targetUrl, Bitmap thumbnail, int mode) {
		this.activity = activity;
		this.platform = platform;
		this.title = title;
		this.description = description;
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
		this.thumbnail = thumbnail;
		this.mode = mode;
	}

	public void setResultListener(ShareResultListener resultListener) {
		this.resultListener = resultListener;
	}

	/**
	 * When platform is null or the app is not installed, nothing is shared and no listener
	 * callback fires.
	 */
	public void share2() {
		if (platform==null)    return;

		boolean isInstalled = UMThirdUtils.isInstalled(activity, platform);
		if (isInstalled) {
			buildShareAction().share();
		}
	}

	/**
	 * Example: MODE_VIDEO with QQ falls through to buildAction, and there an empty targetUrl gives
	 * an image share while a non-empty one gives a web share.
	 */
	private ShareAction buildShareAction() {
		ShareAction shareAction;
		if (mode == MODE_VIDEO) {
			if (platform == SHARE_MEDIA.WEIXIN_CIRCLE || platform == SHARE_MEDIA.WEIXIN) {
				shareAction = buildVideoAction();
			}else {
				shareAction = buildAction();
			}
		} else {
			shareAction = buildAction();
		}
		return shareAction;
	}

	private ShareAction buildAction() {
		ShareAction shareAction;
		// Without a link there is nothing to open, so the share falls back to image content.
		if (TextUtils.isEmpty(targetUrl)) {
			shareAction = buildImageAction();
		} else {
			shareAction = buildWebAction();
		}
		return shareAction;
	}

	@NonNull
	private ShareAction buildWebAction() {
		ShareAction shareAction;
		shareAction = new ShareAction(activity);
		shareAction.setPlatform(platform);
		shareAction.setCallback(this);
		// Sina gets image media plus text even when a target URL is present; every other platform
		// gets a web link card.
		if (SHARE_MEDIA.SINA.equals(platform)) {
			addImageMedia(shareAction);
		}else {
			addWebMedia(shareAction);
		}
		return shareAction;
	}

	/**
	 * imageUrl takes priority over thumbnail for the card thumbnail. The description is set on the
	 * card and also sent as the plain share text.
	 */
	private void addWebMedia(ShareAction shareAction) {
		UMWeb umWeb = null;
		if (!TextUtils.isEmpty(targetUrl)) {
			umWeb = new UMWeb(targetUrl);
		}
		UMImage image;
		if (!TextUtils.isEmpty(imageUrl)) {
			image = new UMImage(activity, imageUrl);
			if (umWeb != null) {
				umWeb.setThumb(image);
			}
		} else if (thumbnail != null) {
			image = new UMImage(activity, thumbnail);
			if (umWeb != null) {
				umWeb.setThumb(image);
			}
		}

		if(!TextUtils.isEmpty(title) && umWeb != null) {
			umWeb.setTitle(title);
		}

		if (!TextUtils.isEmpty(description)) {
			if (umWeb != null) {
				umWeb.setDescription(description);
			}
			shareAction.withText(description);
		}
		if (umWeb != null) {
			shareAction.withMedia(umWeb);
		}
	}

	private void addImageMedia(ShareAction shareAction) {
		if (shareAction==null)    return;
		UMImage image  = null;
		if (!TextUtils.isEmpty(imageUrl)) {
			image = new UMImage(activity, imageUrl);
		} else if (thumbnail != null) {
			image = new UMImage(activity, thumbnail);
		}

		if(!TextUtils.isEmpty(title) && image != null) {
			image.setTitle(title);
		}
		if (!TextUtils.isEmpty(description)) {
			// This reassigns the description field itself, so a second share2 call on the same
			// handler passes already formatted text to formatSinaText again.
			description = UMThirdUtils.formatSinaText(description);
			if (image != null) {
				image.setDescription(description);
			}
			shareAction.withText(description);
		}

		if (image != null) {
			shareAction.withMedia(image);
		}
	}

	private ShareAction buildImageAction() {
		ShareAction shareAction;
		shareAction = new ShareAction(activity);
		shareAction.setPlatform(platform);  // 传入平台
		shareAction.setCallback(this); //设置回调

		UMImage image = null;
		if (!TextUtils.isEmpty(imageUrl)) {
			image = new UMImage(activity, imageUrl);
		} else if (thumbnail != null) {
			image = new UMImage(activity, thumbnail);
		}

		if (!TextUtils.isEmpty(title) && image != null) {
			image.setTitle(title);
		}
		// Unlike addImageMedia, no text is sent here when there is no image, so an image share
		// with neither imageUrl nor thumbnail carries no content.
		if (!TextUtils.isEmpty(description) && image != null) {
			if (SHARE_MEDIA.SINA.equals(platform)) {
				description = UMThirdUtils.formatSinaText(description);
			}
			shareAction.withText(description);
			image.setDescription(description);
		}

		if (image != null) {
			shareAction.withMedia(image);
		}
		return shareAction;
	}

	private ShareAction buildVideoAction() {
		ShareAction shareAction = new ShareAction(activity);
		shareAction.setPlatform(platform);  // 传入平台
		shareAction.setCallback(this); //设置回调

		// The video URL is the target URL; the thumbnail follows the same imageUrl-before-bitmap
		// priority as the other builders.
		UMVideo video = new UMVideo(targetUrl);
		if (!TextUtils.isEmpty(imageUrl)) {
			video.setThumb(new UMImage(activity, imageUrl));
		} else if (thumbnail != null) {
			video.setThumb(new UMImage(activity, thumbnail));
		}

		if(!TextUtils.isEmpty(title)) {
			video.setTitle(title);
		}

		if (!TextUtils.isEmpty(description)) {
			if (SHARE_MEDIA.SINA.equals(platform)) {
				description = UMThirdUtils.formatSinaText(description);
			}
			shareAction.withText(description);
			video.setDescription(description);
		}

		shareAction.withMedia(video);
		return shareAction;
	}


	@Override
	public void onStart(SHARE_MEDIA share_media) {
	}

	@Override
	public void onResult(SHARE_MEDIA share_media) {
		// With no listener set, no toast is shown either.
		if (resultListener != null) {
			ToastUtils.show("分享成功");
			resultListener.onShareSuccess(toShareType(share_media));
		}
	}

	@Override
	public void onError(SHARE_MEDIA share_media, Throwable throwable) {
		if(resultListener != null) {
			// A null throwable or one with an empty message is reported with an empty reason
			// string.
			if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
				ToastUtils.show("分享失败:" + throwable.getMessage());
				resultListener.onShareFailed(toShareType(share_media), throwable.getMessage());
			}else {
				ToastUtils.show("分享失败");
				resultListener.onShareFailed(toShareType(share_media), "");
			}
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media) {
		if (resultListener != null) {
			ToastUtils.show("取消分享");
			// Cancellation is reported through onShareFailed with a fixed reason rather than
			// through a separate callback.
			resultListener.onShareFailed(toShareType(share_media), "取消");
		}
	}

	/**
	 * Inverse of Type's constructor mapping; any platform outside the five constants throws a
	 * RuntimeException.
	 */
	private UMShareHandler.Type toShareType(SHARE_MEDIA share_media) {
		UMShareHandler.Type shareType;
		if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
			shareType = Type.WECHAT;
		} else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
			shareType = Type.WECHAT_CIRCLE;
		} else if (SHARE_MEDIA.QQ.equals(share_media)) {
			shareType = Type.QQ;
		} else if (SHARE_MEDIA.QZONE.equals(share_media)) {
			shareType = Type.QZONE;
		} else if (SHARE_MEDIA.SINA.equals(share_media)) {
			shareType = Type.SINA;
		} else {
			throw  new RuntimeException("unknow share type");
		}
		return shareType;
	}


	public static class Builder{
		private Activity activity;
		private Type type;
		private String title;
		private String description;
		private String imageUrl;
		private String targetUrl;
		private Bitmap thumbnail;
		private int mode;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setType(Type type) {
			this.type = type;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Builder setTargetUrl(String targetUrl) {
			this.targetUrl = targetUrl;
			return this;
		}

		public Builder setThumbnail(Bitmap thumbnail) {
			this.thumbnail = thumbnail;
			return this;
		}

		public Builder setMode(int mode) {
			this.mode = mode;
			return this;
		}

		public UMShareHandler build() {
			// type must be set before build, since type.shareMedia is read directly. An unset mode
			// stays 0, which is MODE_DEFAULT.
			return new UMShareHandler(activity, type.shareMedia, title, description, imageUrl, targetUrl, thumbnail, mode);
		}
	}

	/**
	 * Each constant wraps the Umeng platform it shares to; Builder reads it forward, and
	 * toShareType maps it back.
	 */
	public enum Type{
		QQ(SHARE_MEDIA.QQ),
		QZONE(SHARE_MEDIA.QZONE),
		WECHAT(SHARE_MEDIA.WEIXIN),
		WECHAT_CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE),
		SINA(SHARE_MEDIA.SINA);

		private SHARE_MEDIA shareMedia;

		Type(SHARE_MEDIA shareMedia) {
			this.shareMedia = shareMedia;
		}
	}
}
