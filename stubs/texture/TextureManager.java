// Stand-in for the 2D engine's texture manager: the textures loaded into GL, each given a GL name while loaded.
package texture;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {
	private final List<Texture> loaded = new ArrayList<Texture>();
	private int nextId = 1;

	public synchronized void loadTextures(Texture... textures) {
		for (Texture texture : textures) {
			if (!loaded.contains(texture)) {
				texture.id = nextId++;
				loaded.add(texture);
			}
		}
	}

	public synchronized void removeTexture(Texture texture) {
		if (loaded.remove(texture)) {
			texture.id = 0;
		}
	}

	public synchronized int getLoadedCount() {
		return loaded.size();
	}
}
