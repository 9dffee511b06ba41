/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package source;

import java.security.MessageDigest;

public interface DigestSource {
    long zza_4();

    void updateDigests(MessageDigest[] digests, long offset, int length);
}
