/*
 * Button action that attaches the level select screen to the main menu.
 */
package app.game;

final class OpenOptionsRunnable implements Runnable {
  final MainMenuScene menu;
  
   OpenOptionsRunnable(MainMenuScene menu) {
    this.menu = menu;
  }
  
  @Override
  public void run() {
    this.menu.appsList.attach(this.menu);
  }
}
