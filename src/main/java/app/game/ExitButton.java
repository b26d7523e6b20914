/*
 * Carousel shown on the main menu whose click plays sound 21 through the shared SoundManager.
 */
package app.game;

import app.jewels.support.SoundManager;
import carousel.Carousel;
import texture.TextureRegion;

final class ExitButton extends Carousel {
  final MainMenuScene menu;
  
   ExitButton(MainMenuScene menu, TextureRegion texture) {
    super(texture);
    this.menu = menu;
  }
  
  @Override
  public void onItemClick() {
    SoundManager.INSTANCE.playSound(21);
  }
}
