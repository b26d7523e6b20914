package app.ui.levelselect;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import engine.GameEngine;
import app.game.MainMenuScene;
import app.jewels.support.AdManager;
import app.jewels.support.TextureManager;
import app.maze.InfoPanel;
import app.maze.LevelPanel;
import stage.EngineTextures;
import input.TouchListener;
import layer.SceneLayer;
import modifier.ActionListener;
import sprite.TextureSprite;
import input.TouchEvent;
import texture.TextureRegion;
import carousel.PosterManager;
import com.valberia.jewelsmaze.GameApp;
import framework.GameScreen;
import app.screen.GameScene;
import scene.BlendedSprite;
import logging.Logger;

/**
 * App level select screen class. 
 * Shows a scrollable menu of levels to the player from which one
 * may be selected to play.
 *
 */
public final class LevelSelectScene extends GameScreen implements TouchListener {

  /**
   * The most recently constructed scene, set in the constructor.
   */
  public static LevelSelectScene instance = null;

  private EngineTextures scene;

  // Map component
  private SceneLayer backLayer;
  private SceneLayer middleLayer;
  private SceneLayer topLayer;

  private TextureSprite logoSprite;
  private TextureSprite levelTitle;
  private TextureSprite footerSprite;
  private TextureSprite bottomBanner;

  LevelScroller levelScroller = null;

  private LevelPanel backButton;
  private LevelPopup popup;
  
  float bottomBarHeight;
  /**
   * Set by the back key. While it is set, touches are swallowed and taps ignored; onEnter clears
   * it.
   */
  boolean leaving = false;
  
  boolean pendingSnap = false;
  boolean snapRequested = false;
  ActionListener snapListener = new ScrollSnapListener(this);
  
  private final GestureDetector gestureDetector;
  
  public LevelSelectScene(GameScene game, Context activity, GameEngine engine) {
    super(game, activity, engine);
    instance = this;
    gestureDetector = new GestureDetector(new FlingGestureListener(this, 50.0f));
  }

  /**
   * Computes the scrolling distance for a fling gesture based on the velocity.
   * @param velocity Fling velocity
   * @return Scroll distance, or zero if the unit texture is missing
   */
  private static float flingDistance(float velocity) {
    final TextureRegion touchImage = TextureManager.INSTANCE.getRegion(323);
    if (touchImage == null) {
      return 0.0f;
    }
    // One unit is the texture height scaled by displayScale.
    final float unit = GameApp.displayScale * touchImage.getHeight();
    final float v = Math.abs(velocity);
    if (v < 1000.0f) {
      return 4.0f * unit;
    } else if (v > 4000.0f) {
      return 10.0f * unit;
    } else {
      // Linear from 4 to 10 units across 1000 to 4000. A velocity of 2500 gives 4 + 3 = 7 units.
      // The sign of the velocity is dropped.
      return unit * (4.0f + (v - 1000.0f) / 500.0f);
    }
  }

  /**
   * Maps a fling velocity to a speed of the same sign between 1000 and 2000.
   * @param velocity Fling velocity
   * @return Normalized velocity
   */
  final float normalizeFlingVelocity(float velocity) {
    int sign;
    if (velocity < 0.0f) {
      sign = -1;
    } else {
      sign = 1;
    }
    final float v = Math.abs(velocity);
    if (v < 1000.0f) {
      return sign * 1000.0f;
    } else if (v > 4000.0f) {
      return sign * 2000.0f;
    } else {
      // A velocity of 2500 gives 1500, and 4000 gives 2000, so the value is continuous at both
      // ends. Zero maps to +1000.
      return sign * ((v - 1000.0f) / 3.0f + 1000.0f);
    }
  }

  /**
   * Animates the scrolling of the flipping map.
   * @param distance Distance part of the animation
   * @param duration Duration of the animation
   * @param isAuto Flag handed to the scroll animation.
   * @param velocity Fling velocity that started the animation, or zero
   * @param action Action to perform after the snap animation is completed.
   */
  final void animateScroll(float distance, float duration, boolean isAuto, float velocity, ActionListener action) {
    GameApp.instance.post(new ScrollRunnable(this, distance, duration, velocity, action, isAuto));
  }

  /**
   * Hook for a level index; does nothing.
   */
  void onLevelFocused(int level) {
  }

  /**
   * Handles a tap: the tapped level item gets an action that picks its level.
   */
  final boolean handleTap(MotionEvent event) {
    if (event != null && levelScroller != null
        && levelScroller.contains(event.getX(), event.getY()) && !leaving) {
      int level = levelScroller.indexAt(event.getY());
      Logger.log("Level = " + (level + 1));
      // The tap does not start the level. It assigns the action that the item runs when it handles
      // the touch itself.
      levelScroller.setItemAction(level, new LevelPickRunnable(this, level));
    }
    return false;
  }

