/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package model;

import java.io.IOException;
import java.io.Reader;

public class ResponseParser {
    public static Object parse(Reader reader) throws IOException {
        return new LogResponse();
    }
}
