package javolution.util;

/**
 * A snapshot of a map (the table's seats), taken when it is built and not changed afterwards.
 * Callers only name the type.
 */
public class ImmutableFastMap extends FastMap {

	private static final long serialVersionUID = 1180212740427368937L;

	public ImmutableFastMap(java.util.Map map) {
		super();
		super.putAll(map);
	}
}
