package j2me.util;

/**
 * The J2ME name of java.util.HashMap.
 */
public class HashMap extends java.util.HashMap {

	private static final long serialVersionUID = -2394017218870187326L;

	public HashMap(int initialCapacity) {
		super(initialCapacity);
	}
}
