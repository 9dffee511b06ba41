/*
 * Works out how many whole hours remain to move in a game, counting from its stored last-move
 * time, and whether that time has run out.
 */
package app.games;

import android.content.Context;

import app.jallelor.Datos.Partida;
import app.jallelor.util2.LocalStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Tiempo para mover: quien tiene el turno dispone de HORAS_PARA_MOVER horas desde el último
 * movimiento de la partida.
 */
public final class TiempoUtil {

    /**
     * The allowance in hours, counted from Partida.getUltimoMovimiento().
     */
    public static final int HORAS_PARA_MOVER = 72;

    /**
     * true cuando el tiempo para mover se ha acabado. Con turnoRival, solo mientras mueve el rival.
     */
    public static boolean isTiempoAcabado(Context context, Partida partida, boolean turnoRival) {
        // The rival plays black when the stored "c" value equals the white player, and white
        // otherwise.
        String colorRival = partida.getUsuarioBlancas().equals(LocalStore.getString(context, "c")) ? "negras" : "blancas";
        return (!turnoRival || partida.getTurno().equals(colorRival)) && horasRestantes(partida) <= 0;
    }

    /**
     * Horas que quedan para mover, nunca menos de 0.
     */
    public static String formatTiempo(Partida partida) {
        return Long.toString(Math.max(horasRestantes(partida), 0));
    }

    private static long horasRestantes(Partida partida) {
        try {
            long ultimo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(partida.getUltimoMovimiento()).getTime();
            // Elapsed hours are truncated. 71.9 hours after the move gives 72 - 71 = 1. 80 hours
            // gives -8, which isTiempoAcabado treats as expired and formatTiempo shows as "0".
            return HORAS_PARA_MOVER - (System.currentTimeMillis() - ultimo) / 3600000L;
        } catch (ParseException e) {
            // A time that cannot be read counts as a move just made.
            return HORAS_PARA_MOVER;
        }
    }
}
