package app.game;

import app.jewels.support.SoundManager;
import carousel.Carousel;
import textures.Texture;

final class ExitButton extends Carousel {
  final MainMenuScene menu;
  
   ExitButton(MainMenuScene menu, Texture texture) {
    super(texture);
    this.menu = menu;
  }
  
  @Override
  public void onItemClick() {
    SoundManager.INSTANCE.playSound(21);
  }
}
