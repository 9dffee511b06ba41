/*
 * Orders games for a list in one of two modes, fixed by which constructor is used. With a user
 * name, each Partida gets a rank from 1 to 8 from its state, from whether the reference user is
 * the challenged side, and from whose turn it is. Lower ranks sort first, and equal ranks fall
 * back to the last-move timestamp, oldest first. With a w60, items are ordered by zza_5, highest
 * first. The Comparator is raw, so element types are checked only by the casts inside compare.
 */
package app.games;

import app.jallelor.Datos.Partida;

import com.google.android.gms.internal.ads.w60;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Comparador para ordenar las partidas activas segun su estado
 */

public class GameComparator implements Comparator {
    /**
     * Holds the user name in mode 0, where player names are matched against it with equals. In
     * mode 1 it holds the w60 that compare casts back.
     */
    public Object reference;
    /**
     * Set to 0 or 1 by the two constructors. The default branch of compare makes every pair equal
     * for any other value.
     */
    public final int mode;

    public GameComparator(String reference) {
        this.mode = 0;
        this.reference = reference;
    }

    public GameComparator(w60 reference) {
        this.mode = 1;
        this.reference = reference;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (mode) {
            case 0:
                Partida juego1 = (Partida) o1;
                Partida juego2 = (Partida) o2;
                int val1;
                // Rank 1 means any finished game (mate, draw, stalemate, resignation or time out)
                // sorts before everything else, whoever is to move. Every getter used in this
                // ranking must return non-null, or equals throws NullPointerException.
                if (juego1.getEstado().equals("jaque_mate") || juego1.getEstado().equals("tablas") || juego1.getEstado().equals("ahogado") || juego1.getEstado().equals("rendido") || juego1.getEstado().equals("fin_tiempo"))
                    val1 = 1;
                else if (juego1.getEstado().equals("desafian_blancas") && juego1.getUsuarioNegras().equals(reference) || juego1.getEstado().equals("desafian_negras") && juego1.getUsuarioBlancas().equals(reference)) {
                    // This is a challenge where the reference user is the side not issuing it. It
                    // gets rank 2 when the turn is theirs and 3 otherwise, so received challenges
                    // come right after finished games.
                    if ((juego1.getTurno().equals("blancas") && juego1.getUsuarioBlancas().equals(reference)) || (juego1.getTurno().equals("negras") && juego1.getUsuarioNegras().equals(reference)))
                        val1 = 2;
                    else
                        val1 = 3;
                } else if (juego1.getEstado().equals("desafian_blancas") || juego1.getEstado().equals("desafian_negras")) {
                    // Any other challenge, such as one the reference user sent, gets rank 6 or 7,
                    // which places it after all running games.
                    if ((juego1.getTurno().equals("blancas") && juego1.getUsuarioBlancas().equals(reference)) || (juego1.getTurno().equals("negras") && juego1.getUsuarioNegras().equals(reference)))
                        val1 = 6;
                    else
                        val1 = 7;
                } else if (juego1.getEstado().equals("bloqueada"))
                    val1 = 8;
                else {
                    // A running game gets rank 4 if the reference user holds the turn and 5
                    // otherwise. Example: the user plays black and turno is negras, giving 4, so
                    // it precedes a game where the opponent must move (5).
                    if ((juego1.getTurno().equals("blancas") && juego1.getUsuarioBlancas().equals(reference)) || (juego1.getTurno().equals("negras") && juego1.getUsuarioNegras().equals(reference)))
                        val1 = 4;
                    else
                        val1 = 5;
                }
                // This applies the same ranking to the second game. Both blocks must stay
                // identical, or the order stops being consistent and sorting can misbehave.
                int val2;
                if (juego2.getEstado().equals("jaque_mate") || juego2.getEstado().equals("tablas") || juego2.getEstado().equals("ahogado") || juego2.getEstado().equals("rendido") || juego2.getEstado().equals("fin_tiempo"))
                    val2 = 1;
                else if (juego2.getEstado().equals("desafian_blancas") && juego2.getUsuarioNegras().equals(reference) || juego2.getEstado().equals("desafian_negras") && juego2.getUsuarioBlancas().equals(reference)) {
                    if ((juego2.getTurno().equals("blancas") && juego2.getUsuarioBlancas().equals(reference)) || (juego2.getTurno().equals("negras") && juego2.getUsuarioNegras().equals(reference)))
                        val2 = 2;
                    else
                        val2 = 3;
                } else if (juego2.getEstado().equals("desafian_blancas") || juego2.getEstado().equals("desafian_negras")) {
                    if ((juego2.getTurno().equals("blancas") && juego2.getUsuarioBlancas().equals(reference)) || (juego2.getTurno().equals("negras") && juego2.getUsuarioNegras().equals(reference)))
                        val2 = 6;
                    else
                        val2 = 7;
                } else if (juego2.getEstado().equals("bloqueada"))
                    val2 = 8;
                else {
                    if ((juego2.getTurno().equals("blancas") && juego2.getUsuarioBlancas().equals(reference)) || (juego2.getTurno().equals("negras") && juego2.getUsuarioNegras().equals(reference)))
                        val2 = 4;
                    else
                        val2 = 5;
                }
                // Example: a finished game (1) against a blocked one (8) returns -1, so the
                // finished game comes first.
                if (val1 > val2)
                    return 1;
                if (val1 < val2)
                    return -1;
                // The format must match the stored timestamp. A value that fails to parse leaves
                // the calendar at the current time, the same for both, so it sorts as if just played.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = (Calendar) cal1.clone();
                try {
                    Date fecha1 = format.parse(juego1.getUltimoMovimiento());
                    cal1.setTime(fecha1);

                } catch (ParseException ignored) {
                }
                try {
                    Date fecha2 = format.parse(juego2.getUltimoMovimiento());
                    cal2.setTime(fecha2);
                } catch (ParseException ignored) {
                }
                // With equal ranks, cal1 is the receiver, so the game whose last move is earlier
                // sorts first.
                return cal1.compareTo(cal2);
            case 1:
                // The score of o1 is subtracted from that of o2, giving descending order. With
                // scores 7 for o1 and 3 for o2 the result is -4, so o1 comes first.
                w60 scorer = (w60) this.reference;
                return scorer.zza_5(o2) -
                        scorer.zza_5(o1);
            default:
                return 0;
        }
    }
}
