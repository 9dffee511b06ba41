/*
 * A Comparator with four orderings chosen by the constructor's int. Order 0 sorts
 * PartidaFinalizada by last move, newest first. Order 1 sorts zzajt by zzb, largest first, and
 * order 2 sorts byte arrays by length, shortest first. Any other value compares zzgr values
 * position by position as unsigned bytes, then by zzc. Each mode casts both arguments, so items of
 * another type throw ClassCastException.
 */
package app.games;

import app.jallelor.Datos.PartidaFinalizada;

import com.google.android.gms.internal.ads.zzajt;
import com.google.android.gms.internal.measurement.zzgr;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * Comparador para ordenar las partidas activas segun su estado
 */

public class SortComparator implements Comparator {
    public final int order;

    public SortComparator(int order){
        this.order = order;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (order){
            case 0:
                PartidaFinalizada juego1 = (PartidaFinalizada) o1;
                PartidaFinalizada juego2 = (PartidaFinalizada) o2;
                // Newest last move first. A timestamp that fails to parse counts as the current
                // time, the same for both.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = (Calendar) cal1.clone();
                try {
                    Date fecha1 = format.parse(juego1.getUltimoMovimiento());
                    cal1.setTime(fecha1);

                } catch (ParseException e) {
                }
                try {
                    Date fecha2 = format.parse(juego2.getUltimoMovimiento());
                    cal2.setTime(fecha2);
                } catch (ParseException e) {
                }
                // cal2 is the receiver here, which reverses the ascending order GameComparator
                // uses, so recent games come first.
                return cal2.compareTo(cal1);

            case 1:
                zzajt entry = (zzajt) o1;
                // Subtracting o1 from o2 gives descending order. For zzb values of 5 in o1 and 9
                // in o2 the result is 4, placing o2 first.
                return ((zzajt) o2).zzb - entry.zzb;

            case 2:
                byte[] val1 = (byte[]) o1;
                byte[] val2 = (byte[]) o2;
                // Shorter arrays sort first. Contents are not compared, so arrays of equal length
                // tie.
                return val1.length - val2.length;

            default:
                zzgr bytes1 = (zzgr) o1;
                zzgr bytes2 = (zzgr) o2;
                int length1 = bytes1.zzc();
                int length2 = bytes2.zzc();
                int index1 = 0;
                int index2 = 0;
                // Comparar byte a byte (sin signo) hasta que uno de los dos se acabe
                while ((index1 < length1) && (index2 < length2)) {
                    if (index1 >= length1) {
                        throw new NoSuchElementException();
                    }
                    index1++;
                    int byte1 = bytes1.zzb(index1-1);
                    // Masking with 0xFF reads the byte as 0 to 255. A byte of -1 then becomes 255
                    // and sorts after 127 rather than before it.
                    byte1 &= 0xFF;
                    if (index2 >= length2) {
                        throw new NoSuchElementException();
                    }
                    index2++;
                    int byte2 = bytes2.zzb(index2-1);
                    byte2 &= 0xFF;
                    if (byte1 != byte2) {
                        if (byte1 >= byte2) {
                            return 1;
                        }
                        return -1;
                    }
                }
                int size1 = bytes1.zzc();
                int size2 = bytes2.zzc();
                // This is reached when every shared position matches, so the shorter value sorts
                // first. For example, a prefix comes before a longer value that extends it.
                return Integer.compare(size1, size2);
        }

    }
}
