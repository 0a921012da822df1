package j2me.util;

/**
 * The J2ME name of java.util.Collection; its iterator is a j2me.util.Iterator.
 */
public interface Collection extends java.util.Collection {

	public Iterator iterator();
}
