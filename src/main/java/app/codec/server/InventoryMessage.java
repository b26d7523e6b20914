/*
 * Inventory message of type TYPE_INVENTORY carrying a list of ScoreRecord items. On the wire the
 * list is an int count followed by 13 bytes per item: rank, score and level ints and an active
 * byte. decode clears the list and rebuilds records from the wire. getItems returns the live list,
 * so changes to it change what encode writes.
 */
package app.codec.server;

import org.jboss.netty.buffer.ChannelBuffer;

import ranking.ScoreRecord;

import app.codec.message.Message;

import java.util.ArrayList;

public final class InventoryMessage extends Message {
    private final int maxSize = 256;

    private ArrayList items = null;

    public InventoryMessage() {
        super(Message.TYPE_INVENTORY);
        this.items = new ArrayList(3);
    }

    public final void addItem(ScoreRecord item) {
        this.items.add(item);
    }

    @Override
    public final void encode(ChannelBuffer buffer) {
        super.encode(buffer);
        // Three items take 2 + 4 + 3 × 13 = 45 bytes in total.
        buffer.writeInt(this.items.size());
        for (int i = 0; i < this.items.size(); i++) {
            final ScoreRecord item = (ScoreRecord) this.items.get(i);
            buffer.writeInt(item.getRank());
            buffer.writeInt(item.getScore());
            buffer.writeInt(item.getLevel());
            // Active travels as 1 or 0, and decode treats only 1 as true.
            Message.writeByte(buffer, (byte) (item.isActive() ? 1 : 0));
        }
    }

    @Override
    public final void decode(ChannelBuffer buffer) {
        super.decode(buffer);
        this.items.clear();
        final int length = buffer.readInt();
        for (int i = 0; i < length; i++) {
            final int rank = buffer.readInt();
            final int score = buffer.readInt();
            final int count = buffer.readInt();
            final boolean active = buffer.readByte() == 1;
            final ScoreRecord item = new ScoreRecord(count, rank, score);
            item.setActive(active);
            this.items.add(item);
        }
    }

    @Override
    public final int getMaxSize() {
        return this.maxSize;
    }

    public final ArrayList getItems() {
        return this.items;
    }
}
