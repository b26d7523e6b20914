// Stand-in for the 2D engine's particle system: an entity that, while active, spawns particles of one texture region
// at a rate between minRate and maxRate per second (at most maxParticles alive), sets them up with its initializers
// and ages, moves and changes them with its modifiers on update (no real GL work).
package engine.particle;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import camera.Camera;
import node.Node;
import texture.TextureRegion;

public class ParticleEffect extends Node {
	private final Emitter emitter;
	private final float minRate;
	private final float maxRate;
	private final TextureRegion region;
	private final Particle[] particles;
	private int aliveCount;
	private final List<ParticleInitializer> initializers = new ArrayList<ParticleInitializer>();
	private final List<ParticleModifier> modifiers = new ArrayList<ParticleModifier>();
	private boolean active = true;
	/** Particles owed by the rate, carried between updates. */
	private float due;

	public ParticleEffect(Emitter emitter, float minRate, float maxRate, int maxParticles, TextureRegion region) {
		super(0, 0);
		this.emitter = emitter;
		this.minRate = minRate;
		this.maxRate = maxRate;
		this.region = region;
		this.particles = new Particle[maxParticles];
	}

	static float random(float min, float max) {
		return min + (float) Math.random() * (max - min);
	}

	public void addInitializer(ParticleInitializer initializer) {
		initializers.add(initializer);
	}

	public void addModifier(ParticleModifier modifier) {
		modifiers.add(modifier);
	}

	/** Spawning on. */
	public void start() {
		active = true;
	}

	/** Spawning off; live particles run out. */
	public void stop() {
		active = false;
	}

	public boolean isActive() {
		return active;
	}

	/** Spawning off and every particle gone. */
	@Override
	public void reset() {
		super.reset();
		active = false;
		aliveCount = 0;
		due = 0;
	}

	@Override
	protected void onUpdate(float seconds) {
		if (active) {
			due += random(minRate, maxRate) * seconds;
			final int count = (int) due;
			due -= count;
			for (int i = 0; i < count && aliveCount < particles.length; i++) {
				spawn();
			}
		}
		for (int i = 0; i < aliveCount; i++) {
			final Particle particle = particles[i];
			particle.age += seconds;
			particle.x += particle.velocityX * seconds;
			particle.y += particle.velocityY * seconds;
			for (ParticleModifier modifier : modifiers) {
				modifier.update(particle);
			}
			if (particle.dead) {
				aliveCount--;
				particles[i] = particles[aliveCount];
				particles[aliveCount] = particle;
				i--;
			}
		}
	}

	private void spawn() {
		Particle particle = particles[aliveCount];
		if (particle == null) {
			particle = new Particle();
			particles[aliveCount] = particle;
		}
		particle.velocityX = 0;
		particle.velocityY = 0;
		particle.rotation = 0;
		particle.scale = 1;
		particle.alpha = 1;
		particle.age = 0;
		particle.dead = false;
		emitter.place(particle);
		for (ParticleInitializer initializer : initializers) {
			initializer.init(particle);
		}
		for (ParticleModifier modifier : modifiers) {
			modifier.update(particle);
		}
		aliveCount++;
	}

	@Override
	protected void onAfterDraw(GL10 gl, Camera camera) {
		region.bind(gl);
		final float halfWidth = region.getWidth() / 2f;
		final float halfHeight = region.getHeight() / 2f;
		for (int i = 0; i < aliveCount; i++) {
			final Particle particle = particles[i];
			gl.glPushMatrix();
			gl.glTranslatef(particle.x + halfWidth, particle.y + halfHeight, 0);
			gl.glRotatef(particle.rotation, 0, 0, 1);
			gl.glScalef(particle.scale, particle.scale, 1);
			gl.glTranslatef(-halfWidth, -halfHeight, 0);
			gl.glColor4f(red, green, blue, alpha * particle.alpha);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			gl.glPopMatrix();
		}
	}
}
