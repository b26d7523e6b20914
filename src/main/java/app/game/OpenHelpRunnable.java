/*
 * Button action that opens the main menu's menuScreen overlay.
 */
package app.game;

final class OpenHelpRunnable implements Runnable {
  final MainMenuScene menu;
  
   OpenHelpRunnable(MainMenuScene menu) {
    this.menu = menu;
  }
  
  @Override
  public void run() {
    this.menu.menuScreen.open();
  }
}
