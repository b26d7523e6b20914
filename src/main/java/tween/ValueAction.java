/*
 * Drives a node's vertical velocity through SingleValueAction. The base class interpolates from
 * start to target over the duration, and both callbacks apply the current value to the Node the
 * action runs on.
 */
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

    private ValueAction(float duration, float start, float target, ActionListener listener,
            EaseFunction easing) {
        super(duration, start, target, listener, easing);
    }

    /**
     * The public constructors always use LINEAR easing; other easings go only through the private
     * constructor.
     */
    public ValueAction(float duration, float start, float target, ActionListener listener) {
        super(duration, start, target, listener, EaseFunction.LINEAR);
    }

    /**
     * A tween with no listener.
     */
    public ValueAction(float duration, float start, float target) {
        this(duration, start, target, null, EaseFunction.LINEAR);
    }

    /**
     * Used only by copy().
     */
    private ValueAction(ValueAction action) {
        super(action);
    }

    /**
     * Both overrides pass their last float straight to setVelocityY().
     */
    @Override
    protected final void onSetInitialValue(Object target, float value) {
        // The target must be a Node, or the cast throws ClassCastException.
        Node actor = (Node) target;
        actor.setVelocityY(value);
    }

    @Override
    protected final void onSetValue(Object target, float percentDone, float value) {
        Node actor = (Node) target;
        actor.setVelocityY(value);
    }

    @Override
    public final ActionTimer copy() {
        return new ValueAction(this);
    }
}
