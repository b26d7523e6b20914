// Stand-in for the 2D engine's map-load exception: a map could not be read (I/O or XML failure).
package errors;

public class MapLoadException extends Exception {
	public MapLoadException(Throwable cause) {
		super(cause);
	}
}
