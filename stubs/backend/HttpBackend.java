/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package backend;

import java.net.URL;

public class HttpBackend {
    public Object encoder;
    public int readTimeout;

    public static class Request {
        public URL url;
        public String apiKey;
        public Object body;
    }

    public static class Response {
        public Response(int code, URL redirect, long nextRequestMillis) {
        }
    }
}
