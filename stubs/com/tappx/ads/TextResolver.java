/* Stand-in for the Tappx SDK's hidden-string resolver: the text stays hidden and is handed back as given. */
package com.tappx.ads;

public class TextResolver {
    public static String resolve(String text) {
        return text;
    }
}
