/* Stand-in for a string builder helper (made-up package builders) that only ImageDownloader names. */
package builders;

public class LogBuilder {
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
