/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package maps;

public class IndexedMap<K, V> extends BaseMap<K, V> {
}
