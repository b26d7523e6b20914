/*
 * Shows a background sprite and cycles through poster icons on top of it, one at a time. loadItems
 * takes the posters from PosterManager, keeps some of them as entries, builds a centred sprite for
 * each, shows the first one and makes the group visible and updatable. onUpdate then adds up frame
 * time and, once the current entry's duration has passed, moves on to the next entry and fades out
 * the old one. A touch-down posts an ItemClickRunnable for the current entry to the UI thread and
 * then calls onItemClick. Until loadItems finds an entry, the group stays hidden, ignores updates
 * and consumes no touches.
 */
package carousel;

import com.valberia.appext.activity.BaseGameApp;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import action.FadeOutAction;
import action.WaitAction;
import camera.Camera;
import input.TouchEvent;
import scene.BlendedSprite;
import scene.SpriteGroup;
import sprite.TextureSprite;
import texture.TextureRegion;

public class Carousel extends SpriteGroup {
    private TextureSprite container;
    private int index;
    private float elapsed;
    /**
     * Holds PosterEntry objects in the order of the poster list; index points into it and elapsed
     * times the entry at that index.
     */
    private List items;

    public Carousel(TextureRegion bg) {
        super(0, 0);
        // -1 means nothing is shown yet; onUpdate() does nothing until loadItems sets it to 0.
        index = -1;
        items = new ArrayList();
        elapsed = 0;
        container = new BlendedSprite(0, 0, bg);
        addChild(container);
        width = container.getScaledWidth();
        height = container.getScaledHeight();
        this.setRunning(false);
    }

    /**
     * Clears any running actions, makes the sprite fully transparent and queues a 0.5 second
     * WaitAction before adding it as a child, so a fresh entry starts invisible.
     */
    private void showItem(PosterEntry item) {
        item.sprite.clearActions();
        item.sprite.setAlpha(0);
        item.sprite.addAction(new WaitAction(0.5f));
        this.addChild(item.sprite);
    }

    /**
     * Visibility and the update flag always change together, and canAdvance needs both to be set.
     */
    private void setRunning(boolean running) {
        if (running) {
            setVisible(true);
            setIgnoreUpdate(false);
        } else {
            setVisible(false);
            setIgnoreUpdate(true);
        }
    }

    private boolean canAdvance() {
        return isVisible() && !isIgnoreUpdate();
    }

    @Override
    public final boolean onTouch(TouchEvent event, float x, float y) {
        boolean consumed = false;

        // Once running with at least one entry, every touch action is consumed, not only
        // ACTION_DOWN, but only a down posts the click.
        if (canAdvance() && !items.isEmpty()) {
            if (event.getAction() == TouchEvent.ACTION_DOWN) {
                PosterEntry item = (PosterEntry) items.get(index);
                BaseGameApp.instance.runOnUiThread(new ItemClickRunnable(this, item));
                onItemClick();
            }

            consumed = true;
        }

        return consumed;
    }
    public void onItemClick() {}

    @Override
    protected final void onUpdate(float delta) {
        if (canAdvance() && index != -1 && !items.isEmpty()) {
            elapsed += delta;
            PosterEntry item = (PosterEntry) items.get(index);
            // With a single entry the switch never happens and elapsed keeps growing. With three
            // entries and index 2, the step below gives (2 + 1) % 3 = 0, so the carousel wraps to
            // the first entry.
            if (elapsed > item.info.duration && items.size() > 1) {
                index = (index + 1) % items.size();
                showItem((PosterEntry) items.get(index));
                
                // hand the previous item over to its own animation
                item.sprite.clearActions();
                item.sprite.setAlpha(1.0f);
                item.sprite.addAction(new FadeOutAction(0.5f, new PosterLoadListener(this, item)));
                
                // Reset only when switching, so the next entry gets its own full duration.
                elapsed = 0;
            }
        }
    }

    @Override
    protected final void drawSelf(GL10 gl, Camera camera) {
    }

    /**
     * Appends to items without clearing it first, so each call adds matching posters again. When
     * nothing matches, the carousel stays hidden.
     */
    public final void loadItems() {
        List posters = PosterManager.INSTANCE.getPosters();
        for (int i = 0; i < posters.size(); i++) {
            PosterItem pos = (PosterItem) posters.get(i);
            AppInfo info = pos.info;
            // Skips the poster whose appId matches UpdateManager's, any poster with a duration of
            // zero or less, and any whose status is neither 0 nor 1.
            if (info.appId != UpdateManager.INSTANCE.getAppId()) {
                if (info.duration > 0) {
                    if (pos.status == 0 || pos.status == 1) {
                        PosterEntry entry = new PosterEntry();
                        entry.info = info;
                        entry.texture = pos.iconTexture;
                        items.add(entry);
                    }
                }
            }
        }

        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                PosterEntry item = (PosterEntry) items.get(i);
                item.sprite = new BlendedSprite(0, 0, item.texture);
                // Centres the icon inside the group, whose size comes from the background. For
                // example, with a group 200 wide and a sprite 80 wide, x = (200 - 80) / 2 = 60.
                item.sprite.setPosition((getScaledWidth() - item.sprite.getScaledWidth()) / 2f, (getScaledHeight() - item.sprite.getScaledHeight()) / 2f);
            }
            // Setting index to 0 here is what lets onUpdate start advancing.
            index = 0;
            showItem((PosterEntry) items.get(0));
            elapsed = 0;
            this.setRunning(true);
        }
    }
}
