/*
 * Draws a sprite with a Sparkle effect placed at 45% across and 25% down it, spanning 90% by 60%
 * of its size. The effect is updated each frame and drawn under the sprite's transform after the
 * base image.
 */
package app.maze;

import app.scene.actor.Sparkle;
import camera.Camera;
import engine.particle.ParticleEffect;
import javax.microedition.khronos.opengles.GL10;
import scene.BlendedSprite;
import texture.TextureRegion;

public final class ScorePanel extends BlendedSprite {

    private final ParticleEffect waveAnim;

    public ScorePanel(final float width, final float height, final TextureRegion texture) {
        super(0, 0, texture);

        this.waveAnim = new Sparkle(this.getWidth() * 0.45f, this.getHeight() * 0.25f, this.getWidth() * 0.9f, this.getHeight() * 0.6f);
    }

    @Override
    protected void onUpdate(float dt) {
        super.onUpdate(dt);
        this.waveAnim.update(dt);
    }

    @Override
    protected void drawSelf(final GL10 gl, final Camera camera) {
        super.drawSelf(gl, camera);
        gl.glPushMatrix();
        this.applyTransform(gl);

        this.waveAnim.draw(gl, camera);
        gl.glPopMatrix();
    }
}
