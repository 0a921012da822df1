package j2me.util;

/**
 * The J2ME name of java.util.Iterator.
 */
public interface Iterator extends java.util.Iterator {
}
