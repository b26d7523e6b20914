/*
 * Turns one chain segment to a precomputed rotation when the delay it is attached to finishes.
 * ChainAnimation creates one per hop, timed to the start of that hop's move.
 */
package app.maze;

import modifier.ActionListener;
import engine.sprite.ActionSprite;
import timer.ActionTimer;

final class ChainRotateListener implements ActionListener {

    final ChainAnimation owner;
    private final ActionSprite segment;
    private final float rotation;

    ChainRotateListener(final ChainAnimation owner, final ActionSprite segment, final float rotation) {
        this.owner = owner;
        this.segment = segment;
        this.rotation = rotation;
    }

    @Override
    public void onActionFinished(final ActionTimer timer, final Object param) {
        segment.setRotation(rotation);
    }
}
