/*
 * Play button action that shows the main menu's level map screen.
 */
package app.game;

final class MenuPlayRunnable implements Runnable {
  final MainMenuScene menu;
  
   MenuPlayRunnable(MainMenuScene menu) {
    this.menu = menu;
  }
  
  @Override
  public void run() {
    this.menu.levelMap.showScene();
  }
}
