/*
 * Fetches the poster at the stored index from PosterManager's list and shows UpdateManager's
 * dialog for its app, with the app's name and description, on GameApp.instance; the index must
 * still be within the list when this runs.
 */
package app.ui.levelselect;

import carousel.PosterItem;
import carousel.PosterManager;
import carousel.UpdateManager;
import com.valberia.jewelsmaze.GameApp;

/**
 * Offers the picked app: its market page or its download.
 */
final class LevelLaunchRunnable implements Runnable {
  final LevelPickRunnable pick;
  private final int index;

  LevelLaunchRunnable(LevelPickRunnable pick, int index) {
    this.pick = pick;
    this.index = index;
  }

  @Override
  public void run() {
    final PosterItem item = (PosterItem) PosterManager.INSTANCE.getPosters().get(index);
    UpdateManager.INSTANCE.showUpdateDialog(item.info, item.info.name, item.info.description, GameApp.instance);
  }
};
