package app.game;

import app.jewels.support.SoundManager;
import timer.IntervalTimer;

/**
 * Half-second timer that plays the warning sound while the board's remaining
 * value is below 30. Nothing happens while the board reports {@code isPaused()} or
 * the scene is busy. Below 10 the sound plays on every tick; otherwise it
 * plays on every other tick.
 */
final class WarningBlinkTimer extends IntervalTimer {

    /** Play scene; reached through for the board state. */
    final LevelScene outer;
    /** Toggled on every active tick; selects the ticks that play the sound. */
    private boolean blinking = false;

    /**
     * @param outer          Play scene.
     * @param intervalDelay  Unused.
     */
    WarningBlinkTimer(LevelScene outer, float intervalDelay) {
        // The 0.5 s interval is fixed whatever intervalDelay holds.
        super(0.5f);
        this.outer = outer;
    }

    @Override
    protected final void onTick() {
        // Silent while isPaused() is true, while busy, or at 30 and above; only ticks that pass this test
        // flip the phase.
        if (!(outer.board.isPaused() || outer.isBusy() || outer.board.getRemainingTicks() >= 30)) {
            if (outer.board.getRemainingTicks() < 10) {
                SoundManager.INSTANCE.playSound(23);
            } else if (blinking) {
                SoundManager.INSTANCE.playSound(23);
            }
            // Between 10 and 29 the sound falls on every second tick, once per second; the phase
            // holds across silent stretches.
            blinking = !blinking;
        }
    }
}
