/*
 * Moves a node along a circle, or a spiral when the radius changes, around the position it had
 * when the action started. DoubleValueAction eases the angle and radius over the duration. Each
 * step places the node at that centre plus cosine and sine of the angle, scaled by the radius.
 */
package tween;

import action.DoubleValueAction;
import modifier.ActionListener;

import node.Node;

import timer.ActionTimer;

import easing.EaseFunction;

/**
 * Moves the target around a centre taken from its own getX() and getY().
 */
public final class CircleMoveAction extends DoubleValueAction {
    /**
     * The centre of the circle, captured in onSetInitialValues; the copy constructor does not set
     * it.
     */
    private float startX;
    private float startY;

    private CircleMoveAction(float duration, float fromAngle, float toAngle, float fromRadius, float toRadius, ActionListener listener, EaseFunction easing) {
        super(duration, fromAngle, toAngle, fromRadius, toRadius, listener, easing);
    }

    public CircleMoveAction(float duration, float fromAngle, float toAngle, float fromRadius, float toRadius, EaseFunction easing) {
        this(duration, fromAngle, toAngle, fromRadius, toRadius, null, easing);
    }

    private CircleMoveAction(CircleMoveAction action) {
        super(action);
    }

    private void moveOnCircle(Node actor, float angle, float radius) {
        // The angle is scaled by 1/360 and then by a value close to π, so 360 units is half a
        // turn. For example, angle 180 with radius 10 gives 1.5708 radians, cos ≈ 0 and sin ≈ 1,
        // which puts the node at (startX, startY + 10).
        actor.setPosition(startX + (float) Math.cos(angle / 360f * 3.1415925f) * radius, startY + (float) Math.sin(angle / 360f * 3.1415925f) * radius);
    }

    @Override
    protected final void onSetInitialValues(Object target, float angle, float radius) {
        Node actor = (Node) target;
        // The centre is taken before the first move, so the node jumps to radius away from where
        // it stood.
        startX = actor.getX();
        startY = actor.getY();
        moveOnCircle(actor, angle, radius);
    }

    @Override
    protected final void onSetValues(Object target, float percentDone, float angle, float radius) {
        Node actor = (Node) target;
        moveOnCircle(actor, angle, radius);
    }

    @Override
    public final ActionTimer copy() {
        return new CircleMoveAction(this);
    }
}
