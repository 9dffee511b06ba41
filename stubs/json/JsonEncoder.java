/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package json;

import java.io.IOException;
import java.io.Writer;

import encoding.EncodingException;

public interface JsonEncoder {
    void encode(Object value, Writer writer) throws EncodingException, IOException;
}
