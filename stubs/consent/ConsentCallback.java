/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package consent;

public interface ConsentCallback {
    void onFormError(Object error);
}
