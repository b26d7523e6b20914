/*
 * Draws one row of the level list: the base texture, then, in the item's own transform, a
 * background tile whose frame reflects lock and coin state. For unlocked levels it also draws glow
 * and flash effects, a coin icon or the level number, three stars, and moves and best-score
 * labels. refresh re-reads the Level after its state changes. selectLevel starts the flash and,
 * half a second later, LevelItemListener runs the callback.
 */
package app.maze;

import android.opengl.GLES11;
import app.jewels.support.SoundManager;
import app.jewels.support.TextureManager;
import action.DelayAction;
import app.level.Level;
import app.scene.actor.Burst;
import app.scene.actor.Flash;
import com.valberia.jewelsmaze.GameApp;
import camera.Camera;
import engine.geometry.Size;
import engine.particle.ParticleEffect;
import javax.microedition.khronos.opengles.GL10;
import label.Font;
import label.NumberLabel;
import label.ScoreLabel;
import scene.BlendedSprite;
import sprite.TextureSprite;
import sprite.TextureSpriteBase;
import texture.TextureRegion;

public final class LevelItem extends TextureSprite {

    private final Level level;
    private final ParticleEffect glowAnim;
    /**
     * Package-visible so LevelItemListener can reset it after a selection.
     */
    final ParticleEffect flashAnim;
    private final TextureSpriteBase[] stars;
    private ScoreLabel numberLabel;
    private TextureSprite icon;
    private NumberLabel iconLabel;
    private TextureSpriteBase background;
    private TextureSprite frame, bannerFrame;
    private NumberLabel movesLabel, scoreLabel;

