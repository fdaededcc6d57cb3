package h.a;

/**
 * Assertion helper the SMS mask relies on.
 */
public final class a {

	private a() {
	}

	/**
	 * Fails when the condition is false.
	 */
	public static void b(boolean condition) {
		if (!condition) {
			throw new IllegalStateException("assertion failed");
		}
	}
}
