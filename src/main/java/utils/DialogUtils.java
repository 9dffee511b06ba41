package utils;

/**
 * Texto de la notación que el tablero va escribiendo al mover.
 */
public class DialogUtils {
    public String text = "";
}
