package carousel;

import modifier.ActionListener;
import timer.ActionTimer;

final class PosterLoadListener implements ActionListener {

    PosterLoadListener(Carousel e, PosterEntry f) {
        manager = e;
        entry = f;
    }

    @Override
    public final void onActionFinished(ActionTimer actiontimer, Object obj) {
        manager.removeChild(entry.sprite);
    }

    final Carousel manager;
    private final PosterEntry entry;
}
