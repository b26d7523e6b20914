/*
 * Sound toggle action: flips the sound setting and shows frame 0 on the toggle when sound is now
 * on, frame 1 when off.
 */
package app.game;

import app.jewels.support.SoundManager;

final class ToggleSoundRunnable implements Runnable {
  final MainMenuScene menu;
  
   ToggleSoundRunnable(MainMenuScene menu) {
    this.menu = menu;
  }
  
  @Override
  public void run() {
    SoundManager.INSTANCE.toggleSound();
    this.menu.sfxToggle.select(SoundManager.INSTANCE.isSoundOn() ? 0 : 1);
  }
}
