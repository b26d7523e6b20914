// Stand-in for the 2D engine's music manager: the music players the game registers, paused, resumed and
// released together.
package engine.audio;

import java.util.ArrayList;
import java.util.List;

import android.media.MediaPlayer;

public class MusicManager {
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private final List<MediaPlayer> paused = new ArrayList<MediaPlayer>();

	public synchronized void add(MediaPlayer player) {
		players.add(player);
	}

	/** Releases every player. */
	public synchronized void releaseAll() {
		for (MediaPlayer player : players) {
			player.release();
		}
		players.clear();
		paused.clear();
	}

	/** Pauses the players that are playing. */
	public synchronized void pauseAll() {
		for (MediaPlayer player : players) {
			if (player.isPlaying()) {
				player.pause();
				paused.add(player);
			}
		}
	}

	/** Resumes the players pauseAll() paused. */
	public synchronized void resumeAll() {
		for (MediaPlayer player : paused) {
			player.start();
		}
		paused.clear();
	}
}
