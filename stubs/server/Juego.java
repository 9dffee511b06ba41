// Game server stand-in: a game as the stand-in keeps it; its JSON is the app's Partida.
package server;

import java.util.HashSet;
import java.util.Set;

class Juego {
    // Partida's keys: i id, b white user, n black user, m moves (2 chars each), p promotions,
    // a initial board ("" = standard), h has chat, e state, t turn, u time of the last move.
    int i;
    String b, n;
    String m = "";
    String p = "";
    String a;
    int h;
    String e, t = "blancas", u;
    // point changes once the game has ended, from the side of the user it is sent to: his own
    // (usuario) and his rival's (oponente); set by puntosDe before each answer that carries them
    int diferenciaPuntosUsuario, diferenciaPuntosOponente;
    transient int cambioBlancas;
    // not sent: chat in the app's format ("b:" or "n:" + encoded text + "|"), whether it has ended,
    // and the users who have been given its end
    transient String chat = "";
    transient boolean terminado;
    transient Set<String> finalEntregado = new HashSet<>();

    Juego(int id, String blancas, String negras, String tableroInicial, String estado, String fecha) {
        this.i = id;
        this.b = blancas;
        this.n = negras;
        this.a = tableroInicial;
        this.e = estado;
        this.u = fecha;
    }

    String color(String usuario) {
        return usuario.equals(b) ? "blancas" : "negras";
    }

    String rival(String usuario) {
        return usuario.equals(b) ? n : b;
    }

    Juego puntosDe(String usuario) {
        diferenciaPuntosUsuario = usuario.equals(b) ? cambioBlancas : -cambioBlancas;
        diferenciaPuntosOponente = -diferenciaPuntosUsuario;
        return this;
    }
}
