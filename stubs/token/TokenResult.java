/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package token;

public class TokenResult {
    public TokenResult(String id, String token) {
    }
}
