package carousel;

import event.ActionListener;
import timer.ActionTimer;

final class PosterLoadListener implements ActionListener {

    PosterLoadListener(Carousel e, PosterEntry f) {
        manager = e;
        entry = f;
    }

    @Override
    public final void onEvent(ActionTimer actiontimer, Object obj) {
        manager.removeSprite(entry.sprite);
    }

    final Carousel manager;
    private final PosterEntry entry;
}