  /**
   * Handles a fling while the bottom edge is checked: snaps back if the end
   * of the list has been reached, otherwise scrolls on.
   */
  final boolean handleFlingUp(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
    if (levelScroller != null) {
      // Once the bottom of the list is at or above the bottom bar, the scroller snaps back instead
      // of scrolling further.
      if (levelScroller.getY() + levelScroller.getHeight() <= camera.getHeight() - bottomBarHeight) {
        snapToBounds();
      } else if (levelScroller != null) {
        float distance = flingDistance(velocityY);
        if (distance != 0.0f) {
          animateScroll(distance, flingFactor(velocityY), false, velocityY, snapListener);
        }
      }
    }
    return false;
  }

  /**
   * Computes the required animation duration for fling gesture.
   * @param velocity Fling velocity
   * @return Duration of the animation
   */
  static float flingFactor(float velocity) {
    // Gives 0.4 at velocity 0 and 0.3 at 4000. Above 4000 it keeps falling (8000 gives 0.2) while
    // the distance stays capped.
    return 0.3f + 0.1f * (1.0f - Math.abs(velocity) / 4000.0f);
  }

  /**
   * Handles a fling while the top edge is checked: snaps back if the start
   * of the list has been reached, otherwise scrolls on.
   */
  final boolean handleFlingDown(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
    if (levelScroller != null) {
      // This 80 * displayScale top margin is the same value used in snapToBounds, setLevelList and
      // ScrollSnapListener; change them together.
      if (levelScroller.getY() >= 80.0f * GameApp.displayScale) {
        snapToBounds();
      } else if (levelScroller != null) {
        float distance = flingDistance(velocityY);
        if (distance != 0.0f) {
          animateScroll(distance, flingFactor(velocityY), true, velocityY, snapListener);
        }
      }
    }
    return false;
  }

  /**
   * Snaps the scroller back into its bounds after a gesture.
   */
  final boolean snapAfterGesture(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
    snapToBounds();
    return false;
  }

  /**
   * Finds the nearest acceptable snap position and animate towards that position.
   */
  final void snapToBounds() {
    if (levelScroller == null) {
      return;
    }
    float distance;
    // The top was pulled below the margin, so move back up to it. With margin 80 and y 120,
    // distance is -40.
    if (levelScroller.getY() >= 80.0f * GameApp.displayScale) {
      distance = 80.0f * GameApp.displayScale - levelScroller.getY();
    } else if (levelScroller.getHeight() < (camera.getHeight() - bottomBarHeight) - (80.0f * GameApp.displayScale)) {
      distance = 80.0f * GameApp.displayScale - levelScroller.getY();
    } else if (((levelScroller.getY() + levelScroller.getHeight())) <= (camera.getHeight() - bottomBarHeight)) {
      // The bottom was pulled above the bar, so move down until they meet. With camera 800, bar
      // 100, y -500 and height 1000: 500 - 700 = -200, negated to 200.
      distance = (levelScroller.getY() + levelScroller.getHeight()) - (camera.getHeight() - bottomBarHeight);
      distance = -distance;
    } else {
      // Already within bounds
      distance = 0;
    }
    if (distance != 0) {
      // No follow-up listener, because this target is already in bounds.
      animateScroll(distance, 0.32f, true, 0, null);
    }
  }
  
  /**
   * Snaps back into bounds if a snap is pending.
   */
  final void settleScroll() {
    if (pendingSnap) {
      // Both flags are cleared before snapping, so the release handler does not snap a second
      // time.
      snapRequested = false;
      pendingSnap = false;
      snapToBounds();
    }
  }

