/*
 * A player profile with identity, description, language and country codes, Elo, game and fantasy
 * statistics, and seven further counters. Ranking position and the seven win, draw, loss and
 * fantasy figures are final. Identity, descriptive fields, Elo and the trailing counters have
 * setters. Profiles are ordered by Elo ascending through compareTo, so sorting a list puts the
 * lowest rating first.
 */
package app.jallelor.Datos;

public class Perfil implements Comparable<Perfil> {
	private String i;
	private final int r;
	private String n;
	private String d;
	private String s;
	private String l;
	private String pa;
	private int e;
	private final int g;
	private final int t;
	private final int p;
	private final int pt;
	private final int gf;
	private final int tf;
	private final int pf;
	private int vc;
	private int na;
	private int su;
	private int pc;
	private int ps;
	private int pr;
	private int pg;
	
	/**
	 * Each parameter goes into the field of the same name. g, t and p are returned by
	 * getPartidasGanadas, getPartidasTablas and getPartidasPerdidas, so callers pass wins, draws
	 * and losses in that order.
	 */
	public Perfil(String id, int r, String n, String d, String s, String l, String pa, int e, int g, int t, int p, int pt, int gf, int tf, int pf,
				  int vc, int na, int su, int pc, int ps, int pr, int pg) {
		this.i =id;
		this.r =r;
		this.n =n;
		this.d =d;
		this.s =s;
		this.l =l;
		this.pa =pa;
		this.e =e;
		this.g =g;
		this.t =t;
		this.p =p;
		this.pt =pt;
		this.gf =gf;
		this.tf =tf;
		this.pf =pf;
		this.vc =vc;
		this.na =na;
		this.su =su;
		this.pc =pc;
		this.ps =ps;
		this.pr =pr;
		this.pg =pg;
	}

	/**
	 * Compares Elo only: 1500 against 1600 gives -1, 1600 against 1500 gives 1, and equal ratings
	 * give 0 whatever the other fields hold. Because setElo can change e, a sorted collection must
	 * be re-sorted after a rating update to stay in order.
	 */
	@Override
	public int compareTo(Perfil o) {
		int thisElo = this.e;
		int parametroElo = o.getElo();
		
		if(thisElo == parametroElo){
			return 0;
		}
		else if(thisElo<parametroElo){
			return -1;
		}
		
		return 1;
	}

	public String getDescripcion() {
		return d;
	}

	public int getElo() {
		return e;
	}

	public int getGanadasFantasia() {
		return gf;
	}

	public String getID() {
		return i;
	}

	public String getLenguasHabladas() {
		return l;
	}

	public int getNoAnuncios() {
		return na;
	}

	public String getNombre() {
		return n;
	}

	public String getPais() {
		return pa;
	}

	public int getPartidasGanadas() {
		return g;
	}

	public int getPartidasPerdidas() {
		return p;
	}

	public int getPartidasTablas() {
		return t;
	}

	public int getPerdidasFantasia() {
		return pf;
	}

	public int getPosRanking() {
		return r;
	}

	public int getPuntosComprados() {
		return pc;
	}

	public int getPuntosFantasia() {
		return pt;
	}

	public int getPuntosGastados() {
		return pg;
	}

	public int getPuntosGratis() {
		return pr;
	}

	public int getPuntosSuscripcion() {
		return ps;
	}
	
	public String getSexo() {
		return s;
	}

	public int getSuscrito() {
		return su;
	}

	public int getTablasFantasia() {
		return tf;
	}

	public int getVersionCompleta() {
		return vc;
	}

	public void setDescripcion(String descripcion) {
		this.d = descripcion;
	}

	/**
	 * Changes the value compareTo uses.
	 */
	public void setElo(int elo) {
		this.e = elo;
	}

	public void setID(String id) {
		this.i = id;
	}

	public void setLenguasHabladas(String lenguasHabladas) {
		this.l = lenguasHabladas;
	}

	public void setNoAnuncios(int noAnuncios) {
		this.na = noAnuncios;
	}

	public void setNombre(String nombre) {
		this.n = nombre;
	}

	public void setPais(String pais) {
		this.pa = pais;
	}

	public void setPuntosComprados(int puntosComprados) {
		this.pc = puntosComprados;
	}

	public void setPuntosGastados(int puntosGastados) {
		this.pg = puntosGastados;
	}

	public void setPuntosGratis(int puntosGratis) {
		this.pr = puntosGratis;
	}

	public void setPuntosSuscripcion(int puntosSuscripcion) {
		this.ps = puntosSuscripcion;
	}

	public void setSexo(String sexo) {
		this.s = sexo;
	}

	public void setSuscrito(int suscrito) {
		this.su = suscrito;
	}

	public void setVersionCompleta(int versionCompleta) {
		this.vc = versionCompleta;
	}

	/**
	 * Lists every field by its short name, in declaration order except that s comes before d.
	 */
	@Override
	public String toString() {
		return "Perfil{" +
				"i='" + i + '\'' +
				", r=" + r +
				", n='" + n + '\'' +
				", s='" + s + '\'' +
				", d='" + d + '\'' +
				", l='" + l + '\'' +
				", pa='" + pa + '\'' +
				", e=" + e +
				", g=" + g +
				", t=" + t +
				", p=" + p +
				", pt=" + pt +
				", gf=" + gf +
				", tf=" + tf +
				", pf=" + pf +
				", vc=" + vc +
				", na=" + na +
				", su=" + su +
				", pc=" + pc +
				", ps=" + ps +
				", pr=" + pr +
				", pg=" + pg +
				'}';
	}
}