    public LevelItem(float x, float y, TextureRegion texture, Size size, Font numberFont, int number, Level level) {
        super(0, 0, texture, size);
        this.setScaleCenter(0, 0);
        // Scaling about the top-left corner keeps the item's origin fixed, so the list can place
        // rows at multiples of the scaled height.
        this.setScale(GameApp.displayScale);
        this.level = level;
        // Both effects sit at 45% across and 25% down the item and span 90% by 70% of its size.
        this.glowAnim = new Flash(this.getWidth() * 0.45f, this.getHeight() * 0.25f, this.getWidth() * 0.9f, this.getHeight() * 0.7f, 0);
        this.flashAnim = new Burst(this.getWidth() * 0.45f, this.getHeight() * 0.25f, this.getWidth() * 0.9f, this.getHeight() * 0.7f, 0);
        // The flash is reset here and stays idle until selectLevel starts it.
        this.flashAnim.reset();
        final engine.texture.TextureRegion backgroundTexture = TextureManager.INSTANCE.getTiledRegion(273);
        final Size backgroundSize = TextureManager.INSTANCE.getSize(backgroundTexture.getRegionWidth(), backgroundTexture.getRegionHeight());
        background = new TextureSpriteBase(0, 0, backgroundTexture, backgroundSize);
        // Frame 1 marks a locked level. An unlocked level uses frame 2 when it has coins and frame
        // 0 otherwise, so lock 0 with coin 3 gives frame 2.
        background.setFrame(level.getLock() == 0 ? ((level.getCoin() > 0)? 2 :0) : 1);
        background.setPosition(0.3f * background.getWidth(),
                (this.getHeight() - background.getHeight() - background.getHeight() * 0.08f) / 2);

        this.numberLabel = new ScoreLabel(numberFont, String.format("%d", number));
        this.numberLabel.setScaleCenter(0, 0);
        this.numberLabel.setScale(0.6f);
        // Centres the scaled number inside the background, using scaled sizes because the label is
        // drawn at 0.6.
        this.numberLabel.setPosition(
                background.getX() + (background.getWidth() - this.numberLabel.getScaledWidth()) / 2,
                background.getY() + (background.getHeight() - this.numberLabel.getScaledHeight()) / 2);

        this.frame = new TextureSprite(0, 0, TextureManager.INSTANCE.getRegion(321), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getRegion(321).getWidth(), TextureManager.INSTANCE.getRegion(321).getHeight()));
        this.frame.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);

        this.movesLabel = new NumberLabel(SoundManager.INSTANCE.getDarkFont(), "", 0.5f);
        this.movesLabel.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        this.movesLabel.setScaleCenter(0, 0);
        this.movesLabel.setScale(0.55f);
        // Shows "*" until setProgress is given a positive move count.
        this.movesLabel.setText("*");

        // Left edge of the right-hand column: just past the background's right side, with a gap of
        // 5% of its width.
        float lx = 1.05f * background.getScaledWidth() + background.getX();
        this.frame.setPosition(lx, frame.getScaledHeight() * 0.75f);

        // Puts the moves label to the right of the frame with their bottom edges aligned.
        this.movesLabel.setPosition(frame.getX() + frame.getScaledWidth(),
                frame.getY() + frame.getScaledHeight() - this.movesLabel.getScaledHeight());

        final TextureRegion bannerTexture = TextureManager.INSTANCE.getRegion(276);
        final Size bannerSize = TextureManager.INSTANCE.getSize(bannerTexture.getWidth(), bannerTexture.getHeight());

        this.bannerFrame = new TextureSprite(0, 0, bannerTexture, bannerSize);
        // The banner sits below the frame with a gap of a tenth of the frame's height.
        this.bannerFrame.setPosition(lx,
                frame.getY() + frame.getScaledHeight() * 1.1f);

        this.scoreLabel = new NumberLabel(SoundManager.INSTANCE.getJewelsFont(), "", 0.5f);
        this.scoreLabel.setScaleCenter(0, 0);
        this.scoreLabel.setScale(0.45f);
        this.scoreLabel.setValue(level.getBestScore());
        this.scoreLabel.setPosition(bannerFrame.getX() + bannerFrame.getScaledWidth(),
                bannerFrame.getY() + bannerFrame.getScaledHeight()
                        - this.scoreLabel.getScaledHeight());

        this.stars = new TextureSpriteBase[3];
        for (int i = 0; i < stars.length; i++) {
            stars[i] = new TextureSpriteBase(0, 0, TextureManager.INSTANCE.getTiledRegion(274));
            stars[i].setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
            stars[i].setScaleCenter(0, 0);
            stars[i].setScale(0.65f);
            // Right-aligns the three stars with a margin of 0.6 star widths. With width 300 and
            // scaled star width 20, stars 0, 1 and 2 land at x = 228, 248 and 268.
            stars[i].setPosition(
                    this.getWidth() - stars[i].getScaledWidth() * (stars.length - i) - stars[i].getScaledWidth() * 0.6f,
                    (this.getHeight() - stars[i].getScaledHeight()
                            - background.getScaledHeight() * 0.08f) / 2);
            // Frame 0 marks an earned star: with 2 stars, stars 0 and 1 use frame 0 and star 2
            // uses frame 1.
            stars[i].setFrame(i < level.getStars() ? 0 : 1);
        }

        final TextureRegion coinTexture = TextureManager.INSTANCE.getRegion(272);
        icon = new BlendedSprite(0,0,coinTexture,TextureManager.INSTANCE.getSize(coinTexture.getWidth(), coinTexture.getHeight()));
        icon.setScale(0.75f);
        // The coin icon sits 10 units inside the background's left edge and 6 units above the
        // item's bottom.
        icon.setPosition(background.getX() + 10, this.getHeight() - icon.getScaledHeight() - 6);

        iconLabel = new NumberLabel(SoundManager.INSTANCE.getDarkFont(), "x");
        iconLabel.setScaleCenter(0, 0);
        iconLabel.setScale(0.5f);
        iconLabel.setValue(level.getCoin());
        iconLabel.setPosition(icon.getX() + icon.getScaledWidth() - 2, icon.getY() + 5);
    }

    public void refresh() {
        // Repeats the constructor's frame rules so lock and coin changes made to the Level show
        // up.
        this.background.setFrame(level.getLock() == 0 ? ((level.getCoin() > 0)? 2 :0) : 1);
        this.scoreLabel.setValue(level.getBestScore());
        for (int i = 0; i < stars.length; i++) {
            stars[i].setFrame(i < level.getStars() ? 0 : 1);
        }

        // A best value of -1 leaves the moves label as it is.
        if (level.getBest() != -1) {
            this.setProgress(level.getBest(), level.getBestScore());
        }
    }

    @Override
    protected void onUpdate(float dt) {
        super.onUpdate(dt);

        flashAnim.update(dt);
        glowAnim.update(dt);
    }

    public void setProgress(int moves, int score) {
        // Moves of 0 or less leave both labels unchanged.
        if (moves > 0) {
            this.movesLabel.setValue(moves);
            this.scoreLabel.setValue(score);
        }

        // The score is written back to the Level whenever it differs, even when moves is not
        // positive. The call from refresh passes the stored best, so it writes nothing.
        if (score != this.level.getBestScore()) {
            this.level.setBestScore(score);
        }
    }

    public void selectLevel(Runnable callback) {
        this.flashAnim.start();
        this.addAction(new DelayAction(0.5f, new LevelItemListener(this, callback)));
    }

    @Override
    protected void drawSelf(final GL10 gl, final Camera camera) {
        super.drawSelf(gl, camera);

        // The children were positioned in the item's local space, so they are drawn under its
        // transform and scale.
        gl.glPushMatrix();
        this.applyTransform(gl);

        background.draw(gl, camera);

        // A locked level draws only its background tile here.
        if (level.getLock() == 0) {
            this.glowAnim.draw(gl, camera);
            this.flashAnim.draw(gl, camera);
            // A level with coins shows the coin icon and count in place of its number.
            if (level.getCoin() > 0) {
                this.icon.draw(gl, camera);
                this.iconLabel.draw(gl, camera);
            } else
                numberLabel.draw(gl, camera);
            
            for (int i = 0; i != stars.length; i++) {
                stars[i].draw(gl, camera);
            }
            frame.draw(gl, camera);
            movesLabel.draw(gl, camera);
            bannerFrame.draw(gl, camera);
            scoreLabel.draw(gl, camera);
        }

        gl.glPopMatrix();
    }
}
