package app.game;

import android.opengl.GLES20;
import app.jewels.support.AdManager;
import app.jewels.support.SoundManager;
import app.level.Level;
import app.maze.TitleSprite;
import modifier.ActionListener;
import action.FadeOutAction;
import modifier.MoveXAction;
import action.MoveAction;
import action.ParallelAction;
import action.SequenceAction;
import action.WaitAction;
import timer.ActionTimer;
import com.valberia.jewelsmaze.GameApp;

/**
 * Flies one coin sprite from the score icon to a level row. When the last
 * coin for the level arrives, passes the coin count to the score manager,
 * refreshes the coin rank and unlocks the next level.
 */
final class CoinSpawnCallback implements ActionListener {

    /** Host screen reference. */
    final LevelScreen outer;
    private final int row;
    private final int index;
    /** Level definition providing the coin count. */
    private final Level levelInfo;

    CoinSpawnCallback(LevelScreen outer, int row, int index, Level levelInfo) {
        this.outer = outer;
        this.row = row;
        this.index = index;
        this.levelInfo = levelInfo;
    }

    @Override
    public final void onActionFinished(ActionTimer timer, Object data) {
        // Target is offset 38 and 20 scaled px from the board, shifted by row times the item
        // height.
        float targetX = outer.levelBoard.getX() + 38.0f * GameApp.displayScale;
        float targetY = outer.levelBoard.getY() + (float) row * outer.levelBoard.getItemHeight() + 20.0f * GameApp.displayScale;
        // Only the last coin (index count - 1) triggers the payout and unlock, so they happen once
        // per level.
        boolean animated = index == levelInfo.getCoin() - 1;
        int count = levelInfo.getCoin();
        TitleSprite sprite;
        if (!outer.spritePool.isEmpty()) {
            // Each coin rejoins the pool when it lands; a new sprite is made only when every
            // pooled one is in flight.
            sprite = (TitleSprite) outer.spritePool.poll();
        } else {
            sprite = new TitleSprite();
            sprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        final TitleSprite coin = sprite;
        coin.setAlpha(0.0f);
        float startX = outer.scoreSprite.getX() - outer.scoreSprite.getScaledWidth() * 0.6f;
        float startY = outer.scoreSprite.getY() - outer.scoreSprite.getScaledHeight() * 0.1f;
        coin.setPosition(startX, startY);
        // Flight time scales with the euclidean distance, so every coin
        // travels at 500 scaled px/s.
        float dx = targetX - startX;
        float dy = targetY - startY;
        float speed = 500.0f * GameApp.displayScale;
        // A 300 by 400 px gap is 500 px, so at scale 1 the flight takes 1.0 s, plus a 0.2 s wait
        // and a 0.2 s fade.
        float duration = (float) Math.sqrt(dx * dx + dy * dy) / speed;
        coin.addAction(new SequenceAction(new ActionListener() {
            public final void onActionFinished(ActionTimer timer, Object data) {
                outer.collectedSprites.add(coin);
                outer.spritePool.offer(coin);
                SoundManager.INSTANCE.playSound(24);
                if (animated) {
                    // count is passed once for the whole level, then the level after this row
                    // unlocks.
                    AdManager.instance.getAdManager().addCoins(-count);
                    LevelScreen.instance.refreshCoinRank();
                    outer.unlockBoardLevel(row);
                }
            }
        }, new WaitAction(0.2f), new ParallelAction(new MoveXAction(duration, startX, targetX), new MoveAction(duration, startY, targetY)), new FadeOutAction(0.2f)));
        // Called as each coin launches, not when it lands.
        outer.scoreLabel.addValue(-1);
        outer.activeSprites.add(coin);
    }
}
