// Stand-in for the 2D engine's coordinate helper: a scene point with the node's scale (about its scale centre)
// undone, still relative to the node's parent; subtracting the node's position gives the node's own coordinates.
package geometry;

import node.Node;

public final class CoordinateConverter {
	private CoordinateConverter() {
	}

	public static float[] convert(Node node, float x, float y) {
		final float centerX = node.getX() + node.getScaleCenterX();
		final float centerY = node.getY() + node.getScaleCenterY();
		return new float[] { centerX + (x - centerX) / node.getScaleX(), centerY + (y - centerY) / node.getScaleY() };
	}
}
