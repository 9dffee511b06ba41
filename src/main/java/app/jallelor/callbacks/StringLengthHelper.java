/*
 * Adds a string's length, a null counting as "null" with length 4, to a running total.
 */
package app.jallelor.callbacks;

public final class StringLengthHelper {
    public static int addStringLength(String value, int currentLength) {
        return String.valueOf(value).length() + currentLength;
    }
}
