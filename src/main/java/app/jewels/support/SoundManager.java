/*
 * Loads every sound and music file of one asset folder, keeping sounds in a SoundPool by their
 * numeric id and music in looping MediaPlayers by channel, and makes the five fonts on textures
 * held by TextureManager. init must run first, after TextureManager.init; the two switches then
 * gate playSound and resumeMusic, and turning music off pauses every player.
 */
package app.jewels.support;

import java.io.IOException;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

import engine.GameEngine;
import label.Font;
import texture.Texture;
import texture.TextureOptions;

/**
 * The game's sounds by sound id, its music by channel, the sound and music switches, and the fonts.
 * Each sound in the folder is named by its id, "21.wav"; each music by its channel, "music0.wav".
 */
public final class SoundManager {
	public static final SoundManager INSTANCE = new SoundManager();

	private SoundPool pool;
	private final SparseIntArray sounds = new SparseIntArray();
	private final SparseArray<MediaPlayer> music = new SparseArray<MediaPlayer>();
	private boolean soundOn = true;
	private boolean musicOn = true;

	private Font darkFont;
	private Font jewelsFont;
	private Font hotFont;
	private Font labelFont;
	private Font numberFont;

	public void init(Context context, GameEngine engine, TextureManager textureManager, String dir) {
		// At most 8 sounds play at once, on the music stream; the engine's sound manager is handed
		// the pool.
		pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		engine.getSoundManager().add(pool);
		try {
			// dir must end with a separator, as in "sfx/": the list call drops its last character,
			// while openFd appends the file name to dir as given.
			for (String file : context.getAssets().list(dir.substring(0, dir.length() - 1))) {
				// Each file needs an extension and a numeric name (after "music" for music), or
				// the parsing below throws.
				String name = file.substring(0, file.lastIndexOf('.'));
				AssetFileDescriptor fd = context.getAssets().openFd(dir + file);
				if (name.startsWith("music")) {
					MediaPlayer player = new MediaPlayer();
					player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
					player.setLooping(true);
					player.prepare();
					engine.getMusicManager().add(player);
					music.put(Integer.parseInt(name.substring(5)), player);
				} else {
					// The pool's own sound id is stored under the file's number, so "21.wav" plays
					// through playSound(21).
					sounds.put(Integer.parseInt(name), pool.load(fd, 1));
				}
				fd.close();
			}
		} catch (IOException e) {
			// Any read failure stops init with an unchecked exception naming the folder.
			throw new IllegalStateException("Cannot load the sounds in " + dir, e);
		}

		darkFont = createFont(textureManager, 32, 0xFF402060);
		jewelsFont = createFont(textureManager, 36, 0xFFFFD040);
		hotFont = createFont(textureManager, 36, 0xFFFF5020);
		labelFont = createFont(textureManager, 28, 0xFFFFFFFF);
		numberFont = createFont(textureManager, 28, 0xFFFFF0A0);
	}

	private static Font createFont(TextureManager textureManager, float size, int color) {
		// Each font gets its own 256 x 256 texture; loading it through TextureManager.load lets
		// unloadAll remove it too.
		Texture texture = new Texture(256, 256, TextureOptions.LINEAR);
		textureManager.load(texture);
		return new Font(texture, size, color);
	}

	public void playSound(int id) {
		if (soundOn) {
			// Plays once at full volume on both sides, priority 0, no loop, normal rate; an id
			// never loaded looks up pool id 0.
			pool.play(sounds.get(id), 1, 1, 0, 0, 1);
		}
	}

	public void resumeMusic(int channel) {
		if (musicOn) {
			// The channel must have been loaded, since get returns null for an unknown key.
			music.get(channel).start();
		}
	}

	public void pauseMusic(int channel) {
		MediaPlayer player = music.get(channel);
		if (player.isPlaying()) {
			player.pause();
		}
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	public boolean isMusicOn() {
		return musicOn;
	}

	public void toggleSound() {
		// Only gates later playSound calls; sounds already playing go on.
		soundOn = !soundOn;
	}

	public void toggleMusic() {
		if (musicOn) {
			turnMusicOff();
		} else {
			// Switching on only sets the flag; music starts again at the next resumeMusic call.
			musicOn = true;
		}
	}

	public void turnSoundOff() {
		soundOn = false;
	}

	public void turnMusicOff() {
		musicOn = false;
		for (int i = 0; i < music.size(); i++) {
			pauseMusic(music.keyAt(i));
		}
	}

	public Font getDarkFont() {
		return darkFont;
	}

	public Font getJewelsFont() {
		return jewelsFont;
	}

	public Font getHotFont() {
		return hotFont;
	}

	public Font getLabelFont() {
		return labelFont;
	}

	public Font getNumberFont() {
		return numberFont;
	}
}
