package j2me.util;

/**
 * The J2ME name of java.util.ArrayList. Javolution's XML writes and reads it as any
 * java.util.Collection, keeping this class.
 */
public class ArrayList extends java.util.ArrayList implements List {

	private static final long serialVersionUID = 5130318924386826491L;

	public ArrayList() {
		super();
	}

	public ArrayList(int initialCapacity) {
		super(initialCapacity);
	}

	public Iterator iterator() {
		final java.util.Iterator iterator = super.iterator();
		return new Iterator() {
			public boolean hasNext() {
				return iterator.hasNext();
			}

			public Object next() {
				return iterator.next();
			}

			public void remove() {
				iterator.remove();
			}
		};
	}
}
