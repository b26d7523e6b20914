/*
 * A jewel sprite that sits in a Board cell and moves through the states listed on its state field.
 * moveTo and slideTo animate it into a cell; their listeners return it to idle and call onMoveEnd,
 * which asks BoardController.instance to refill. playRemove fades it out and counts the
 * elimination in GameStats. The state decides which particle effect is updated and drawn: the ring
 * while idle or moving, the puff while removing, none once removed. Only one movement tween is
 * kept, and starting a new move removes the previous one.
 */
package game.board;

import actions.ActorBase;
import app.jewels.support.GameStats;
import app.jewels.support.TextureManager;
import app.scene.actor.Puff;
import app.scene.actor.Ring;

import javax.microedition.khronos.opengles.GL10;

public class Tile extends sprite.TextureSprite {
   protected Board cell = null;
   /**
    * Drawn with the tile while idle, moving or removing, and applied to the cell by
    * FadeDoneListener when removal ends.
    */
   ActorBase overlay = null;
   // 0 idle, 1 moving, 2 removing, 3 removed
   protected int state = 0;
   /**
    * The running movement action, kept so a new move can cancel it; the move listeners reset it to
    * null.
    */
   timer.ActionTimer tween = null;
   private final int index;
   private final engine.particle.ParticleEffect idleEffect;
   private final engine.particle.ParticleEffect swapEffect;

   public Tile(int index, Board cell) {
      // The texture region is chosen by index offset by 200, while the size always comes from
      // region 200, so every tile gets the same size.
      super(0.0F, 0.0F, TextureManager.INSTANCE.getTiledRegion(index + 0 + 200), TextureManager.INSTANCE.getSize(TextureManager.INSTANCE.getTiledRegion(200).getRegionWidth(), TextureManager.INSTANCE.getTiledRegion(200).getRegionHeight()));
      this.index = index;
      this.cell = cell;
      // Standard alpha blending, so the fade-out in playRemove shows as growing transparency.
      this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
      this.idleEffect = new Ring(this.getWidth() / 4.0F, this.getHeight() / 4.0F, this.getWidth() / 3.0F, index);
      this.swapEffect = new Puff(this.getWidth() / 4.0F, this.getHeight() / 4.0F, this.getWidth() / 2.0F, index);
   }

   public final int getIndex() {
      return this.index;
   }

   @Override
   protected void onUpdate(float delta) {
      super.onUpdate(delta);
      // States 0 and 1 update the idle ring, state 2 the puff, and state 3 neither.
      if (this.state != 0 && this.state != 1) {
         if (this.state == 2) {
            this.swapEffect.update(delta);
         }
      } else {
         this.idleEffect.update(delta);
      }

      if (this.state != 3 && this.overlay != null) {
         this.overlay.update(delta);
      }

   }

   @Override
   protected void drawSelf(GL10 gl, camera.Camera camera) {
      super.drawSelf(gl, camera);
      // The effects draw in the tile's own transform; push and pop keep that transform from
      // reaching later draws.
      gl.glPushMatrix();
      this.applyTransform(gl);
      if (this.state != 0 && this.state != 1) {
         if (this.state == 2) {
            this.swapEffect.draw(gl, camera);
            if (this.overlay != null) {
               this.overlay.draw(gl, camera);
            }
         }
      } else {
         this.idleEffect.draw(gl, camera);
         if (this.overlay != null) {
            this.overlay.draw(gl, camera);
         }
      }

      gl.glPopMatrix();
   }

   public final void setOverlay(ActorBase overlay) {
      this.overlay = overlay;
   }

   public final void setCell(Board cell) {
      this.cell = cell;
   }

   /**
    * The elimination count rises as soon as removal starts, before the delay and fade have run.
    */
   public final void playRemove(Board cell, float delay, Runnable callback) {
      this.state = 2;
      // Waits for delay, then fades over 0.3; FadeDoneListener handles the end of the sequence.
      this.addAction(new action.SequenceAction(new FadeDoneListener(this, cell, callback), new action.DelayAction(delay), new action.FadeOutAction(0.3F)));
      GameStats.setJewelsEliminated(GameStats.getJewelsEliminated() + 1);
   }

   public final void moveTo(Board cell, Runnable callback) {
      this.state = 1;
      // Removing the running tween keeps two moves from competing over the tile's position.
      if (this.tween != null) {
         this.removeAction(this.tween);
      }

      // The target cell takes this tile as its piece immediately, before the animation; the old
      // cell is not changed here, so in a swap the other tile's moveTo overwrites it.
      cell.setPiece(this);
      this.cell = cell;
      float targetX = this.cell.getX() + (cell.getWidth() - this.getWidth()) / 2.0F;
      float targetY = this.cell.getY() + (cell.getHeight() - this.getHeight()) / 2.0F;
      // Duration grows with the distance, measured in cell heights
      float duration = (float)Math.sqrt((targetX - this.x) * (targetX - this.x) + (targetY - this.y) * (targetY - this.y)) * 0.15F / cell.getHeight();
      // Example: with a cell height of 80, moving one cell straight takes 80 * 0.15 / 80 = 0.15,
      // and a diagonal step about 0.21.
      this.tween = new modifier.MoveModifier(duration, this.getX(), targetX, this.getY(), targetY, new MoveDoneListener(this, callback));
      this.addAction(this.tween);
   }

   /**
    * Only indices below 15 can match; equal indices of 15 or more never count as the same colour.
    */
   public final boolean sameColor(Tile other) {
      return this.index == other.index && this.index < 15 && other.index < 15;
   }

   /**
    * Moves only vertically: first to a point 0.9 cell heights above the target, taking time
    * proportional to that distance, then eased down to the target over 0.4. Example: start Y 100,
    * cell Y 300, heights 80 give target 300, lift point 228 and a first leg of (228 - 100) * 0.08
    * / 80 = 0.128. The tile's cell is not updated here.
    */
   public final void slideTo(Board cell) {
      this.state = 1;
      if (this.tween != null) {
         this.removeAction(this.tween);
      }

      float startY = this.getY();
      float targetY = cell.getY() + (cell.getHeight() - this.getHeight()) / 2.0F;
      float liftY = targetY - cell.getHeight() * 0.9F;
      float duration = (liftY - startY) * 0.08F / cell.getHeight();
      this.tween = new action.SequenceAction(new ClearDoneListener(this), new action.MoveAction(duration, startY, liftY), new action.MoveAction(0.4F, liftY, targetY, easing.Easing.getInstance()));
      this.addAction(this.tween);
   }

   public final boolean isOnBoard() {
      return this.index >= 0 && this.index < 15;
   }

   @Override
   public void reset() {
      super.reset();
      // Drops every pending action and restarts the idle ring; state, cell and overlay are kept.
      this.clearActions();
      this.idleEffect.reset();
   }

   public final Board getCell() {
      return this.cell;
   }

   public final boolean isIdle() {
      return this.state == 0;
   }

   public final boolean isRemoving() {
      return this.state == 2;
   }

   public final boolean isMoving() {
      return this.state == 1;
   }

   /**
    * Overridable hook after a move or slide; the default resolves matches through the static
    * controller, so that field has to be set.
    */
   protected void onMoveEnd() {
      BoardController.instance.refill();
   }
}
