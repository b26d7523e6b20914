/*
 * Builds three sprites that travel along the centres of a list of boards, one timed move per hop.
 * Each move's duration grows with the hop's length. Per-hop listeners turn a segment to face its
 * next board, trigger board effects and finish the chain. The group's own update and draw bodies
 * are empty, so it adds no drawing of its own beyond its children.
 */
package app.maze;

import android.opengl.GLES11;
import app.jewels.support.TextureManager;
import action.DelayAction;
import action.SequenceAction;
import camera.Camera;
import engine.geometry.Size;
import engine.sprite.ActionSprite;
import engine.texture.TextureRegion;
import game.board.Board;
import game.board.GameBoard;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;
import modifier.MoveModifier;
import scene.SpriteGroup;

public final class ChainAnimation extends SpriteGroup {

    /**
     * Read by ChainStepListener, which posts it on the trailing segment's last hop; null means
     * nothing is posted.
     */
    Runnable onComplete = null;
    final GameBoard board;

    public ChainAnimation(final List<Board> chains, final GameBoard board) {
        super(0, 0);
        this.board = board;

        // Segment indices 0, 1 and 2 decide the start lag and which segment leads or trails in
        // ChainStepListener.
        addChild(createSegment(0, chains));
        addChild(createSegment(1, chains));
        addChild(createSegment(2, chains));
    }

    @Override
    protected void onUpdate(final float dt) {
    }

    @Override
    protected void drawSelf(final GL10 gl, final Camera camera) {
    }

    // ============================================================
    // Segment creation and path calculation
    // ============================================================
    private ActionSprite createSegment(final int index, final List<Board> chains) {
        final TextureRegion texture = TextureManager.INSTANCE.getTiledRegion(264);
        final Size size = TextureManager.INSTANCE.getSize(texture.getRegionWidth(), texture.getRegionHeight());
        final ActionSprite segment = new ActionSprite(0, 0, texture, size);
        segment.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);

        // chains must hold at least one board. With a single board the loop schedules no hop, so
        // no step listener fires and onComplete is never posted.
        Board prevBoard = chains.get(0);
        segment.setPosition(
                prevBoard.getX() + (prevBoard.getWidth() - segment.getWidth()) / 2,
                prevBoard.getY() + (prevBoard.getHeight() - segment.getHeight()) / 2);

        float totalDelay = 0f;
        float lag = 0f;
        for (int boardIdx = 1; boardIdx < chains.size(); boardIdx++) {
            final Board targetBoard = chains.get(boardIdx);

            // Calculate source and target centers
            final float startX = prevBoard.getX() + (prevBoard.getWidth() - segment.getWidth()) / 2;
            final float startY = prevBoard.getY() + (prevBoard.getHeight() - segment.getHeight()) / 2;
            final float endX = targetBoard.getX() + (targetBoard.getWidth() - segment.getWidth()) / 2;
            final float endY = targetBoard.getY() + (targetBoard.getHeight() - segment.getHeight()) / 2;

            // Calculate distance and rotation angle
            final float dx = startX - endX;
            final float dy = startY - endY;
            final float distance = (float) Math.sqrt(dx * dx + dy * dy);
            final float angle = (float) (Math.acos(dx / distance) / Math.PI * 180);
            // Degrees from acos lie in 0..180, and the sign of dy picks the half-turn. A move to
            // the right has dx = -distance, so angle 180 and rotation 90. A move to the left gives
            // 270. A vertical move with dy > 0 gives angle 90 and rotation 0.
            final float rotation = (90 + (dy > 0 ? angle - 180 : 180 - angle));

            final boolean isLast = (boardIdx == chains.size() - 1);
            // One second per 1000 units of distance, so a 300-unit hop takes 0.3 s.
            final float duration = .001f * distance;
            // The start time is the sum of the earlier hops plus a quarter of the first hop per
            // index, the same lag on every hop. Segment 2 after a 0.3 s first hop starts 0.15 s later.
            if (boardIdx == 1) {
                // The lag is fixed from the first hop's duration and then kept for all later hops.
                lag = duration / 4 * index;
            }
            final float timeOffset = totalDelay + lag;

            final ChainStepListener stepListener = new ChainStepListener(this, index, boardIdx - 1, targetBoard, isLast, segment);
            final ChainRotateListener rotateListener = new ChainRotateListener(this, segment, rotation);

            // The hop's listener goes with a sequence that waits for the start offset and then
            // moves the segment from centre to centre.
            segment.addAction(new SequenceAction(stepListener,
                    new DelayAction(timeOffset),
                    new MoveModifier(duration, startX, endX, startY, endY)));
            // When the same offset has elapsed, the segment is turned to face this hop's target as
            // its move begins.
            segment.addAction(new DelayAction(timeOffset, rotateListener));

            totalDelay += duration;
            prevBoard = targetBoard;
        }
        // Advances the segment's tiled frames every 200 ms, the same per-frame timing CloseButton
        // derives for runFor.
        segment.runFor(200L, true);
        return segment;
    }

    // ============================================================
    // Event callbacks
    // ============================================================
    public final void setOnComplete(final Runnable onComplete) {
        // Must be set before the trailing segment finishes its last hop, since the listener reads
        // the field at that moment.
        this.onComplete = onComplete;
    }
}
