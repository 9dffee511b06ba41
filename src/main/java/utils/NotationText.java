/*
 * Mutable public string holder that starts empty; callers read and overwrite text directly.
 */
package utils;

/**
 * Texto de la notación que el tablero va escribiendo al mover.
 */
public class NotationText {
    public String text = "";
}
