package carousel;

import com.valberia.appext.activity.BaseGameApp;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import scene.BlendedSprite;
import scene.SpriteGroup;

/**
 * Shows one poster sprite at a time over a background sprite, and switches to the next entry after
 * the current entry's duration.
 */
public class Carousel extends SpriteGroup {
    private bb.d_2 container;
    private int index;
    private float elapsed;
    private List items;

    public Carousel(bm.b_2 bg) {
        super(0, 0);
        // -1 means nothing is shown yet; b() does nothing until loadItems sets it to 0.
        index = -1;
        items = new ArrayList();
        elapsed = 0;
        container = new BlendedSprite(0, 0, bg);
        a(container);
        width = container.G();
        height = container.P();
        // Starts stopped; loadItems turns it on only when at least one entry was added.
        this.setRunning(false);
    }

    private void showItem(PosterEntry item) {
        item.sprite.Q();
        item.sprite.d(0);
        item.sprite.a(new ba.f_2(0.5f));
        this.a(item.sprite);
    }

    private void setRunning(boolean b) {
        if (b) {
            b(true);
            c(false);
        } else {
            b(false);
            c(true);
        }
    }

    private boolean canAdvance() {
        return a_() && !b_();
    }

    @Override
    public final boolean a(be.a_2 event, float x, float y) {
        boolean consumed = false;

        // Touches are consumed only while running with items, so an empty carousel lets them pass.
        if (canAdvance() && !items.isEmpty()) {
            if (event.e() == 0) {
                PosterEntry item = (PosterEntry) items.get(index);
                // The runnable goes to the UI thread, while onItemClick runs at once on this
                // thread.
                BaseGameApp.instance.runOnUiThread(new ItemClickRunnable(this, item));
                onItemClick();
            }

            consumed = true;
        }

        return consumed;
    }
    public void onItemClick() {}

    @Override
    protected final void b(float delta) {
        if (canAdvance() && index != -1 && !items.isEmpty()) {
            elapsed += delta;
            PosterEntry item = (PosterEntry) items.get(index);
            // With a single entry it never switches, however long it stays.
            if (elapsed > item.info.duration && items.size() > 1) {
                // Wraps after the last entry, e.g. 2 becomes 0 with three items.
                index = (index + 1) % items.size();
                showItem((PosterEntry) items.get(index));
                
                // hand the previous item over to its own animation
                item.sprite.Q();
                item.sprite.d(1.0f);
                item.sprite.a(new ba.g_2(0.5f, new PosterLoadListener(this, item)));
                
                // Reset only on a switch, so each entry gets its full duration.
                elapsed = 0;
            }
        }
    }

    @Override
    protected final void c(GL10 gl, ag.a_2 camera) {
    }

    public final void loadItems() {
        List posters = PosterManager.INSTANCE.getPosters();
        for (int i = 0; i < posters.size(); i++) {
            PosterItem pos = (PosterItem) posters.get(i);
            PosterInfo info = pos.info;
            // Skips this app's own poster, entries without a positive duration, and any status
            // other than 0 or 1.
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
                // Half the size difference on each axis, e.g. (200 - 120) / 2 = 40.
                item.sprite.c((G() - item.sprite.G()) / 2f, (P() - item.sprite.P()) / 2f);
            }
            index = 0;
            showItem((PosterEntry) items.get(0));
            elapsed = 0;
            this.setRunning(true);
        }
    }
}
