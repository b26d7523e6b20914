/*
 * Main menu layer that counts its updates and, a single time on the eleventh update, starts the
 * market helper's asynchronous check if it has not started and posts a banner check to the UI
 * thread.
 */
package app.game;

import com.valberia.jewelsmaze.GameApp;

import stage.EngineTextures;

final class DelayedLayer extends EngineTextures {
  private int frames = 0;
  
  final MainMenuScene menu;
  
   DelayedLayer(MainMenuScene menu, int layerCount) {
    super(1);
    this.menu = menu;
  }
  
  @Override
  protected void onUpdate(float secondsElapsed) {
    super.onUpdate(secondsElapsed);
    // Updates one to ten raise frames from 0 to 10, so the branch below first matches on the
    // eleventh update.
    if (this.frames < 10) {
      this.frames++;
    } else if (this.frames == 10) {
      if (!this.menu.marketHelper.hasStarted())
        this.menu.marketHelper.checkAsync(new ResetToMenuRunnable(this)); 
      GameApp.instance.runOnUiThread(new ConnectionCheckRunnable(this));
      // Raising frames to 11 makes later updates match neither branch, so the check and the banner
      // post happen once per layer.
      this.frames++;
    } 
  }
}
