package app.game;

import com.valberia.jewelsmaze.GameApp;
import com.mobclick.android.MobclickAgent;

import carousel.PosterInfo;
import carousel.UpdateManager;

final class OpenWebsiteRunnable implements Runnable {
	private final PosterInfo info;

	final PosterSprite sprite;

	OpenWebsiteRunnable(PosterSprite sprite, PosterInfo info) {
		this.sprite = sprite;
		this.info = info;
	}

	@Override
	public void run() {
		this.sprite.scene.menuScene.showScene();
		if (UpdateManager.isGooglePlayInstalled())
			GameApp.instance
					.runOnUiThread(new MarketLogoTask(this, this.info));
		else {
			// file name of the poster URL without its extension
			String url = this.info.url;
			int nameStart = url.lastIndexOf(47) + 1;
			int nameEnd = url.indexOf(46, nameStart);
			String name;
			if (nameEnd != -1)
				name = url.substring(nameStart, nameEnd);
			else
				name = url.substring(nameStart);
			// this runs on the game thread: the progress dialog must be made on the UI thread
			final String fileName = name;
			GameApp.instance.runOnUiThread(new Runnable() {
				public final void run() {
					UpdateManager.INSTANCE.downloadAndInstall(url,
							GameApp.instance, fileName);
				}
			});

			MobclickAgent.onEvent(
					GameApp.instance,
					"poster_logo",
					"website_" + name);
		}
	}
}