  /**
   * Set the list of levels which the scrolling container should use to
   * construct selectable items.
   */
  public void setLevelList(PosterManager posterManager) {
    levelScroller = new LevelScroller(camera, posterManager);

    final float initialMargin = 80.0f * GameApp.displayScale;

    // Assign X and Y now
    levelScroller.setPosition((camera.getWidth() - levelScroller.getWidth()) * 0.5f, initialMargin);

    middleLayer.attachChild(levelScroller);

    // The scroller is attached after the popup, so the popup is brought back in front of it.
    middleLayer.bringToFront(popup);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (isActive() && keyCode == KeyEvent.KEYCODE_BACK) {
      if (!leaving) {
        // Repeated back presses post only one BackToMenuRunnable.
        leaving = true;
        GameApp.instance.post(new BackToMenuRunnable(this));
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onTouch(final EngineTextures t, final TouchEvent event) {
    if (!leaving) {
      // The gesture detector sees every event before the release handling below.
      boolean eaten = gestureDetector.onTouchEvent(event.getMotionEvent());
      int action = event.getAction();
      switch (action) {
      // Action 1 is touch released. Falling through to default only breaks.
      case TouchEvent.ACTION_UP: // touch released
        settleScroll();
        if (snapRequested) {
          snapRequested = false;
          snapToBounds();
        }
      default:
        break;
      }

      return eaten;
    } else {
      // While leaving, every touch is consumed.
      return true;
    }
  }

  @Override
  protected void onEnter() {
    engine.registerLayer(scene);
    // Cleared so input works again after returning to this scene.
    leaving = false;

    if (levelScroller != null) {
      levelScroller.resetItems();
    }
  }

  @Override
  protected void onExit() {
  }

  @Override
  protected void onLoadResources() {
  }

  @Override
  protected void onReleaseResources() {
  }

  @Override
  protected void buildScene() {
    scene = new EngineTextures(3);
    backLayer = scene.getLayer(0);
    middleLayer = scene.getLayer(1);
    topLayer = scene.getLayer(2);
    
    // Add the background/loading image to the background layer
    logoSprite = new BlendedSprite(0, 0, TextureManager.INSTANCE
        .getRegion(1));
    backLayer.attachChild(logoSprite);
    
    bottomBanner = new InfoPanel(MainMenuScene.instance);
    // The ad check is made at load time. bottomBarHeight and the footer position repeat the same
    // check so their layout matches the banner.
    if (AdManager.instance.isAdReady()) {
      bottomBanner.setPosition(0, camera.getHeight() - bottomBanner.getScaledHeight());
      topLayer.attachChild(bottomBanner);
      topLayer.registerTouchArea(bottomBanner);
    }

    spacing:{
      final float DEFAULT_SPACING = 65.0f * GameApp.displayScale;
      // With displayScale 1.5 this is 97.5 plus the banner height when an ad is shown.
      bottomBarHeight = DEFAULT_SPACING + (AdManager.instance.isAdReady() ? bottomBanner.getScaledHeight() : 0);
    };
    
    // The title swallows touches so taps on it never reach the level items scrolled beneath.
    levelTitle = new BlockingSprite(this, 0, 0, TextureManager.INSTANCE.getRegion(279));
    levelTitle.setPosition((camera.getWidth() - levelTitle.getScaledWidth()) * 0.5f, 0);
    topLayer.attachChild(levelTitle);
    topLayer.registerTouchArea(levelTitle);

    // Footer
    footerSprite = new BlendedSprite(0, 0, TextureManager.INSTANCE.getRegion(280));
    footerSprite.setPosition((camera.getWidth() - footerSprite.getScaledWidth()) * 0.5f,
        camera.getHeight() - (AdManager.instance.isAdReady() ? bottomBanner.getScaledHeight() : 0) - footerSprite.getScaledHeight());
    topLayer.attachChild(footerSprite);
    
    TextureSprite swipeUp = new BlendedSprite(0, 0, TextureManager.INSTANCE.getRegion(324));
    swipeUp.setPosition((camera.getWidth() - swipeUp.getScaledWidth()) * 0.5f, (levelTitle.getScaledHeight() - swipeUp.getScaledHeight()) * 0.45f);
    topLayer.attachChild(swipeUp);

    // Button
    backButton = new SnapButton(this, 0, 0,
        TextureManager.INSTANCE.getRegion(282), 0, new ExitRequestRunnable(this));
    // Right-aligned, with a margin of 5% of the button's own width.
    backButton.setPosition(camera.getWidth() - backButton.getScaledWidth() * 1.05f,  footerSprite.getY() + footerSprite.getScaledHeight() * 0.6f - backButton.getScaledHeight());
    topLayer.attachChild(backButton);
    topLayer.registerTouchArea(backButton);

    scene.setTouchListener(this);
    
    // Popup
    popup = new LevelPopup();
    popup.setPosition((camera.getWidth() - popup.getScaledWidth()) / 2.0f,
        (camera.getHeight() - popup.getScaledHeight()) / 2.0f);
    middleLayer.attachChild(popup);
  }

  @Override
  protected void releaseScene() {
    if (levelScroller != null) {
      levelScroller = null;
    }
    scene = null;
  }

  @Override
  public void refresh() {
  }

  /**
   * Retrieve the scene shown by this screen.
   */
  @Override
  public EngineTextures getScene() {
    return scene;
  }
}
