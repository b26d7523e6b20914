// Stand-in for the 2D engine's log level: NONE logs nothing, ERROR only errors, DEBUG everything.
package debug;

public enum LogLevel {
	NONE, ERROR, DEBUG
}
