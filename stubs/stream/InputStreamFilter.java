// Stand-in for the 2D engine's resource stream filter: passes each resource stream the engine opens through the game.
package stream;

import java.io.InputStream;

public interface InputStreamFilter {
	InputStream filter(InputStream in);
}
