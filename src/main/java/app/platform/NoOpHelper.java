/*
 * Offers a static method that takes no arguments and does nothing.
 */
package app.platform;

public final class NoOpHelper {
	public static void noop() {
	}
}
