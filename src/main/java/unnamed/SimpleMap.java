package unnamed;

import java.util.HashMap;

/**
 * A plain map; callers that share one lock on it themselves.
 */
public class SimpleMap<K, V> extends HashMap<K, V> {
}
