// Stand-in for the 2D engine's multitouch exception: multitouch cannot be used on this platform.
package multitouch;

public class MultiTouchException extends Exception {
	public MultiTouchException(String message) {
		super(message);
	}
}
