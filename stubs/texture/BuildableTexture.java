// Stand-in for the 2D engine's buildable texture: regions are added first, and build() places them on the texture.
package texture;

import java.util.ArrayList;
import java.util.List;

import builder.TextureBuilder;

public class BuildableTexture extends Texture {
	private final List<TextureRegion> regions = new ArrayList<TextureRegion>();

	public BuildableTexture(int width, int height) {
		this(width, height, TextureOptions.DEFAULT);
	}

	public BuildableTexture(int width, int height, TextureOptions options) {
		super(width, height, options);
	}

	public void addRegion(TextureRegion region) {
		regions.add(region);
	}

	/** Places every added region on the texture; throws when they do not fit. */
	public void build(TextureBuilder builder) throws Exception {
		builder.pack(width, height, regions);
	}
}
