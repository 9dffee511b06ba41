/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package solver;

public class Pool<T> {
    public Pool(int size, int kind) {
    }

    public T acquire() {
        return null;
    }

    public void release(T item) {
    }
}
