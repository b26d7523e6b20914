/*
 * Music toggle action: flips the music setting and shows frame 0 on the toggle when music is now
 * on, frame 1 when off.
 */
package app.game;

import app.jewels.support.SoundManager;

final class ToggleMusicRunnable implements Runnable {
  final MainMenuScene menu;
  
   ToggleMusicRunnable(MainMenuScene menu) {
    this.menu = menu;
  }
  
  @Override
  public void run() {
    SoundManager.INSTANCE.toggleMusic();
    this.menu.musicToggle.select(SoundManager.INSTANCE.isMusicOn() ? 0 : 1);
  }
}
