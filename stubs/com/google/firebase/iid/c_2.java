/* Stand-in for a Firebase instance-id internal type (the served artifact lacks these names) that only Manager names: empty, enough to compile. */
package com.google.firebase.iid;

public class c_2 {

    public static class a_2 {
        public static String a(String token, String appVersion, long timestamp) {
            return null;
        }
    }
}
