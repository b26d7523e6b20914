/*
 * Action callback that removes a poster entry's sprite from the carousel once the action it is
 * attached to finishes, so the sprite is not left in the carousel after its action ends.
 */
package carousel;

import modifier.ActionListener;
import timer.ActionTimer;

final class PosterLoadListener implements ActionListener {

    PosterLoadListener(Carousel carousel, PosterEntry entry) {
        this.carousel = carousel;
        this.entry = entry;
    }

    @Override
    public final void onActionFinished(ActionTimer actiontimer, Object obj) {
        carousel.removeChild(entry.sprite);
    }

    final Carousel carousel;
    private final PosterEntry entry;
}
