/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package maps;

import java.util.HashMap;

public class BaseMap<K, V> extends HashMap<K, V> {
    public int indexOfKey(Object key) {
        return containsKey(key) ? 0 : -1;
    }
}
