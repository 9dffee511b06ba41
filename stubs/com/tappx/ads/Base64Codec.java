/* Stand-in for the Tappx SDK's hidden-string resolver: the text stays hidden and is handed back as given. */
package com.tappx.ads;

public class Base64Codec {
    public static String adapter(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }
}
