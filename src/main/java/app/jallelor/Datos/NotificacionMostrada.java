/*
 * A shown notification whose single int id packs the channel into the digits from 10^8 upward and
 * the game id into the lower eight digits.
 */
package app.jallelor.Datos;

public class NotificacionMostrada {

    private final int id_unico;
    private final boolean  es_partida_normal;

    public NotificacionMostrada(int id, boolean es_partida_normal) {
        this.id_unico = id;
        this.es_partida_normal = es_partida_normal;
    }

    public boolean es_partida_normal() {
        return es_partida_normal;
    }

    public String getId_canal_notificaciones() {
        // Integer division picks the channel: 300000042 / 100000000 is 3, giving "fin_juego". Any
        // quotient outside 1 to 7 gives an empty string.
        return  switch (id_unico / 100000000) {
            case 1 -> "movimiento_recibido";
            case 2 -> "general";
            case 3 -> "fin_juego";
            case 4 -> "ofrecer_tablas";
            case 5 -> "aceptar_desafio";
            case 6 -> "desafio_recibido";
            case 7 -> "chat_recibido";
            default -> "";
        };
    }

    public int getId_partida() {
        // The remainder is the game id, 42 for 300000042.
        return id_unico % 100000000;
    }

    public int getId_unico() {
        return id_unico;
    }

    @Override
    public String toString() {
        return "NotificacionMostrada{" +
                "id_unico=" + id_unico +
                ", es_partida_normal=" + es_partida_normal +
                '}';
    }
}
