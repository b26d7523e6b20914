package tween;

import modifier.ActionListener;
import action.SingleValueAction;

import node.Node;

import timer.ActionTimer;

import easing.EaseFunction;

/**
 * Tween between start and target; every value it yields goes to the actor's setVelocityY().
 */
public final class ValueAction extends SingleValueAction {

    private ValueAction(float start, float target, float delay, ActionListener listener,
            EaseFunction easing) {
        super(start, target, 0, null, easing);
    }

    public ValueAction(float start, float target, float delay, ActionListener listener) {
        super(start, target, 0, listener, EaseFunction.LINEAR);
    }

    public ValueAction(float start, float target, float delay) {
        this(start, target, 0/* delay */, null, EaseFunction.LINEAR);
    }

    private ValueAction(ValueAction action) {
        super(action);
    }

    /**
     * Both overrides pass their last float straight to setVelocityY().
     */
    @Override
    protected final void onSetInitialValue(Object target, float scale) {
        Node actor = (Node) target;
        actor.setVelocityY(scale);
    }

    @Override
    protected final void onSetValue(Object target, float start, float value) {
        Node actor = (Node) target;
        actor.setVelocityY(value);
    }

    @Override
    public final ActionTimer copy() {
        return new ValueAction(this);
    }
}
