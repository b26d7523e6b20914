/*
 * Installed by GameApp's constructor via ResourceStreams.setFilter; each stream passed to filter
 * comes back wrapped by AssetStreamWrapper.wrap.
 */
package com.valberia.jewelsmaze;

import java.io.InputStream;

import stream.InputStreamFilter;

import tween.AssetStreamWrapper;

final class GameStreamFilter implements InputStreamFilter {
	final GameApp gameApp;

	GameStreamFilter(GameApp app) {
		gameApp = app;
	}

	@Override
	public final InputStream filter(InputStream inputstream) {
		return AssetStreamWrapper.wrap(inputstream);
	}
}
