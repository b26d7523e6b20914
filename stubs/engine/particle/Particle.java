// Stand-in for the 2D engine's particle: one short-lived quad of a particle effect, with its age in seconds.
package engine.particle;

public class Particle {
	/** Top-left corner, in the effect's coordinates. */
	float x;
	float y;
	float velocityX;
	float velocityY;
	float rotation;
	float scale;
	float alpha;
	float age;
	boolean dead;
}
