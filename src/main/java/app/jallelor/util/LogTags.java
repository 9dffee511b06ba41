/*
 * Joins the given strings end to end through String.join, with nothing between them.
 */
package app.jallelor.util;

/**
 * Une textos en orden (mensajes de registro, notación de las jugadas).
 */
public final class LogTags {
    public static String concat(String... partes) {
        return String.join("", partes);
    }
}
