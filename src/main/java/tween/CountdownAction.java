/*
 * An action that counts calls to update instead of time. It finishes on the total-th call,
 * whatever delta is, and tells the listener once.
 */
package tween;

import timer.ActionTimer;

import node.Node;

import action.BaseAction;
import modifier.ActionListener;

public final class CountdownAction extends BaseAction {
    protected final int total;
    private int counter = 0;

    public CountdownAction(int count, ActionListener listener) {
        super(listener);
        this.total = count;
    }

    @Override
    public final float getDuration() {
        // Reports the call count as the duration; a count of 30 gives 30.0.
        return total;
    }

    @Override
    public final void update(float delta, Object target) {
        Node actor = (Node) target;
        if (!finished) {
            // With total 3, the first two calls only count and the third finishes and notifies.
            // With total 0 or less, the first call finishes.
            counter++;
            // Clamps counter at total and sets finished, so this branch runs once until reset() clears it.
            if (counter >= total) {
                counter = total;
                finished = true;
                if (null != listener) {
                    listener.onActionFinished(this, actor);
                }
            }
        }
    }

    @Override
    public final void reset() {
        finished = false;
        this.counter = 0;
    }

    @Override
    public final ActionTimer copy() {
        // The copy starts with counter 0 and not finished.
        return new CountdownAction(total, listener);
    }

}
