package app.codec.server;

import cb.d_2;

import rank.RankItem;

import app.codec.message.Message;

import java.util.ArrayList;

/**
 * Same wire layout as RankingMessage, but sent under TYPE_INVENTORY.
 */
public final class InventoryMessage extends Message {
    private final int maxSize6 = 256;

    private ArrayList items = null;

    public InventoryMessage() {
        super(Message.TYPE_INVENTORY);
        this.items = new ArrayList(3);
    }

    public final void addItem(RankItem item) {
        this.items.add(item);
    }

    @Override
    public final void encode(d_2 buffer) {
        super.encode(buffer);
        buffer.i(this.items.size());
        for (int i = 0; i < this.items.size(); i++) {
            final RankItem item = (RankItem) this.items.get(i);
            buffer.i(item.getRank());
            buffer.i(item.getScore());
            buffer.i(item.getCount());
            Message.writeByte(buffer, (byte) (item.isActive() ? 1 : 0));
        }
    }

    @Override
    public final void decode(d_2 buffer) {
        super.decode(buffer);
        // Cleared first, so a reused instance holds only the decoded items. A count of zero or
        // less leaves the list empty.
        this.items.clear();
        final int length = buffer.k();
        for (int i = 0; i < length; i++) {
            final int rank = buffer.k();
            final int score = buffer.k();
            final int count = buffer.k();
            final boolean active = buffer.j() == 1;
            final RankItem item = new RankItem(rank, score, count);
            item.setActive(active);
            this.items.add(item);
        }
    }

    @Override
    public final int getMaxSize() {
        return this.maxSize6;
    }

    /**
     * Returns the live list, not a copy, so callers' changes show up in the next encode.
     */
    public final ArrayList getItems() {
        return this.items;
    }
}
