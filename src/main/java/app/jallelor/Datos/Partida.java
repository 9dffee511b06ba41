/*
 * Mutable state of one game in progress as the client holds it. Identity, both players and the
 * initial board are fixed at construction. Moves, promotions, state, turn, last move and chat
 * status are replaced through setters as the game goes on. The two rule-message flags come from
 * the constructor; the score differences and the final-seen, unread-chat and rejected-draw flags
 * start cleared, so callers set them after building the object.
 */
package app.jallelor.Datos;

public class Partida { 

	private final String n;
	private final String b;
	private String m;
	private String p;
	private final String a;
	private final int i;
	private int h;
	private String e;
    private String t;
	private String u;
	private int diferenciaPuntosUsuario;
	private int diferenciaPuntosOponente;
	private boolean haVistoFinal;
	private boolean mostradoMensajeRegla50;
	private boolean mostradoMensajeReglaTripleRepeticion;
	private boolean tieneChatPorLeer;
	private boolean teHanRechazadoTablas;


	

	/**
	 * All arguments are stored as given with no checks; turno must be non-null for cambiarTurno to
	 * work later.
	 */
	public Partida(int id, String usuarioBlancas, String usuarioNegras, 
			String movimientos, String peones, String tableroInicial, int hayChat, String estado, String turno, String ultimoMovimiento, boolean mostradoMensaje50, boolean mostradoMensajeTriple) {
		this.i = id;
		this.b = usuarioBlancas;
		this.n = usuarioNegras;
		this.m = movimientos;
		this.p = peones;
		this.a = tableroInicial;
		this.h = hayChat;
		this.e =estado;
        this.t =turno;
		this.u =ultimoMovimiento;
		// These five values are not constructor arguments and always start at zero or false.
		this.diferenciaPuntosUsuario =0;
		this.diferenciaPuntosOponente =0;
		this.haVistoFinal = false;
        this.tieneChatPorLeer = false;
		this.teHanRechazadoTablas = false;
		mostradoMensajeRegla50 = mostradoMensaje50;
		mostradoMensajeReglaTripleRepeticion = mostradoMensajeTriple;
	}

	public boolean MostradoMensajeRegla50(){
		return mostradoMensajeRegla50;
	}


	public boolean MostradoMensajeReglaTripleRepeticion(){
		return mostradoMensajeReglaTripleRepeticion;
	}

    /**
     * t must be non-null; "blancas" becomes "negras", and any other value, including "negras",
     * becomes "blancas".
     */
    public void cambiarTurno(){
        t = t.equals("blancas")? "negras" : "blancas";
    }

	public int getDiferenciaPuntosOponente() {
		return diferenciaPuntosOponente;
	}

	public int getDiferenciaPuntosUsuario() {
		return diferenciaPuntosUsuario;
	}

	public String getEstado() {
		return e;
	}

	/**
	 * Chat status is kept as the int that was passed in; this class gives its values no meaning.
	 */
	public int getHayChat() {
		return h;
	}

	public int getID() {
		return i;
	}

	public String getMovimientos() {
		return m;
	}
	
	public String getPromociones() {
		return p;
	}

	public String getTableroInicial() {
		return a;
	}

    public String getTurno() {
        return t;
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

    public boolean haVistoFinal() {
        return haVistoFinal;
    }

	public void setDiferenciaPuntosOponente(int diferenciaPuntosOponente) {
		this.diferenciaPuntosOponente = diferenciaPuntosOponente;
	}

	public void setDiferenciaPuntosUsuario(int diferenciaPuntosUsuario) {
		this.diferenciaPuntosUsuario = diferenciaPuntosUsuario;
	}

	public void setEstado(String state) {
		this.e = state;
	}

    public void setHaVistoFinal(boolean haVistoFinal) {
        this.haVistoFinal = haVistoFinal;
    }

    public void setHayChat(int chatStatus) {
		this.h = chatStatus;
	}

	public void setMostradoMensajeRegla50(boolean mostradoMensajeRegla50) {
		this.mostradoMensajeRegla50 = mostradoMensajeRegla50;
	}

	public void setMostradoMensajeReglaTripleRepeticion(boolean mostradoMensajeReglaTripleRepeticion) {
		this.mostradoMensajeReglaTripleRepeticion = mostradoMensajeReglaTripleRepeticion;
	}

	public void setMovimientos(String movimientos) {
		this.m = movimientos;
	}

	/**
	 * Stores the value that getPromociones returns; there is no separate promoted-pawns field.
	 */
	public void setPeonesCoronados(String promotedPawns) {
		this.p = promotedPawns;
	}

	public void setTeHanRechazadoTablas(boolean teHanRechazadoTablas) {
		this.teHanRechazadoTablas = teHanRechazadoTablas;
	}

	public void setTieneChatPorLeer(boolean tieneChatPorLeer) {
		this.tieneChatPorLeer = tieneChatPorLeer;
	}

	public void setTurno(String turno) {
		this.t = turno;
	}

	public void setUltimoMovimiento(String ultimoMovimiento) {
		this.u = ultimoMovimiento;
	}

	/**
	 * Only setTeHanRechazadoTablas changes this flag after construction.
	 */
	public boolean teHanRechazadoTablas() {
		return teHanRechazadoTablas;
	}

	public boolean tieneChatPorLeer() {
		return tieneChatPorLeer;
	}
}
