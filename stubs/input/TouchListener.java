// Stand-in for the 2D engine's scene touch listener: gets each touch no touch area took.
package input;

import stage.EngineTextures;

public interface TouchListener {
	boolean onTouch(EngineTextures scene, TouchEvent event);
}
