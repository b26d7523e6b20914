package app.game;

import app.jewels.support.AdManager;
import app.jewels.support.SoundManager;
import app.level.Level;
import app.maze.TitleSprite;
import ba.ActionListener;
import ba.FadeAction;
import ba.MoveXAction;
import ba.MoveYAction;
import ba.ParallelAction;
import ba.SequenceAction;
import ba.WaitAction;
import bw.ActionTimer;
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
    public final void a(ActionTimer timer, Object data) {
        // Target is offset 38 and 20 scaled px from the board, shifted by row times the item
        // height.
        float targetX = outer.levelBoard.A() + 38.0f * GameApp.displayScale;
        float targetY = outer.levelBoard.B() + (float) row * outer.levelBoard.getItemHeight() + 20.0f * GameApp.displayScale;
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
            sprite.b(770, 771);
        }
        final TitleSprite coin = sprite;
        coin.d(0.0f);
        float startX = outer.scoreSprite.A() - outer.scoreSprite.G() * 0.6f;
        float startY = outer.scoreSprite.B() - outer.scoreSprite.P() * 0.1f;
        coin.c(startX, startY);
        // Flight time scales with the euclidean distance, so every coin
        // travels at 500 scaled px/s.
        float dx = targetX - startX;
        float dy = targetY - startY;
        float speed = 500.0f * GameApp.displayScale;
        // A 300 by 400 px gap is 500 px, so at scale 1 the flight takes 1.0 s, plus a 0.2 s wait
        // and a 0.2 s fade.
        float duration = (float) Math.sqrt(dx * dx + dy * dy) / speed;
        coin.a(new SequenceAction(new ActionListener() {
            public final void a(ActionTimer timer, Object data) {
                outer.collectedSprites.add(coin);
                outer.spritePool.offer(coin);
                SoundManager.INSTANCE.d(24);
                if (animated) {
                    // count is passed once for the whole level, then the level after this row
                    // unlocks.
                    AdManager.instance.getAdManager().b(count);
                    LevelScreen.instance.refreshCoinRank();
                    outer.unlockBoardLevel(row);
                }
            }
        }, new WaitAction(0.2f), new ParallelAction(new MoveXAction(duration, startX, targetX), new MoveYAction(duration, startY, targetY)), new FadeAction(0.2f)));
        // Called as each coin launches, not when it lands.
        outer.scoreLabel.b(-1);
        outer.activeSprites.add(coin);
    }
}
