package app.game;

import carousel.PosterInfo;
import tween.MarketHelper;
import com.valberia.jewelsmaze.GameApp;

/**
 * Opens the poster's market entry and reports the click as a
 * {@code "poster_logo"} event labelled with the part of the poster id
 * after its last dot.
 */
final class MarketLogoTask implements Runnable {

    /** Enclosing runnable that created this task. */
    final OpenWebsiteRunnable outer;
    /** Poster whose entry is opened. */
    private final PosterInfo info;

    /**
     * @param outer Enclosing runnable.
     * @param info  Poster to open.
     */
    MarketLogoTask(OpenWebsiteRunnable outer, PosterInfo info) {
        this.outer = outer;
        this.info = info;
    }

    @Override
    public final void run() {
        // The market is opened before the event is reported; both happen in this one call.
        MarketHelper.openUrl(info.url);
        // With no dot, lastIndexOf gives -1 and the whole url becomes the token; "x.y.z" gives
        // "z", and a trailing dot gives an empty token.
        String token = info.url.substring(info.url.lastIndexOf('.') + 1);
        com.mobclick.android.MobclickAgent.onEvent(GameApp.instance, "poster_logo", "market_" + token);
    }
}
