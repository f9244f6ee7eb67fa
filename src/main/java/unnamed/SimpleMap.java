package unnamed;

import java.util.HashMap;

/**
 * A plain map, not synchronized: TypefaceCache locks on it.
 */
public class SimpleMap<K, V> extends HashMap<K, V> {
}
