/*
 * Holds one integer resource identifier, assigned once in a static initializer.
 */
package app.res;

public abstract class ResourceIds {
	public final static int resourceId;

	static {
		resourceId = 2131230859;
	}
}
