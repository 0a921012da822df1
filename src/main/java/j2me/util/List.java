package j2me.util;

/**
 * The J2ME name of java.util.List.
 */
public interface List extends Collection, java.util.List {

	public Iterator iterator();
}
