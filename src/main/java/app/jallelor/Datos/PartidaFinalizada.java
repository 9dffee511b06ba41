/*
 * A finished game as the client holds it. Players, initial board, promotions, chat status, result,
 * winner and last move are fixed at construction, and only the move list can be replaced. Unlike
 * Partida, it has no turn, no state and no per-game flags.
 */
package app.jallelor.Datos;

public class PartidaFinalizada {

    private final String n;
    private final String b;
    private String m;
    private final String p;
    private final String a;
    private final int i;
    private final int h;
    private final String r;
    private final String g;
    private final String u;


    /**
     * Arguments are stored as given with no checks, so null strings reach the getters unchanged.
     */
    public PartidaFinalizada(int id, String usuarioBlancas, String usuarioNegras,
                             String movimientos, String peones, String tableroInicial, int hayChat, String resultado, String ganador, String ultimoMovimiento) {
        this.i = id;
        this.b = usuarioBlancas;
        this.n = usuarioNegras;
        this.m = movimientos;
        this.p = peones;
        this.a = tableroInicial;
        this.h = hayChat;
        this.r = resultado;
        this.g = ganador;


        this.u =ultimoMovimiento;
    }


    public String getGanador() {
        return g;
    }

    public int getHayChat() {
        return h;
    }

    public int getID() {
        return i;
    }

    public String getMovimientos() {
        return m;
    }

    /**
     * Returns the peones constructor argument.
     */
    public String getPeonesCoronados() {
        return p;
    }


    public String getResultado() {
        return r;
    }


    public String getTableroInicial() {
        return a;
    }

    public String getUltimoMovimiento() {
        return u;
    }

    public String getUsuarioBlancas() {
        return b;
    }

    public String getUsuarioNegras() {
        return n;
    }

    /**
     * The only mutator; every other field is final.
     */
    public void setMovimientos(String movimientos) {
        this.m = movimientos;
    }

}
