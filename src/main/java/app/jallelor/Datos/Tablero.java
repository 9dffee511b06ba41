package app.jallelor.Datos;

import app.jallelor.Datos.Piezas.Alfil;
import app.jallelor.Datos.Piezas.Caballo;
import app.jallelor.Datos.Piezas.Dama;
import app.jallelor.Datos.Piezas.Peon;
import app.jallelor.Datos.Piezas.Rey;
import app.jallelor.Datos.Piezas.Torre;

import app.jallelor.callbacks.PieceColorHelper;

import java.util.ArrayList;

import app.games.SquareNames;
import utils.NotationText;

public class Tablero {

    // Correspondencia de las casillas (fila 0 arriba, columna 0 a la izquierda)
    // ----------------------------------------------------------
    //    a8	b8	c8	d8	e8	f8	g8	h8
    //    a7	b7	c7	d7	e7	f7	g7	h7
    //    a6	b6	c6	d6	e6	f6	g6	h6
    //    a5	b5	c5	d5	e5 	f5	g5	h5
    //    a4	b4	c4	d4	e4 	f4	g4	h4
    //    a3	b3	c3	d3	e3 	f3	g3	h3
    //    a2	b2	c2	d2	e2 	f2	g2	h2
    //    a1	b1	c1	d1	e1 	f1	g1	h1

    private boolean turnoBlancas;
    private boolean puedeEnrocarND;
    private boolean puedeEnrocarNI;
    private boolean puedeEnrocarBD;
    private boolean puedeEnrocarBI;
    private final Casilla[][] casillas;
    private boolean peonCoronado;
    private final ArrayList<Integer> peonesCoronados;
    private boolean blancasEnJaque;
    private boolean negrasEnJaque;
    private final ArrayList<Movimiento> historialMovimientos;
    private final NotationText transformadorNotacion;
    private int movimientoReglaCincuenta; // Numero de movimiento (base historialMovimientos) en el que se ha comido una pieza
    // o movido un peón.
    private ArrayList<Pieza> piezasComidasNegras;
    private ArrayList<Pieza> piezasComidasBlancas;

    /**
     * Mueve una pieza a una casilla determinada y ejecuta otras acciones
     * dependiendo del tipo de pieza movida (e.g,coronar).
     *
     * @param posicionInicial Posición de la pieza a mover
     * @param posicionFinal   Posición a donde hay que mover la pieza
     */
    public void moverPieza(Posicion posicionInicial, Posicion posicionFinal) {
        // piezaComida must be called for a move before this method. This method clears the en
        // passant pawn and overwrites the destination square, so afterwards piezaComida would find
        // nothing to record.
        Pieza pieza = this.getCasilla(posicionInicial).getPieza();
        boolean esPeon = pieza instanceof Peon;

        // Si se mueve un peón se reinicia la regla de los 50 movimientos.
        if (esPeon) {

            // The mark is set before the move is added to the history below, so it equals the
            // history size right after this move. For example, with 10 moves recorded the mark
            // becomes 11, the same value piezaComida would set.
            movimientoReglaCincuenta = historialMovimientos.size() + 1;
            // Si la pieza que se quiere mover es un Peón y quiere
            // ir a la última fila, se marca <<peonCoronado>>.
            peonCoronado = posicionFinal.getFila() == 7 || posicionFinal.getFila() == 0;

        } else {

            // peonCoronado describes only the latest move; the next move of any piece resets it.
            peonCoronado = false;

        }

        // PEON COME AL PASO
        if (esPeon && (posicionInicial.getColumna() - posicionFinal.getColumna()) != 0) {

            // A pawn that changes column captures either normally or en passant. The pawn beside
            // the destination is removed only when it just advanced two rows in the previous move.
            // White moves toward row 0, so its victim sits one row below the destination: for
            // example, a white pawn going from (3,5) to (2,4) removes the black pawn on (3,4).
            Posicion posicionPeonComido;

            // The captured pawn's row depends on the colour of the moving pawn
            if (pieza.getEsBlanca()) {

                if (ultimoMovimientoAlPaso(new Posicion(posicionFinal.getFila() + 1, posicionFinal.getColumna()), false)) {

                    posicionPeonComido = new Posicion(posicionFinal.getFila() + 1, posicionFinal.getColumna());
                    this.getCasilla(posicionPeonComido).setPieza(null);
                }

            } else {

                // Black moves toward row 7, so its victim sits one row above the destination (fila
                // - 1).
                if (ultimoMovimientoAlPaso(new Posicion(posicionFinal.getFila() - 1, posicionFinal.getColumna()), true)) {

                    posicionPeonComido = new Posicion(posicionFinal.getFila() - 1, posicionFinal.getColumna());
                    this.getCasilla(posicionPeonComido).setPieza(null);
                }
            }
        }

        // Si se mueve al rey se debe realizar el enroque (si se quiere realizar).
        if (pieza instanceof Rey) {


            // Movemos blanco
            if (pieza.getEsBlanca()) {

                // El enroque se detecta cuando el rey se desplaza 2 casillas
                // en horizontal; entonces se mueve la torre correspondiente.
                // Se pone a false el enroque blanco
                puedeEnrocarBI = false;
                puedeEnrocarBD = false;

                // Enroque blanco izquierda (movemos Rey 2 casillas a la izquierda)
                if (posicionFinal.getColumna() == posicionInicial.getColumna() - 2) {

                    // Se mueve la torre.
                    this.getCasilla(7, 3).setPieza(this.getCasilla(7, 0).getPieza());
                    // The queen-side rook goes from column 0 to column 3, next to the king that
                    // lands on column 2 when it started on column 4.
                    this.getCasilla(7, 0).setPieza(null);
                }

                // Enroque blanco derecha (movemos Rey 2 casillas a la derecha).
                if (posicionFinal.getColumna() == posicionInicial.getColumna() + 2) {

                    // Se mueve la torre.
                    this.getCasilla(7, 5).setPieza(this.getCasilla(7, 7).getPieza());
                    // The king-side rook goes from column 7 to column 5, next to the king on
                    // column 6.
                    this.getCasilla(7, 7).setPieza(null);
                }

                // Movemos negro
            } else {

                // Se pone a false el enroque negro
                puedeEnrocarNI = false;
                puedeEnrocarND = false;

                // Enroque negro izquierda (movemos Rey 2 casillas a la izquierda).
                if (posicionFinal.getColumna() == posicionInicial.getColumna() - 2) {

                    // Se mueve la torre.
                    this.getCasilla(0, 3).setPieza(this.getCasilla(0, 0).getPieza());
                    // Black mirrors white on row 0: the rook goes from column 0 to column 3.
                    this.getCasilla(0, 0).setPieza(null);
                }

                // Enroque negro derecha (movemos Rey 2 casillas a la derecha).
                if (posicionFinal.getColumna() == posicionInicial.getColumna() + 2) {

                    // Se mueve la torre.
                    this.getCasilla(0, 5).setPieza(this.getCasilla(0, 7).getPieza());
                    // The rook goes from column 7 to column 5 on row 0.
                    this.getCasilla(0, 7).setPieza(null);
                }
            }
        }

        // A move onto a corner takes the rook there (or finds it gone), so that side's right is lost.
        puedeEnrocarBI &= !posicionFinal.equals(new Posicion(7, 0));
        puedeEnrocarBD &= !posicionFinal.equals(new Posicion(7, 7));
        puedeEnrocarNI &= !posicionFinal.equals(new Posicion(0, 0));
        puedeEnrocarND &= !posicionFinal.equals(new Posicion(0, 7));

        // Se pone a false la posibilidad de enroque de una torre
        // concreta si es que la torre ha movido.
        if (pieza instanceof Torre) {

            // A rook leaving its own colour's corner clears that right.
            if (posicionInicial.getColumna() == 0) {

                if (pieza.getEsBlanca() && posicionInicial.getFila() == 7) {
                    puedeEnrocarBI = false;
                } else {
                    if (!pieza.getEsBlanca() && posicionInicial.getFila() == 0) {
                        puedeEnrocarNI = false;
                    }

                }

            } else if (posicionInicial.getColumna() == 7) {

                if (pieza.getEsBlanca() && posicionInicial.getFila() == 7) {
                    puedeEnrocarBD = false;
                } else if (!pieza.getEsBlanca() && posicionInicial.getFila() == 0) {
                    puedeEnrocarND = false;
                }
            }
        }

        // Generamos el objeto movimiento.
        Movimiento movimiento = new Movimiento(posicionInicial, posicionFinal);

        // ---------------------------------
        // TRANSFORMACION A NOTACION ALGEBRAICA !!!!
        // ---------------------------------
        transformadorNotacion.text = transformadorNotacion.text + "1. ";
        // TODO: AÑADIR EL MOVIMIENTO DEL CABALLO EN NOTACION ALGEBRAICA (JUSTO ANTES DE MOVERLO)
        if (esPeon) {
            transformadorNotacion.text = transformadorNotacion.text + SquareNames.nombreCasilla(movimiento.getPosicionFinal()) + " ";
        }


        // The move is recorded before the pieces change. The en passant test above must run before
        // this add, because it reads the opponent's previous move as the last entry.
        historialMovimientos.add(movimiento);

        // Mueve la pieza
        this.getCasilla(posicionFinal).setPieza(pieza);

        this.getCasilla(posicionInicial).setPieza(null);

        // posiblesMovimientosRey reads the check flags set here to forbid castling while in check.
        this.comprobarJaque();
    }

    /**
     * Devuelve el estado de una casilla dada su fila y columna.
     *
     * @param fila
     * @param columna
     * @return La casilla demandada
     */
    public Casilla getCasilla(int fila, int columna) {

        return casillas[fila][columna];

    }

    /**
     * Devuelve la casilla definida en esa determinada posición.
     *
     * @param posicion Posición de la casilla
     *
     * @return Casilla en dicha posición
     */
    public Casilla getCasilla(Posicion posicion) {

        return casillas[posicion.getFila()][posicion.getColumna()];
    }

    /**
     * Returns the live list, not a copy. Changing it changes what the en passant, fifty-move and
     * repetition checks see.
     */
    public ArrayList<Movimiento> getHistorialMovimientos() {
        return historialMovimientos;
    }

    public boolean getPeonCoronado() {

        return peonCoronado;

    }

    public boolean isTurnoBlancas() {
        return turnoBlancas;
    }

    public ArrayList<Integer> getPeonesCoronados() {

        return peonesCoronados;

    }


    /**
     * Live lists are returned here as well; they are filled only by piezaComida.
     */
    public ArrayList<Pieza> getPiezasComidasBlancas() {

        return piezasComidasBlancas;

    }


    public ArrayList<Pieza> getPiezasComidasNegras() {

        return piezasComidasNegras;

    }

    public boolean isBlancasEnJaque() {
        return blancasEnJaque;
    }

    public boolean isNegrasEnJaque() {
        return negrasEnJaque;
    }

    /**
     * Devuelve el último movimiento realizado.
     *
     * @return El último movimiento realizado por un jugador. Si no
     *         hay ningún movimiento devolverá null.
     */
    public Movimiento getUltimoMovimiento() {

        if (historialMovimientos.size() > 0) {

            return historialMovimientos.get(historialMovimientos.size() - 1);

        } else {

            return null;
        }
    }

    /**
     * The argument is the attacking colour. The method returns true when some piece of colour
     * color could move onto the square of the opposite king, so hayJaque(true) tells whether black
     * is in check.
     */
    public boolean hayJaque(boolean color) {

        Posicion posReyColor = null; //posición del rey del color contrario al dado como argumento
        //buscamos la posición del rey del color contrario al dado como parametro

        //TODO optimizar con una matriz que contenga la posición de los reyes.
        for (int i = 0; i < 8 && posReyColor == null; i++) {

            for (int j = 0; j < 8 && posReyColor == null; j++) {

                Pieza pieza = this.getCasilla(i, j).getPieza();

                if (pieza instanceof Rey && pieza.getEsBlanca() != color) {

                    posReyColor = new Posicion(i, j);
                }
            }
        }

        // Moves are generated with the check filter off because posiblesMovimientos(…, true)
        // itself calls hayJaque; with the filter on, the two would call each other without end.
        boolean hayJaque = false;

        //recorremos el tablero buscando el color dado y vemos si puede comer el
        //rey contrario, si no hay ninguna posibilidad el método devolverá false.
        for (int filaActual = 0; filaActual < 8 && !hayJaque; filaActual++) {

            for (int columnaActual = 0; columnaActual < 8 && !hayJaque; columnaActual++) {

                Pieza piezaActual = getCasilla(filaActual, columnaActual).getPieza();

                // Miramos únicamente piezas del color dado como parámetro.
                if (piezaActual != null && piezaActual.getEsBlanca() == color) {

                    // Generamos los posibles movimientos sin descartar
                    // los que dejan en jaque.
                    ArrayList<Posicion> movimientosPieza = posiblesMovimientos(new Posicion(filaActual, columnaActual), false);
                    //si la posición de alguno de los movimientos posibles es igual
                    //a la posición del rey hay jaque.
                    for (Posicion movimientoPieza : movimientosPieza) {

                        if (movimientoPieza.equals(posReyColor)) {

                            hayJaque = true;
                        }
                    }
                }
            }
        }

        return hayJaque;
    }

    /**
     * Returns true when the material left, kings aside, could still give mate; false means a draw
     * by insufficient material. Any pawn, rook or queen is enough on its own. Knights and bishops
     * count only in the pairings tested in the scan and after it. For example, king against king
     * with one bishop returns false.
     */
    public boolean hayPiezasValidas() {

        boolean hayPiezasSuficientes = false;

        // En caso de que se de alguna combinación que no produzca empate (y que no se haya detectado),
        // se encontrará una pieza válida y se establecerá <<teniaPiezaValida>> a <<true>>. En ese caso
        // se termina la búsqueda.
        boolean teniaPiezaValida = false;

        // Combinación válida CABALLO-CABALLO.
        boolean tieneCaballoBlancas = false;
        boolean tieneCaballoNegras = false;

        // Combinación válida CABALLO-ALFIL.
        // La binaria del alfil blanco servirá tanto para CABALLO-ALFIL como para ALFIL-ALFIL,
        // del mismo modo para el alfil negro.
        boolean tieneAlfilBlancasDiagonal1 = false;
        boolean tieneAlfilBlancasDiagonal2 = false;
        boolean tieneAlfilNegrasDiagonal1 = false;
        boolean tieneAlfilNegrasDiagonal2 = false;


        // The scan stops as soon as a piece settles the result. The flags collected up to then no
        // longer matter, because the later checks can only set true.
        for (int filaActual = 0; filaActual < 8 && !teniaPiezaValida; filaActual++) {

            for (int columnaActual = 0; columnaActual < 8 && !teniaPiezaValida; columnaActual++) {

                Casilla actual = getCasilla(filaActual, columnaActual);
                Pieza piezaActual = actual.getPieza();

                if (piezaActual != null && !(piezaActual instanceof Rey)) {

                    // Si es un alfil.
                    if (piezaActual instanceof Alfil) {

                        // Si el alfil es blanco.
                        if (piezaActual.getEsBlanca()) {

                            // Si la casilla es blanca.
                            if (getCasilla(filaActual, columnaActual).getEsBlanca()) {

                                // Diagonal1 means a bishop on a light square (the square's
                                // getEsBlanca) and Diagonal2 one on a dark square. Two bishops of
                                // the same side on different square colours settle the result at
                                // once.
                                tieneAlfilBlancasDiagonal1 = true;

                                if (tieneAlfilBlancasDiagonal2) {
                                    hayPiezasSuficientes = true;
                                    teniaPiezaValida = true;

                                }
                                // Si la casilla es negra.
                            } else {

                                tieneAlfilBlancasDiagonal2 = true;

                                if (tieneAlfilBlancasDiagonal1) {

                                    hayPiezasSuficientes = true;
                                    teniaPiezaValida = true;

                                }
                            }

                            // Si el alfil es negro.
                        } else {

                            if (getCasilla(filaActual, columnaActual).getEsBlanca()) {

                                tieneAlfilNegrasDiagonal1 = true;

                                if (tieneAlfilNegrasDiagonal2) {
                                    hayPiezasSuficientes = true;
                                    teniaPiezaValida = true;
                                }


                            } else {

                                tieneAlfilNegrasDiagonal2 = true;
                                if (tieneAlfilNegrasDiagonal1) {
                                    hayPiezasSuficientes = true;
                                    teniaPiezaValida = true;
                                }
                            }
                        }

                    } else {

                        if (piezaActual instanceof Caballo) {

                            if (piezaActual.getEsBlanca()) {

                                // A second knight of the same side is enough on its own.
                                if (tieneCaballoBlancas == true) {

                                    teniaPiezaValida = true;
                                    hayPiezasSuficientes = true;

                                } else {

                                    tieneCaballoBlancas = true;
                                }

                            } else {

                                if (tieneCaballoNegras == true) {

                                    teniaPiezaValida = true;
                                    hayPiezasSuficientes = true;

                                } else {

                                    tieneCaballoNegras = true;
                                }
                            }

                        } else {

                            // No es rey, caballo ni alfil. El resto de posibilidades
                            // son aptas para hacer un jaque mate.
                            teniaPiezaValida = true;
                            hayPiezasSuficientes = true;
                        }
                    }
                }
            }
        }

        // Si no se ha encontrado una pieza válida por sí sola,
        // se miran las combinaciones de piezas menores.
        if (tieneCaballoBlancas && tieneCaballoNegras) {
            hayPiezasSuficientes = true;

            // Combinación válida BLANCAS: R + C + A
        } else if (tieneCaballoBlancas && (tieneAlfilBlancasDiagonal1 || tieneAlfilBlancasDiagonal2)) {

            hayPiezasSuficientes = true;

            // Combinación válida NEGRAS: R + C + A
        } else if (tieneCaballoNegras && (tieneAlfilNegrasDiagonal1 || tieneAlfilNegrasDiagonal2)) {

            hayPiezasSuficientes = true;

            // Combinación válida: alfiles de distinto color en casillas de distinto color
        } else if ((tieneAlfilBlancasDiagonal1 && tieneAlfilNegrasDiagonal2) ||

                (tieneAlfilBlancasDiagonal2 && tieneAlfilNegrasDiagonal1)) {

            // Bishops of opposite sides count only when they stand on squares of different
            // colours. Both on the same square colour gives false.
            hayPiezasSuficientes = true;

        }

        return hayPiezasSuficientes;

    }

    /**
     * Devuelve si un jugador tiene algún movimiento posible, si no tiene
     * ninguno hay tablas.
     *
     * @param colorJugador True == jugador con blancas.
     *
     * @return true si el jugador de color dado como parametro puede realizar
     *         algún movimiento, false si no.
     */
    public boolean tieneMovimientosPosibles(boolean colorJugador) {

        // Si alguna pieza del jugador tiene movimientos posibles
        // entonces devolvemos <<true>>, si no (<<false>>). 
        boolean tieneMovimiento = false;

        for (int i = 0; i < 8 && !tieneMovimiento; i++) {
            for (int j = 0; j < 8 && !tieneMovimiento; j++) {
                Pieza pieza = this.getCasilla(i, j).getPieza();
                // Moves are generated with the check filter on, so a move that leaves the own king
                // attacked does not count. A false result therefore covers both checkmate and
                // stalemate, which the check flags distinguish. The filter is keyed to
                // turnoBlancas, so colorJugador should be the side to move.
                if (pieza != null && pieza.getEsBlanca() == colorJugador && posiblesMovimientos(new Posicion(i, j), true).size() > 0) {
                    tieneMovimiento = true;
                }

            }

        }

        return tieneMovimiento;
    }

    /**
     * Comprueba si el peón de la posición dada acaba de avanzar dos casillas
     * en el último movimiento, es decir, si puede ser comido al paso.
     *
     * @param posicionPeon Posición de la casilla supuestamente absorbida al paso
     * @param color        Color del peón que está en la posición a estudiar.
     *
     * @return True si la casilla supuestamente absorbida al paso es legal, false si no
     * o si no hay movimientos.
     */
    public boolean ultimoMovimientoAlPaso(Posicion posicionPeon, boolean color) {

        // A pawn of the given colour must stand on posicionPeon, and the last move must have
        // ended there after starting two rows away in the same column. For a black pawn (color
        // false) the start must be fila - 2, for a white pawn fila + 2. For example, a black pawn
        // now on (3,4) after a move from (1,4) qualifies. An empty history or a column outside
        // 0..7 returns false.
        if (historialMovimientos.size() > 0 && posicionPeon.equals(historialMovimientos.get(historialMovimientos.size() - 1).getPosicionFinal())) {

            if (posicionPeon.getColumna() >= 0 && posicionPeon.getColumna() <= 7) {

                if (color) {

                    if (this.getCasilla(posicionPeon).getPieza() instanceof Peon) {

                        if (PieceColorHelper.isWhitePieceAt(this, posicionPeon)) {

                            if (historialMovimientos.get(historialMovimientos.size() - 1).getPosicionInicial().getFila() == (posicionPeon.getFila() + 2)) {
                                if (historialMovimientos.get(historialMovimientos.size() - 1).getPosicionInicial().getColumna() == posicionPeon.getColumna()) {

                                    return true;
                                }
                            }
                        }
                    }
                    // Si el color es negras.
                } else {

                    if (this.getCasilla(posicionPeon).getPieza() instanceof Peon) {

                        if (!PieceColorHelper.isWhitePieceAt(this, posicionPeon)) {

                            if (historialMovimientos.get(historialMovimientos.size() - 1).getPosicionInicial().getFila() == (posicionPeon.getFila() - 2)) {
                                if (historialMovimientos.get(historialMovimientos.size() - 1).getPosicionInicial().getColumna() == posicionPeon.getColumna()) {

                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Busca la pieza del color y tipo dados que puede moverse a la casilla destino.
     * Una fila o columna de origen negativa no restringe la búsqueda. Las jugadas que dejan al rey
     * en jaque no cuentan, así que esBlanca debe ser el color que mueve.
     *
     * @param esBlanca       Color de la pieza a buscar
     * @param filaOrigen     Fila de la pieza, o negativo si se desconoce
     * @param columnaOrigen  Columna de la pieza, o negativo si se desconoce
     * @param filaDestino    Fila de la casilla destino
     * @param columnaDestino Columna de la casilla destino
     * @param tipoPieza      Letra de la pieza (B, K, N, P, Q, R)
     *
     * @return La posición de la pieza encontrada o null si no hay ninguna
     */
    public Posicion buscarPosicionPieza(boolean esBlanca, int filaOrigen, int columnaOrigen, int filaDestino, int columnaDestino, char tipoPieza) {

        Posicion posicionPieza = null;

        // The scan returns the first match in row-major order, so when several pieces qualify, the
        // one nearest row 0 and then column 0 is returned.
        for (int fila = 0; fila < 8 && posicionPieza == null; fila++) {

            for (int columna = 0; columna < 8 && posicionPieza == null; columna++) {

                // A negative origin acts as a wildcard for that coordinate. For example,
                // filaOrigen -1 with columnaOrigen 3 accepts any row of column 3.
                if (fila == (filaOrigen >= 0 ? filaOrigen : fila) && columna == (columnaOrigen >= 0 ? columnaOrigen : columna)
                        && getCasilla(fila, columna).getPieza() != null && getCasilla(fila, columna).getPieza().getEsBlanca() == esBlanca) {

                    Pieza pieza = getCasilla(fila, columna).getPieza();
                    boolean esTipo = false;

                    // Letters are the English algebraic piece letters. Any other letter matches
                    // nothing and the method returns null.
                    switch (tipoPieza) {
                        case 'B':
                            esTipo = pieza instanceof Alfil;
                            break;
                        case 'K':
                            esTipo = pieza instanceof Rey;
                            break;
                        case 'N':
                            esTipo = pieza instanceof Caballo;
                            break;
                        case 'P':
                            esTipo = pieza instanceof Peon;
                            break;
                        case 'Q':
                            esTipo = pieza instanceof Dama;
                            break;
                        case 'R':
                            esTipo = pieza instanceof Torre;
                            break;
                        default:
                            break;
                    }

                    if (esTipo && posiblesMovimientos(new Posicion(fila, columna), true).contains(new Posicion(filaDestino, columnaDestino))) {
                        posicionPieza = new Posicion(fila, columna);
                    }
                }
            }
        }

        return posicionPieza;
    }


    /**
     * Devuelve los movimientos posibles de un alfil.
     *
     * @param posicionAlfil posicionAlfil del alfil seleccionado
     * @return un array de Posicion con todas las casillas donde puede moverse
     * el alfil
     */
    //----------------------------------------------------------------------------------------------------------------------------
    // ALFIL
    //----------------------------------------------------------------------------------------------------------------------------
    private ArrayList<Posicion> posiblesMovimientosAlfil(Posicion posicionAlfil) {
        ArrayList<Posicion> movimientosAlfil = this.getCasilla(posicionAlfil).getPieza().posiblesMovimientos(posicionAlfil);

        // The piece supplies its moves as if it were alone on the board, and the diagonal scan
        // then cuts them at the first occupied square.
        return calcularPosiblesMovimientosDiagonales(movimientosAlfil, posicionAlfil);
    }

    /**
     * Comprueba si un caballo puede moverse a una casilla teniendo en cuenta las piezas que se encuentran
     * en las casillas destino.
     *
     * @param posicionFichaAmiga posicionFichaAmiga del caballo
     */
    //----------------------------------------------------------------------------------------------------------------------------
    // CABALLO
    //----------------------------------------------------------------------------------------------------------------------------
    private ArrayList<Posicion> posiblesMovimientosCaballo(Posicion posicionFichaAmiga) {
        ArrayList<Posicion> movimientosCaballo = this.getCasilla(posicionFichaAmiga).getPieza().posiblesMovimientos(posicionFichaAmiga);
        //gestionamos los movimientos a casillas ocupadas.
        boolean color = PieceColorHelper.isWhitePieceAt(this, posicionFichaAmiga);

        // Knights jump, so there is no blocking to compute. Only landing squares holding a piece
        // of the knight's own colour are removed, and enemy-occupied squares stay as captures.
        // Each bounds test comes first so that getCasilla is never called off the board.
        if (posicionFichaAmiga.getFila() - 2 >= 0 && posicionFichaAmiga.getColumna() - 1 >= 0 && this.getCasilla(posicionFichaAmiga.getFila() - 2, posicionFichaAmiga.getColumna() - 1).getPieza() != null) {
            //si es del mismo color se elimina
            if (this.getCasilla(posicionFichaAmiga.getFila() - 2, posicionFichaAmiga.getColumna() - 1).getPieza().getEsBlanca() == color) {
                movimientosCaballo.remove(new Posicion(posicionFichaAmiga.getFila() - 2, posicionFichaAmiga.getColumna() - 1));
            }
        }

        if (posicionFichaAmiga.getFila() - 1 >= 0 && posicionFichaAmiga.getColumna() - 2 >= 0 && this.getCasilla(posicionFichaAmiga.getFila() - 1, posicionFichaAmiga.getColumna() - 2).getPieza() != null) {
            //si es del mismo color se elimina
            if (this.getCasilla(posicionFichaAmiga.getFila() - 1, posicionFichaAmiga.getColumna() - 2).getPieza().getEsBlanca() == color) {
                movimientosCaballo.remove(new Posicion(posicionFichaAmiga.getFila() - 1, posicionFichaAmiga.getColumna() - 2));
            }
        }

        if (posicionFichaAmiga.getFila() - 2 >= 0 && posicionFichaAmiga.getColumna() + 1 < 8 && this.getCasilla(posicionFichaAmiga.getFila() - 2, posicionFichaAmiga.getColumna() + 1).getPieza() != null) {
            //si es del mismo color se elimina
            if (this.getCasilla(posicionFichaAmiga.getFila() - 2, posicionFichaAmiga.getColumna() + 1).getPieza().getEsBlanca() == color) {
                movimientosCaballo.remove(new Posicion(posicionFichaAmiga.getFila() - 2, posicionFichaAmiga.getColumna() + 1));
            }
        }

        if (posicionFichaAmiga.getFila() - 1 >= 0 && posicionFichaAmiga.getColumna() + 2 < 8 && this.getCasilla(posicionFichaAmiga.getFila() - 1, posicionFichaAmiga.getColumna() + 2).getPieza() != null) {
            //si es del mismo color se elimina
            if (this.getCasilla(posicionFichaAmiga.getFila() - 1, posicionFichaAmiga.getColumna() + 2).getPieza().getEsBlanca() == color) {
                movimientosCaballo.remove(new Posicion(posicionFichaAmiga.getFila() - 1, posicionFichaAmiga.getColumna() + 2));
            }
        }

        if (posicionFichaAmiga.getFila() + 2 < 8 && posicionFichaAmiga.getColumna() - 1 >= 0 && this.getCasilla(posicionFichaAmiga.getFila() + 2, posicionFichaAmiga.getColumna() - 1).getPieza() != null) {
            //si es del mismo color se elimina
            if (this.getCasilla(posicionFichaAmiga.getFila() + 2, posicionFichaAmiga.getColumna() - 1).getPieza().getEsBlanca() == color) {
                movimientosCaballo.remove(new Posicion(posicionFichaAmiga.getFila() + 2, posicionFichaAmiga.getColumna() - 1));
            }
        }

        if (posicionFichaAmiga.getFila() + 1 < 8 && posicionFichaAmiga.getColumna() - 2 >= 0 && this.getCasilla(posicionFichaAmiga.getFila() + 1, posicionFichaAmiga.getColumna() - 2).getPieza() != null) {
            //si es del mismo color se elimina
            if (this.getCasilla(posicionFichaAmiga.getFila() + 1, posicionFichaAmiga.getColumna() - 2).getPieza().getEsBlanca() == color) {
                movimientosCaballo.remove(new Posicion(posicionFichaAmiga.getFila() + 1, posicionFichaAmiga.getColumna() - 2));
            }
        }

        if (posicionFichaAmiga.getFila() + 2 < 8 && posicionFichaAmiga.getColumna() + 1 < 8 && this.getCasilla(posicionFichaAmiga.getFila() + 2, posicionFichaAmiga.getColumna() + 1).getPieza() != null) {
            //si es del mismo color se elimina
            if (this.getCasilla(posicionFichaAmiga.getFila() + 2, posicionFichaAmiga.getColumna() + 1).getPieza().getEsBlanca() == color) {
                movimientosCaballo.remove(new Posicion(posicionFichaAmiga.getFila() + 2, posicionFichaAmiga.getColumna() + 1));
            }
        }

        if (posicionFichaAmiga.getFila() + 1 < 8 && posicionFichaAmiga.getColumna() + 2 < 8 && this.getCasilla(posicionFichaAmiga.getFila() + 1, posicionFichaAmiga.getColumna() + 2).getPieza() != null) {
            //si es del mismo color se elimina
            if (this.getCasilla(posicionFichaAmiga.getFila() + 1, posicionFichaAmiga.getColumna() + 2).getPieza().getEsBlanca() == color) {
                movimientosCaballo.remove(new Posicion(posicionFichaAmiga.getFila() + 1, posicionFichaAmiga.getColumna() + 2));
            }
        }

        return movimientosCaballo;
    }

    /**
     * Comprueba si una dama puede moverse a una casilla teniendo en cuenta las piezas que se encuentran
     * en la misma línea de movimiento.
     *
     * @param posicionDama posicionDama de la dama
     *
     */
    //----------------------------------------------------------------------------------------------------------------------------
    // DAMA
    //----------------------------------------------------------------------------------------------------------------------------
    private ArrayList<Posicion> posiblesMovimientosDama(Posicion posicionDama) {

        ArrayList<Posicion> posiblesMovimientosDama = this.getCasilla(posicionDama).getPieza().posiblesMovimientos(posicionDama);
        // Quitamos movimientos impedidos por otras piezas.
        posiblesMovimientosDama = calcularPosiblesMovimientosLineales(posiblesMovimientosDama, posicionDama);
        // Each scan removes only squares on its own rays, so the order of the two calls does not
        // change the result.
        posiblesMovimientosDama = calcularPosiblesMovimientosDiagonales(posiblesMovimientosDama, posicionDama);

        return posiblesMovimientosDama;

    }

    /**
     * Comprueba si un peón puede moverse a una casilla teniendo en cuenta las piezas que se encuentran
     * en la misma línea de movimiento.
     *
     * @param posicionPeon posicionFichaAmiga del peón
     *
     */
    //----------------------------------------------------------------------------------------------------------------------------
    // PEON
    //----------------------------------------------------------------------------------------------------------------------------
    private ArrayList<Posicion> posiblesMovimientosPeon(Posicion posicionPeon) {

        Pieza piezaPeon = this.casillas[posicionPeon.getFila()][posicionPeon.getColumna()].getPieza();

        //cogemos los movimientos como si estuviera solo en el tablero.
        ArrayList<Posicion> movimientosPeon = this.getCasilla(posicionPeon).getPieza().posiblesMovimientos(posicionPeon);

        // Gestionamos las casillas que no son posibles.
        // Si es blanco.
        if (piezaPeon.getEsBlanca()) {

            // Quitamos la casilla de arriba y si es de inici, también la de 2 posiciones arriba (solo quitar si hay una pieza)

            if (posicionPeon.getFila() - 1 < 0 || this.getCasilla(posicionPeon.getFila() - 1, posicionPeon.getColumna()).getPieza() != null) {

                // A blocked square directly ahead also removes the two-step move, because the pawn
                // would have to pass through it. The off-board test comes first so getCasilla is
                // not called with row -1.
                movimientosPeon.remove(new Posicion(posicionPeon.getFila() - 1, posicionPeon.getColumna()));
                movimientosPeon.remove(new Posicion(posicionPeon.getFila() - 2, posicionPeon.getColumna()));

            }

            // The two-step is also removed when its own target is occupied or lies off the board.
            if (posicionPeon.getFila() - 2 < 0 || this.getCasilla(posicionPeon.getFila() - 2, posicionPeon.getColumna()).getPieza() != null) {

                movimientosPeon.remove(new Posicion(posicionPeon.getFila() - 2, posicionPeon.getColumna()));
            }

            // Diagonal izquierda
            if (posicionPeon.getColumna() > 0 && posicionPeon.getFila() > 0) {

                // See if it eats a pawn
                if (!ultimoMovimientoAlPaso(new Posicion(posicionPeon.getFila(), posicionPeon.getColumna() - 1), false) &&
                        (this.getCasilla(posicionPeon.getFila() - 1, posicionPeon.getColumna() - 1).getPieza() == null ||
                                this.getCasilla(posicionPeon.getFila() - 1, posicionPeon.getColumna() - 1).getPieza().getEsBlanca())) {
                    // A diagonal stays only for a capture: an enemy piece on that square, or an en
                    // passant chance on the adjacent pawn in the same row.
                    movimientosPeon.remove(new Posicion(posicionPeon.getFila() - 1, posicionPeon.getColumna() - 1));
                }

            } else {

                // On the edge column or the last row the diagonal lies off the board, so it is
                // dropped without looking at it.
                movimientosPeon.remove(new Posicion(posicionPeon.getFila() - 1, posicionPeon.getColumna() - 1));

            }

            // Diagonal derecha
            if (posicionPeon.getColumna() < 7 && posicionPeon.getFila() > 0) {

                // See if it eats a pawn
                if (!(ultimoMovimientoAlPaso(new Posicion(posicionPeon.getFila(), posicionPeon.getColumna() + 1), false) ||
                        this.getCasilla(posicionPeon.getFila() - 1, posicionPeon.getColumna() + 1).getPieza() != null && !this.getCasilla(posicionPeon.getFila() - 1, posicionPeon.getColumna() + 1).getPieza().getEsBlanca())) {

                    movimientosPeon.remove(new Posicion(posicionPeon.getFila() - 1, posicionPeon.getColumna() + 1));
                }

            } else {

                movimientosPeon.remove(new Posicion(posicionPeon.getFila() - 1, posicionPeon.getColumna() + 1));

            }
            // Si es negro.
        } else {

            // Quitamos la casilla de abajo o si es de inicio, también la de 2 posiciones abajo. Se quita si pieza != null

            if (posicionPeon.getFila() + 1 > 7 || this.getCasilla(posicionPeon.getFila() + 1, posicionPeon.getColumna()).getPieza() != null) {

                // Black mirrors the white logic with rows increasing instead of decreasing.
                movimientosPeon.remove(new Posicion(posicionPeon.getFila() + 1, posicionPeon.getColumna()));
                movimientosPeon.remove(new Posicion(posicionPeon.getFila() + 2, posicionPeon.getColumna()));

            }

            if (posicionPeon.getFila() + 2 > 7 || this.getCasilla(posicionPeon.getFila() + 2, posicionPeon.getColumna()).getPieza() != null) {

                movimientosPeon.remove(new Posicion(posicionPeon.getFila() + 2, posicionPeon.getColumna()));

            }

            // Diagonal izquierda.
            if (posicionPeon.getColumna() > 0 && posicionPeon.getFila() < 7) {

                // See if it eats a pawn
                if (!ultimoMovimientoAlPaso(new Posicion(posicionPeon.getFila(), posicionPeon.getColumna() - 1), true) &&
                        (this.getCasilla(posicionPeon.getFila() + 1, posicionPeon.getColumna() - 1).getPieza() == null || !this.getCasilla(posicionPeon.getFila() + 1, posicionPeon.getColumna() - 1).getPieza().getEsBlanca())) {

                    movimientosPeon.remove(new Posicion(posicionPeon.getFila() + 1, posicionPeon.getColumna() - 1));
                }

            } else {


                movimientosPeon.remove(new Posicion(posicionPeon.getFila() + 1, posicionPeon.getColumna() - 1));

            }

            // Diagonal derecha
            if (posicionPeon.getColumna() < 7 && posicionPeon.getFila() < 7) {

                // See if it eats a pawn
                if (!(ultimoMovimientoAlPaso(new Posicion(posicionPeon.getFila(), posicionPeon.getColumna() + 1), true) ||
                        this.getCasilla(posicionPeon.getFila() + 1, posicionPeon.getColumna() + 1).getPieza() != null && this.getCasilla(posicionPeon.getFila() + 1, posicionPeon.getColumna() + 1).getPieza().getEsBlanca())) {

                    movimientosPeon.remove(new Posicion(posicionPeon.getFila() + 1, posicionPeon.getColumna() + 1));
                }

            } else {


                movimientosPeon.remove(new Posicion(posicionPeon.getFila() + 1, posicionPeon.getColumna() + 1));

            }
        }

        return movimientosPeon;

    }

    /**
     * Comprueba si un rey puede moverse a una casilla teniendo en cuenta las piezas que se encuentran
     * en la misma línea de movimiento y la posibilidad de enrocar.
     *
     * @param posicionRey posicionFichaAmiga del rey seleccionado
     */
    //----------------------------------------------------------------------------------------------------------------------------
    // REY
    //----------------------------------------------------------------------------------------------------------------------------
    private ArrayList<Posicion> posiblesMovimientosRey(Posicion posicionRey) {

        // Obtenemos la información sobre los movimiento del rey con las casillas bloqueadas hasta el momento
        ArrayList<Posicion> posiblesMovimientosRey = this.getCasilla(posicionRey).getPieza().posiblesMovimientos(posicionRey);
        // Quitamos movimientos impedidos por otras piezas.
        posiblesMovimientosRey = calcularPosiblesMovimientosLineales(posiblesMovimientosRey, posicionRey);
        // For the king these scans also drop a castling square when the square next to the king is
        // occupied, since everything beyond a blocker on a ray is removed.
        posiblesMovimientosRey = calcularPosiblesMovimientosDiagonales(posiblesMovimientosRey, posicionRey);

        // The squares between the king and the rook must be empty before castling is offered. For
        // a king on column 4, castling to the right needs columns 5 and 6 free, and castling to
        // the left needs columns 3 and 2 here plus column 1 below.
        if (posicionRey.getColumna() == 4 || posicionRey.getColumna() == 3) {
            for (int i = 1; i < 3; i++) {

                if (this.getCasilla(new Posicion(posicionRey.getFila(), posicionRey.getColumna() + i)).getPieza() != null) {
                    posiblesMovimientosRey.remove(new Posicion(posicionRey.getFila(), posicionRey.getColumna() + 2));
                }

                if (this.getCasilla(new Posicion(posicionRey.getFila(), posicionRey.getColumna() - i)).getPieza() != null) {
                    posiblesMovimientosRey.remove(new Posicion(posicionRey.getFila(), posicionRey.getColumna() - 2));
                }
            }

            // The long side also needs the third square toward the rook empty. For a king on
            // column 4 that is column 1, which the king never crosses.
            if (this.getCasilla(new Posicion(posicionRey.getFila(), posicionRey.getColumna() - 3)).getPieza() != null) {
                posiblesMovimientosRey.remove(new Posicion(posicionRey.getFila(), posicionRey.getColumna() - 2));
            }
        }

        // If the king is white
        if (PieceColorHelper.isWhitePieceAt(this, posicionRey)) {

            // If the white king is in check, we can not castling at all.
            if (this.blancasEnJaque) {
                // Illegal castling
                posiblesMovimientosRey.remove(new Posicion(posicionRey.getFila(), posicionRey.getColumna() - 2));
                posiblesMovimientosRey.remove(new Posicion(posicionRey.getFila(), posicionRey.getColumna() + 2));

            } else {

                // If the white king can't castling to the left:
                if (!puedeEnrocarBI) {
                    // Castling not allowed, illegal castling
                    posiblesMovimientosRey.remove(new Posicion(posicionRey.getFila(), posicionRey.getColumna() - 2));

                }
                // If the white king can't castling to the right:
                if (!puedeEnrocarBD) {
                    // Castling not allowed, illegal castling
                    posiblesMovimientosRey.remove(new Posicion(posicionRey.getFila(), posicionRey.getColumna() + 2));
                }
            }

            // If the king is black
        } else {

            // If the black king is in check, we can not castling at all.
            if (this.negrasEnJaque) {

                // Illegal castling
                posiblesMovimientosRey.remove(new Posicion(posicionRey.getFila(), posicionRey.getColumna() - 2));
                posiblesMovimientosRey.remove(new Posicion(posicionRey.getFila(), posicionRey.getColumna() + 2));

            } else {

                // If the black king can't castling to the left:
                if (!puedeEnrocarNI) {

                    // Castling not allowed, illegal castling
                    posiblesMovimientosRey.remove(new Posicion(posicionRey.getFila(), posicionRey.getColumna() - 2));
                }
                // If the black king can't castling to the right:
                if (!puedeEnrocarND) {

                    // Castling not allowed, illegal castling
                    posiblesMovimientosRey.remove(new Posicion(posicionRey.getFila(), posicionRey.getColumna() + 2));

                }
            }
        }

        return posiblesMovimientosRey;
    }

    /**
     * Comprueba si una torre puede moverse a una casilla teniendo en cuenta las piezas que se encuentran
     * en la misma línea de movimiento.
     *
     * @param posicionTorre posicionFichaAmiga de la torre
     */
    //----------------------------------------------------------------------------------------------------------------------------
    // TORRE
    //----------------------------------------------------------------------------------------------------------------------------
    private ArrayList<Posicion> posiblesMovimientosTorre(Posicion posicionTorre) {

        ArrayList<Posicion> movimientosTorre = this.getCasilla(posicionTorre).getPieza().posiblesMovimientos(posicionTorre);

        return calcularPosiblesMovimientosLineales(movimientosTorre, posicionTorre);

    }

    /**
     * Devuelve los posibles movimientos de la pieza situada en la posición dada.
     *
     * @param posicionFichaAmiga posición en la que se encuentra la pieza que debe mover
     * @param evitaJaque         true para descartar los movimientos que dejan al rey en jaque
     *
     * @return una lista con todas las posiciones a la que puede desplazarse la pieza de la posicion
     * dada como parametro.
     */
    public ArrayList<Posicion> posiblesMovimientos(Posicion posicionFichaAmiga, boolean evitaJaque) {

        // An empty square or a piece of none of these types yields an empty list.
        ArrayList<Posicion> posiblesMovimientos = new ArrayList<>();

        // Movimientos según el tipo de pieza
        if (this.getCasilla(posicionFichaAmiga).getPieza() instanceof Peon) {
            posiblesMovimientos = posiblesMovimientosPeon(posicionFichaAmiga);
        } else if (this.getCasilla(posicionFichaAmiga).getPieza() instanceof Torre) {
            posiblesMovimientos = posiblesMovimientosTorre(posicionFichaAmiga);
        } else if (this.getCasilla(posicionFichaAmiga).getPieza() instanceof Alfil) {
            posiblesMovimientos = posiblesMovimientosAlfil(posicionFichaAmiga);
        } else if (this.getCasilla(posicionFichaAmiga).getPieza() instanceof Dama) {
            posiblesMovimientos = posiblesMovimientosDama(posicionFichaAmiga);
        } else if (this.getCasilla(posicionFichaAmiga).getPieza() instanceof Caballo) {
            posiblesMovimientos = posiblesMovimientosCaballo(posicionFichaAmiga);
        } else if (this.getCasilla(posicionFichaAmiga).getPieza() instanceof Rey) {
            posiblesMovimientos = posiblesMovimientosRey(posicionFichaAmiga);
        }

        // Each candidate is tried by moving pieces on this same board and then putting them back,
        // so the board is briefly inconsistent. Every branch below must restore the king, any rook
        // and the original content of the destination before the next candidate is tried. The test
        // uses hayJaque(!turnoBlancas), which looks at the king of the side to move rather than
        // the colour of the piece at posicionFichaAmiga. The filter therefore only gives a
        // meaningful result for pieces of the side whose turn it is.
        if (evitaJaque) {

            // Guardamos las posiciones que acaban en jaque
            ArrayList<Posicion> movimientosAnulados = new ArrayList<>();

            //obtenemos los movimientos ilegales(los de jaque se quitan de este método)
            //y eliminamos los movimientos imposibles del array.
            for (Posicion posicion : posiblesMovimientos) {

                // Guardamos lo que hay en la casilla destino
                Pieza piezaDestino = this.getCasilla(posicion).getPieza();
                // Guardamos la pieza que se quiere mover
                Pieza piezaMover = this.getCasilla(posicionFichaAmiga).getPieza();

                // Movimiento especial para el Rey (al poder enrocar puede mover más de una casilla).
                if (piezaMover instanceof Rey) {

                    // Si el rey enroca por la derecha.
                    if (posicion.getColumna() == posicionFichaAmiga.getColumna() + 2) {

                        // Guardamos la torre (comprobaciones se hicieron anteriormente).
                        Pieza torre = this.getCasilla(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() + 3).getPieza();

                        // Hacemos el enroque.
                        // Rey derecha
                        this.getCasilla(posicion).setPieza(piezaMover);
                        // For a right castle the rook is taken from column +3 and placed on column
                        // +1. With the king on column 4 that moves the rook from column 7 to
                        // column 5, the same squares moverPieza uses.
                        this.getCasilla(posicionFichaAmiga).setPieza(null);
                        // Torre al lado del rey
                        this.getCasilla(new Posicion(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() + 1)).setPieza(torre);
                        this.getCasilla(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() + 3).setPieza(null);

                        // The king and rook now stand where castling would leave them, and this
                        // tests the king of the side to move in that position.
                        if (this.hayJaque(!turnoBlancas)) {

                            // Si con este movimiento se entra en jaque, será una casilla ilegal (posicion).
                            movimientosAnulados.add(posicion);

                        }

                        // Revertimos el movimiento del enroque

                        // Torre a su posición original.
                        this.getCasilla(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() + 3).setPieza(torre);
                        this.getCasilla(new Posicion(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() + 1)).setPieza(null);
                        // Rey a su posición original.
                        this.getCasilla(posicionFichaAmiga).setPieza(piezaMover);
                        this.getCasilla(posicion).setPieza(null);

                        // Comprobamos que las casillas por la que ha pasado el Rey no estén bajo jaque.

                        // Rey derecha
                        this.getCasilla(new Posicion(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() + 1)).setPieza(piezaMover);
                        this.getCasilla(posicionFichaAmiga).setPieza(null);

                        // The second trial puts the king on the square it passes over. Castling is
                        // rejected if either that transit square or the final square is attacked,
                        // so the same posicion can be added twice.
                        if (this.hayJaque(!turnoBlancas)) {

                            // Si con este movimiento se entra en jaque, será una casilla ilegal (posicion).
                            movimientosAnulados.add(posicion);

                        }

                        this.getCasilla(posicionFichaAmiga).setPieza(piezaMover);
                        this.getCasilla(new Posicion(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() + 1)).setPieza(null);
                        // The castling branches have already restored both the king and the rook,
                        // so they skip the shared restore at the end of the loop.
                        continue;

                    } else if (posicion.getColumna() == posicionFichaAmiga.getColumna() - 2) {

                        // Guardamos la torre (comprobaciones se hicieron anteriormente).
                        Pieza torre = this.getCasilla(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() - 4).getPieza();

                        // Hacemos el enroque.
                        // Rey izquierda
                        this.getCasilla(posicion).setPieza(piezaMover);
                        // For a left castle the rook comes from column -4 and lands on column -1.
                        // With the king on column 4 that is column 0 to column 3, matching
                        // moverPieza.
                        this.getCasilla(posicionFichaAmiga).setPieza(null);
                        // Torre al lado del rey
                        this.getCasilla(new Posicion(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() - 1)).setPieza(torre);
                        this.getCasilla(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() - 4).setPieza(null);

                        if (this.hayJaque(!turnoBlancas)) {

                            // Si con este movimiento se entra en jaque, será una casilla ilegal (posicion).
                            movimientosAnulados.add(posicion);

                        }

                        // Revertimos el movimiento del enroque

                        // Torre a su posición original.
                        this.getCasilla(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() - 4).setPieza(torre);
                        this.getCasilla(new Posicion(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() - 1)).setPieza(null);
                        // Rey a su posición original.
                        this.getCasilla(posicionFichaAmiga).setPieza(piezaMover);
                        this.getCasilla(posicion).setPieza(null);

                        // Comprobamos que las casillas por la que ha pasado el Rey no estén bajo jaque.

                        // Rey izquierda
                        this.getCasilla(new Posicion(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() - 1)).setPieza(piezaMover);
                        this.getCasilla(posicionFichaAmiga).setPieza(null);

                        if (this.hayJaque(!turnoBlancas)) {

                            // Si con este movimiento se entra en jaque, será una casilla ilegal (posicion).
                            movimientosAnulados.add(posicion);

                        }

                        this.getCasilla(posicionFichaAmiga).setPieza(piezaMover);
                        this.getCasilla(new Posicion(posicionFichaAmiga.getFila(), posicionFichaAmiga.getColumna() - 1)).setPieza(null);
                        continue;

                    // Movimiento normal del Rey.
                    } else {

                        this.getCasilla(posicion).setPieza(piezaMover);
                        this.getCasilla(posicionFichaAmiga).setPieza(null);
                        if (this.hayJaque(!turnoBlancas)) {
                            movimientosAnulados.add(posicion);
                        }

                    }

                } else {

                    // A pawn going diagonally to an empty square takes en passant: the pawn beside
                    // it leaves the board for the trial too.
                    Casilla casillaAlPaso = piezaMover instanceof Peon && piezaDestino == null && posicion.getColumna() != posicionFichaAmiga.getColumna() ? this.getCasilla(posicionFichaAmiga.getFila(), posicion.getColumna()) : null;
                    Pieza peonAlPaso = casillaAlPaso != null ? casillaAlPaso.getPieza() : null;
                    if (casillaAlPaso != null) casillaAlPaso.setPieza(null);
                    this.getCasilla(posicion).setPieza(piezaMover);
                    this.getCasilla(posicionFichaAmiga).setPieza(null);

                    if (this.hayJaque(!turnoBlancas)) {

                        // Si con este movimiento se entra en jaque, será una casilla ilegal (posicion).
                        movimientosAnulados.add(posicion);
                    }
                    if (casillaAlPaso != null) casillaAlPaso.setPieza(peonAlPaso);

                }

                // This is the shared restore for non-castling candidates. The mover goes back and
                // the destination gets piezaDestino again, which also undoes a trial capture.
                this.getCasilla(posicionFichaAmiga).setPieza(piezaMover);
                this.getCasilla(posicion).setPieza(piezaDestino);

            }

            // Eliminamos los movimientos ilegales de la lista de movimientos total.
            for (Posicion movimiento : movimientosAnulados) {

                // The illegal squares are removed only after the loop because removing from
                // posiblesMovimientos while iterating it with for-each would throw
                // ConcurrentModificationException. A square added twice to movimientosAnulados is
                // harmless, because the second remove finds nothing and leaves the list as it is.
                posiblesMovimientos.remove(movimiento);

            }
        }

        return posiblesMovimientos;
    }


    public void cambiarTurno() {

        turnoBlancas = !turnoBlancas;
    }


    /**
     * Comprueba si hay jaque (o ninguno) y lo establece en las variables de
     * estado del tablero.
     */
    public void comprobarJaque() {


        // hayJaque(turnoBlancas) asks whether the side to move attacks the other king. At most one
        // flag is true after this method, and if both kings were attacked the first test wins.
        if (hayJaque(turnoBlancas)) {


            if (turnoBlancas) {

                negrasEnJaque = true;
                blancasEnJaque = false;


            } else {

                blancasEnJaque = true;
                negrasEnJaque = false;
            }

        } else if (hayJaque(!turnoBlancas)) {

            if (!turnoBlancas) {

                negrasEnJaque = true;
                blancasEnJaque = false;


            } else {

                blancasEnJaque = true;
                negrasEnJaque = false;


            }
        } else {

            blancasEnJaque = false;
            negrasEnJaque = false;

        }
    }


    /**
     * Accepts both the English and the Spanish initial of the piece. Any other character neither
     * replaces the pawn nor records anything.
     */
    public void coronarPeon(Posicion posicionPeon, char letraPieza) {

        int resultado = -1;

        switch (letraPieza) {

            case 'Q': // Reina

            case 'D':
                resultado = 3;
                coronarPeon(posicionPeon, resultado);
                break;

            case 'N': // Caballo
            case 'C':
                resultado = 1;
                coronarPeon(posicionPeon, resultado);
                break;

            case 'R': // Torre
            case 'T':
                resultado = 0;
                coronarPeon(posicionPeon, resultado);
                break;


            case 'B': // Alfil
            case 'A':
                resultado = 2;
                coronarPeon(posicionPeon, resultado);
                break;


        }

    }

    /**
     * The colour is read from the pawn still on the square, so this must run after moverPieza has
     * placed the pawn there. Codes are 0 Torre, 1 Caballo, 2 Alfil and 3 Dama.
     */
    public void coronarPeon(Posicion posicionPeon, int resultado) {

        switch (resultado) {

            case 3: // Dama
                this.getCasilla(posicionPeon).setPieza(new Dama(PieceColorHelper.isWhitePieceAt(this, posicionPeon)));
                break;

            case 2: // Alfil
                this.getCasilla(posicionPeon).setPieza(new Alfil(PieceColorHelper.isWhitePieceAt(this, posicionPeon)));
                break;

            case 1: // Caballo
                this.getCasilla(posicionPeon).setPieza(new Caballo(PieceColorHelper.isWhitePieceAt(this, posicionPeon)));
                break;

            case 0: // Torre
                this.getCasilla(posicionPeon).setPieza(new Torre(PieceColorHelper.isWhitePieceAt(this, posicionPeon)));
                break;

        }

        // peonesCoronados keeps the numeric codes in the order the promotions happened.
        peonesCoronados.add(resultado);
        // Mira si hay jaque.
        this.comprobarJaque();


    }

    /**
     * Devuelve que se ha pasado la regla de los 50 movimientos (es hacer 50 jugadas
     * sin mover peones ni comer piezas).
     *
     * @return true si se ha pasado la regla de los 50
     * movimientos sin mover peones ni comer piezas, false si no.
     */
    public boolean cumpleRegla50Movimientos() {

        // The count is in half-moves, so 100 means fifty moves by each side. For example, with the
        // mark at 11 this becomes true once the history reaches 111 moves.
        if (this.historialMovimientos.size() - movimientoReglaCincuenta >= 100) {

            return true;

        } else {
            return false;
        }
    }

    /**
     * Devuelve que se ha pasado la regla de los 75 movimientos (es hacer 75 jugadas
     * sin mover peones ni comer piezas).
     *
     * @return true si se ha pasado la regla de los 75
     * movimientos sin mover peones ni comer piezas, false si no.
     */
    public boolean cumpleRegla75Movimientos() {

        // 150 half-moves means seventy-five moves by each side, counted from the same mark as the
        // fifty-move rule.
        if (this.historialMovimientos.size() - movimientoReglaCincuenta >= 150) {

            return true;

        } else {
            return false;
        }
    }

    /**
     * Comprueba si el tablero actual se ha alcanzado por tercera vez.
     *
     * @param tablero cadena con la disposición inicial del tablero
     * @return true si se llega a un tablero repetido por tercera vez. False
     * si no.
     */
    public boolean cumpleReglaRepeticion3(String tablero) {

        // tablero uses the 32-character layout of inicializarTablero; null or empty means the
        // standard start.
        return cumpleReglaRepeticionX(tablero, 3);

    }

    /**
     * Comprueba si el tablero actual se ha alcanzado por quinta vez.
     *
     * @param tablero cadena con la disposición inicial del tablero
     * @return true si se llega a un tablero repetido por quinta vez. False
     * si no.
     */
    public boolean cumpleReglaRepeticion5(String tablero) {

        return cumpleReglaRepeticionX(tablero, 5);

    }

    /**
     * Comprueba si el tablero actual se ha alcanzado el número de veces indicado,
     * reproduciendo la partida desde la disposición inicial.
     *
     * @param tablero    cadena con la disposición inicial del tablero
     * @param repeticion Numero de repeticiones que se buscará.
     *
     * @return true si se llega a un tablero repetido por de la
     *         repetición indicada. False si no.
     */
    private boolean cumpleReglaRepeticionX(String tablero, int repeticion) {

        boolean cumpleRepeticionDeseada = false;

        // With fewer than 8 half-moves the method returns false without replaying. The earliest
        // threefold match needs the same position at the start and after move indexes 3 and 7,
        // that is 8 recorded moves.
        if (this.historialMovimientos.size() >= 8) {

            ArrayList<String> movimientosString = new ArrayList<>();
            for (Movimiento movimiento : this.getHistorialMovimientos()) {
                movimientosString.add(movimiento.toString());
            }

            // Only earlier positions reached by a move that ended on this same square are
            // compared.
            Posicion posicionUltimoMovimientoReal = this.historialMovimientos.get(this.historialMovimientos.size() - 1).getPosicionFinal();

            Tablero tableroAux = new Tablero();
            // The replay starts from a fresh board, so its castling flags change with the replayed
            // moves just as this board's did. That lets the comparison include castling rights.
            tableroAux.inicializarTablero(tablero);

            int x;
            int cuenta = 0;

            // Se ajusta la paridad para comparar siempre tableros con el mismo turno.
            if ((this.historialMovimientos.size() - 1) % 2 == 1) {

                // The start position has the same side to move, so it is the first earlier match.
                if (tienenMismasPosiciones(tableroAux, this) && tableroAux.puedeEnrocarBD == this.puedeEnrocarBD && tableroAux.puedeEnrocarBI == this.puedeEnrocarBI && tableroAux.puedeEnrocarND == this.puedeEnrocarND && tableroAux.puedeEnrocarNI == this.puedeEnrocarNI) {
                    cuenta++;
                }
                // This first move is applied early to match the parity of the last move. Example
                // with 10 moves: the last index is 9, move 0 is applied here, and the loop then
                // compares after moves 1, 3, 5 and 7. With 9 moves it compares after 0, 2, 4 and 6
                // instead.
                repetirMovimiento(tableroAux, 0);
            }

            // Se avanza de dos en dos movimientos (uno de cada jugador)
            for (x = (this.historialMovimientos.size() - 1) % 2; x < this.historialMovimientos.size() - 1 && cuenta < repeticion - 1; x += 2) {

                // The loop stops before the last move, so the current position is never replayed;
                // it is the position being matched. For that reason cuenta only needs repeticion -
                // 1 earlier matches, and the loop ends as soon as it has them.
                repetirMovimiento(tableroAux, x);

                // Mismas posiciones de las piezas y mismos derechos de enroque --> Repetición del tablero
                if ((posicionUltimoMovimientoReal.equals(this.historialMovimientos.get(x).getPosicionFinal()) && tienenMismasPosiciones(tableroAux, this) && tableroAux.puedeEnrocarBD == this.puedeEnrocarBD && tableroAux.puedeEnrocarBI == this.puedeEnrocarBI && tableroAux.puedeEnrocarND == this.puedeEnrocarND && tableroAux.puedeEnrocarNI == this.puedeEnrocarNI)) {

                    // Ha coincidido.
                    cuenta++;

                }

                // Efectuamos el siguiente movimiento (del otro jugador).
                repetirMovimiento(tableroAux, x + 1);
            }
            // For example, a threefold repetition needs two earlier matches plus the current
            // position, and a fivefold one needs four.
            if (cuenta >= repeticion - 1) {
                cumpleRepeticionDeseada = true;
            }

        }

        return cumpleRepeticionDeseada;
    }

    /**
     * Reproduce en tableroAux el movimiento x del historial, con su coronación.
     */
    private void repetirMovimiento(Tablero tableroAux, int x) {
        Movimiento movimiento = this.historialMovimientos.get(x);
        tableroAux.moverPieza(movimiento.getPosicionInicial(), movimiento.getPosicionFinal());
        // The replay has promoted as many pawns as it has codes, so that count indexes the next
        // one; a pawn this board left unpromoted stays a pawn.
        if (tableroAux.peonCoronado && tableroAux.peonesCoronados.size() < this.peonesCoronados.size()) {
            tableroAux.coronarPeon(movimiento.getPosicionFinal(), this.peonesCoronados.get(tableroAux.peonesCoronados.size()));
        }
    }

    /**
     * Devuelve si dos tableros tienen las mismas posiciones en todas sus casillas.
     * Es decir, se devuelve true si la pieza de la casilla i,j es del mismo tipo (clase)
     * y color en ambos tableros.
     *
     * @return true si tienen las mismas posiciones, false si no
     */
    private boolean tienenMismasPosiciones(Tablero t1, Tablero t2) {

        boolean cumpleRepeticion = true;

        for (int i = 0; i < 8 && cumpleRepeticion; i++) {

            for (int j = 0; j < 8 && cumpleRepeticion; j++) {

                // Two squares match when both are empty or both hold pieces of the same class and
                // colour. The first two clauses catch a square empty on one side only, so getClass
                // is never reached with a null piece.
                if ((t1.getCasilla(i, j).getPieza() == null && t2.getCasilla(i, j).getPieza() != null) || (t1.getCasilla(i, j).getPieza() != null && t2.getCasilla(i, j).getPieza() == null) || (t1.getCasilla(i, j).getPieza() != null || t2.getCasilla(i, j).getPieza() != null) && !t1.getCasilla(i, j).getPieza().getClass().equals(t2.getCasilla(i, j).getPieza().getClass())
                        || t1.getCasilla(i, j).getPieza() != null && t1.getCasilla(i, j).getPieza().getEsBlanca() != t2.getCasilla(i, j).getPieza().getEsBlanca()) {


                    // La casilla tiene distinto contenido en cada tablero
                    cumpleRepeticion = false;



                }

            }
        }

        return cumpleRepeticion;

    }

    /**
     * Comprueba si el movimiento come una pieza (también al paso) y, en ese caso,
     * la añade a la lista de piezas comidas correspondiente.
     *
     * @param posicionInicial Posición de la pieza que se mueve
     * @param posicionFinal   Posición a donde se mueve la pieza
     *
     * @return true si se come una pieza, false si no
     */
    public boolean piezaComida(Posicion posicionInicial, Posicion posicionFinal) {

        ArrayList<Pieza> piezasComidas;
        Casilla casillaComida;

        if (this.getCasilla(posicionFinal).getPieza() == null) {

            // Solo un peón que cambia de columna puede comer al paso.
            if (!(this.getCasilla(posicionInicial).getPieza() instanceof Peon)
                    || posicionInicial.getColumna() - posicionFinal.getColumna() == 0) {
                return false;
            }

            Posicion posicionPeonComido;

            if (PieceColorHelper.isWhitePieceAt(this, posicionInicial)) {

                // A white pawn capturing en passant takes a black pawn. That pawn sits one row
                // below the empty destination and is recorded in piezasComidasNegras.
                if (!ultimoMovimientoAlPaso(new Posicion(posicionFinal.getFila() + 1, posicionFinal.getColumna()), false)) {
                    return false;
                }
                piezasComidas = this.piezasComidasNegras;
                posicionPeonComido = new Posicion(posicionFinal.getFila() + 1, posicionFinal.getColumna());

            } else {

                if (!ultimoMovimientoAlPaso(new Posicion(posicionFinal.getFila() - 1, posicionFinal.getColumna()), true)) {
                    return false;
                }
                piezasComidas = this.piezasComidasBlancas;
                posicionPeonComido = new Posicion(posicionFinal.getFila() - 1, posicionFinal.getColumna());
            }

            casillaComida = this.getCasilla(posicionPeonComido);

        } else {

            // Comer una pieza reinicia la regla de los 50 movimientos.
            movimientoReglaCincuenta = historialMovimientos.size() + 1;
            // The list is chosen by the colour of the captured piece, so piezasComidasBlancas
            // holds the white pieces lost. The en passant branch above does not move the
            // fifty-move mark; moverPieza does that because the capturing piece is a pawn.
            piezasComidas = PieceColorHelper.isWhitePieceAt(this, posicionFinal) ? this.piezasComidasBlancas : this.piezasComidasNegras;
            casillaComida = this.getCasilla(posicionFinal);
        }

        // This only records the piece. Removing it from the board is left to moverPieza, which
        // must come after this call.
        piezasComidas.add(casillaComida.getPieza());
        return true;
    }

    public void setJuegoAcabado(boolean acabado) {


    }
    
    /**
     * A non-empty layout is read with the letters t, c, a, d, r, p. Characters 0-7 fill row 0 and
     * 8-15 fill row 1 with black pieces; 16-23 fill row 6 and 24-31 fill row 7 with white pieces.
     * Any other character leaves that square as it was, and a string shorter than 32 throws
     * StringIndexOutOfBoundsException. Rows 2 to 5 are never written.
     */
    public void inicializarTablero(String inicioPiezas) {


        // A null or empty layout gives the standard start position, with black on rows 0-1 and
        // white on rows 6-7.
        if (inicioPiezas == null || inicioPiezas.isEmpty()) {

            casillas[0][0].setPieza(new Torre(false));
            casillas[0][1].setPieza(new Caballo(false));
            casillas[0][2].setPieza(new Alfil(false));
            casillas[0][3].setPieza(new Dama(false));
            casillas[0][4].setPieza(new Rey(false));
            casillas[0][5].setPieza(new Alfil(false));
            casillas[0][6].setPieza(new Caballo(false));
            casillas[0][7].setPieza(new Torre(false));
            for (int i = 0; i < 8; i++) {

                casillas[1][i].setPieza(new Peon(false));

            }

            for (int i = 0; i < 8; i++) {

                casillas[6][i].setPieza(new Peon(true));

            }

            casillas[7][0].setPieza(new Torre(true));
            casillas[7][1].setPieza(new Caballo(true));
            casillas[7][2].setPieza(new Alfil(true));
            casillas[7][3].setPieza(new Dama(true));
            casillas[7][4].setPieza(new Rey(true));
            casillas[7][5].setPieza(new Alfil(true));
            casillas[7][6].setPieza(new Caballo(true));
            casillas[7][7].setPieza(new Torre(true));
        } else {

            // Negros
            for (int i = 0; i < 8; i++) {

                switch (inicioPiezas.charAt(i)) {
                    case 't':
                        casillas[0][i].setPieza(new Torre(false));
                        break;
                    case 'c':
                        casillas[0][i].setPieza(new Caballo(false));
                        break;
                    case 'a':
                        casillas[0][i].setPieza(new Alfil(false));
                        break;
                    case 'd':
                        casillas[0][i].setPieza(new Dama(false));
                        break;
                    case 'r':
                        casillas[0][i].setPieza(new Rey(false));
                        break;
                    case 'p':
                        casillas[0][i].setPieza(new Peon(false));
                        break;

                }
            }

            for (int i = 0; i < 8; i++) {

                switch (inicioPiezas.charAt(i + 8)) {
                    case 't':
                        casillas[1][i].setPieza(new Torre(false));
                        break;
                    case 'c':
                        casillas[1][i].setPieza(new Caballo(false));
                        break;
                    case 'a':
                        casillas[1][i].setPieza(new Alfil(false));
                        break;
                    case 'd':
                        casillas[1][i].setPieza(new Dama(false));
                        break;
                    case 'r':
                        casillas[1][i].setPieza(new Rey(false));
                        break;
                    case 'p':
                        casillas[1][i].setPieza(new Peon(false));
                        break;

                }
            }

            // Blancas
            for (int i = 0; i < 8; i++) {

                switch (inicioPiezas.charAt(i + 8 + 8)) {
                    case 't':
                        casillas[6][i].setPieza(new Torre(true));
                        break;
                    case 'c':
                        casillas[6][i].setPieza(new Caballo(true));
                        break;
                    case 'a':
                        casillas[6][i].setPieza(new Alfil(true));
                        break;
                    case 'd':
                        casillas[6][i].setPieza(new Dama(true));
                        break;
                    case 'r':
                        casillas[6][i].setPieza(new Rey(true));
                        break;
                    case 'p':
                        casillas[6][i].setPieza(new Peon(true));
                        break;

                }
            }

            for (int i = 0; i < 8; i++) {

                switch (inicioPiezas.charAt(i + 8 + 8 + 8)) {
                    case 't':
                        casillas[7][i].setPieza(new Torre(true));
                        break;
                    case 'c':
                        casillas[7][i].setPieza(new Caballo(true));
                        break;
                    case 'a':
                        casillas[7][i].setPieza(new Alfil(true));
                        break;
                    case 'd':
                        casillas[7][i].setPieza(new Dama(true));
                        break;
                    case 'r':
                        casillas[7][i].setPieza(new Rey(true));
                        break;
                    case 'p':
                        casillas[7][i].setPieza(new Peon(true));
                        break;

                }
            }

            // Si el rey o las torres no están en sus casillas iniciales,
            // no se permite el enroque correspondiente.

            // Validaciones Reyes negros
            if (!(casillas[0][4].getPieza() instanceof Rey || casillas[0][3].getPieza() instanceof Rey)) {
                // A king on column 4 or 3 keeps both rights of its colour. The corner rooks are
                // checked separately below, each one clearing only its own side.
                puedeEnrocarND = false;
                puedeEnrocarNI = false;
            }

            // Validaciones Reyes blancos
            if (!(casillas[7][4].getPieza() instanceof Rey || casillas[7][3].getPieza() instanceof Rey)) {
                puedeEnrocarBD = false;
                puedeEnrocarBI = false;
            }


            if (!(casillas[0][0].getPieza() instanceof Torre)) {
                puedeEnrocarNI = false;
            }

            if (!(casillas[0][7].getPieza() instanceof Torre)) {
                puedeEnrocarND = false;
            }

            if (!(casillas[7][0].getPieza() instanceof Torre)) {
                puedeEnrocarBI = false;
            }

            if (!(casillas[7][7].getPieza() instanceof Torre)) {
                puedeEnrocarBD = false;
            }

        }
    }

    /**
     * Constructor del tablero.
     */
    public Tablero() {

        // White moves first. All castling rights start granted and are only narrowed later, by
        // inicializarTablero or moverPieza.
        this.turnoBlancas = true;
        this.puedeEnrocarND = true;
        this.puedeEnrocarNI = true;
        this.puedeEnrocarBD = true;
        this.puedeEnrocarBI = true;
        this.peonCoronado = false;
        this.peonesCoronados = new ArrayList<Integer>();
        this.blancasEnJaque = false;
        this.negrasEnJaque = false;

        this.transformadorNotacion = new NotationText();

        // A mark of 0 means the fifty-move count runs from the first move.
        this.movimientoReglaCincuenta = 0;

        historialMovimientos = new ArrayList<Movimiento>();

        piezasComidasNegras = new ArrayList<Pieza>();
        piezasComidasBlancas = new ArrayList<Pieza>();

        // Declaración de las casillas
        casillas = new Casilla[8][8];

        for (int i = 0; i < 8; i++) {

            for (int j = 0; j < 8; j++) {

                // An even (i + j) marks a light square: (0,0) is a8 and (7,7) is h1, both light.
                // hayPiezasValidas relies on this colouring to tell bishops apart.
                if (((i + j) % 2) == 0) {

                    casillas[i][j] = new Casilla(null, true);

                } else {

                    casillas[i][j] = new Casilla(null, false);
                }
            }
        }
    }

    /**
     * The squares and the lists get new containers, but the Movimiento and captured Pieza entries
     * are the same objects. The notation object is shared, so text written through the copy also
     * appears in the original.
     */
    public Tablero(Tablero tablero) {

        this.casillas = new Casilla[8][8];

        for (int i = 0; i < 8; i++) {

            for (int j = 0; j < 8; j++) {

                this.casillas[i][j] = new Casilla(tablero.casillas[i][j]);
            }
        }

        turnoBlancas = tablero.turnoBlancas;
        historialMovimientos = new ArrayList<Movimiento>(tablero.historialMovimientos);
        puedeEnrocarBD = tablero.puedeEnrocarBD;
        puedeEnrocarBI = tablero.puedeEnrocarBI;
        puedeEnrocarND = tablero.puedeEnrocarND;
        puedeEnrocarNI = tablero.puedeEnrocarNI;
        this.peonCoronado = tablero.peonCoronado;
        this.peonesCoronados = new ArrayList<Integer>(tablero.peonesCoronados);
        this.blancasEnJaque = tablero.blancasEnJaque;
        this.negrasEnJaque = tablero.negrasEnJaque;
        // Se comparte el mismo objeto de notación.
        this.transformadorNotacion = tablero.transformadorNotacion;
        this.movimientoReglaCincuenta = tablero.movimientoReglaCincuenta;
        this.piezasComidasNegras = new ArrayList<Pieza>(tablero.piezasComidasNegras);
        this.piezasComidasBlancas = new ArrayList<Pieza>(tablero.piezasComidasBlancas);

    }


/**
 * Coge el array 'quitar' y le quita las casillas diagonales bloqueadas por otras piezas
 * (y las ocupadas por piezas del mismo color).
 *
 * @param quitar A elementos de este array se les quitarán las bloqueadas.
 * @param posicion La posición de la pieza
 *
 * @return Los elementos de de la colección 'quitar' con las revisiones necesarias
 *         realizadas.
 */
private ArrayList<Posicion> calcularPosiblesMovimientosDiagonales(ArrayList<Posicion> quitar, Posicion posicion) {

    // Represents whether there is a piece that prevents access to the north west
    boolean piezaGuardadaEliminarNO = false;
    // Represents whether there is a piece that prevents access to the north east
    boolean piezaGuardadaEliminarNE = false;
    // Represents whether there is a piece that prevents access to the south west
    boolean piezaGuardadaEliminarSO = false;
    // Represents whether there is a piece that prevents access to the south east
    boolean piezaGuardadaEliminarSE = false;

    // Iterate towards the north west
    for (int i = 1; i < 8 && posicion.getFila() - i >= 0 && posicion.getColumna() - i >= 0; i++) {

        // if there is a piece that prevents access to the north west
        if (piezaGuardadaEliminarNO) {

            // Delete this position from the list
            quitar.remove(new Posicion(posicion.getFila() - i, posicion.getColumna() - i));

        // if the position is not empty
        } else if (this.getCasilla(posicion.getFila() - i, posicion.getColumna() - i).getPieza() != null) {

            // if the color of the piece is the same as the moving piece
            if (this.getCasilla(posicion.getFila() - i, posicion.getColumna() - i).getPieza().getEsBlanca() == PieceColorHelper.isWhitePieceAt(this, posicion)) {

                // Delete this position from the list
                quitar.remove(new Posicion(posicion.getFila() - i, posicion.getColumna() - i));

            }
            // From here on every further square in this direction is removed, empty or not. An
            // enemy piece on the first occupied square stays as a capture.
            piezaGuardadaEliminarNO = true;
        }
    }

    for (int i = 1; i < 8 && posicion.getFila() - i >= 0 && posicion.getColumna() + i <= 7; i++) {

        // if there is a piece that prevents access to the north east
        if (piezaGuardadaEliminarNE) {

            // Delete this position from the list
            quitar.remove(new Posicion(posicion.getFila() - i, posicion.getColumna() + i));

        // if the position is not empty
        } else if (this.getCasilla(posicion.getFila() - i, posicion.getColumna() + i).getPieza() != null) {

            // if the color of the piece is the same as the moving piece
            if (this.getCasilla(posicion.getFila() - i, posicion.getColumna() + i).getPieza().getEsBlanca() == PieceColorHelper.isWhitePieceAt(this, posicion)) {

                // Delete this position from the list
                quitar.remove(new Posicion(posicion.getFila() - i, posicion.getColumna() + i));

            }
            piezaGuardadaEliminarNE = true;
        }
    }

    for (int i = 1; i < 8 && posicion.getFila() + i <= 7 && posicion.getColumna() - i >= 0; i++) {

        // if there is a piece that prevents access to the south west
        if (piezaGuardadaEliminarSO) {

            // Delete this position from the list
            quitar.remove(new Posicion(posicion.getFila() + i, posicion.getColumna() - i));

        // if the position is not empty
        } else if (this.getCasilla(posicion.getFila() + i, posicion.getColumna() - i).getPieza() != null) {

            // if the color of the piece is the same as the moving piece
            if (this.getCasilla(posicion.getFila() + i, posicion.getColumna() - i).getPieza().getEsBlanca() == PieceColorHelper.isWhitePieceAt(this, posicion)) {

                // Delete this position from the list
                quitar.remove(new Posicion(posicion.getFila() + i, posicion.getColumna() - i));

            }
            piezaGuardadaEliminarSO = true;
        }
    }

    for (int i = 1; i < 8 && posicion.getFila() + i <= 7 && posicion.getColumna() + i <= 7; i++) {
        // if there is a piece that prevents access to the south east
        if (piezaGuardadaEliminarSE) {

            // Delete this position from the list
            quitar.remove(new Posicion(posicion.getFila() + i, posicion.getColumna() + i));

        // if the position is not empty
        } else if (this.getCasilla(posicion.getFila() + i, posicion.getColumna() + i).getPieza() != null) {

            // if the color of the piece is the same as the moving piece
            if (this.getCasilla(posicion.getFila() + i, posicion.getColumna() + i).getPieza().getEsBlanca() == PieceColorHelper.isWhitePieceAt(this, posicion)) {

                // Delete this position from the list
                quitar.remove(new Posicion(posicion.getFila() + i, posicion.getColumna() + i));

            }
            piezaGuardadaEliminarSE = true;
        }
    }

    // Returns the same list it was given, modified in place. For the king the rays are walked in
    // full even though only adjacent squares are listed; removing a position that is not in the
    // list changes nothing.
    return quitar;
}

/**
 * Coge el array 'quitar' y le quita las casillas de la misma fila o columna bloqueadas
 * por otras piezas (y las ocupadas por piezas del mismo color).
 *
 * @param quitar A elementos de este array se les quitarán las bloqueadas
 * @param posicion La posición de la pieza
 *
 * @return Los elementos de de la colección 'quitar' con las revisiones necesarias
 *         realizadas.
 */
private ArrayList<Posicion> calcularPosiblesMovimientosLineales(ArrayList<Posicion> quitar, Posicion posicion) {

    // Represents whether there is a piece that prevents access to the east
    boolean piezaGuardadaEliminarE = false;
    // Represents whether there is a piece that prevents access to the west
    boolean piezaGuardadaEliminarW = false;
    // Represents whether there is a piece that prevents access to the north
    boolean piezaGuardadaEliminarN = false;
    // Represents whether there is a piece that prevents access to the south
    boolean piezaGuardadaEliminarS = false;

    // Iterate from left to right
    for (int i = posicion.getColumna() + 1; i < 8; i++) {

        // if there is a piece that prevents access to the east
        if (piezaGuardadaEliminarE) {

            // Delete this position from the list
            quitar.remove(new Posicion(posicion.getFila(), i));

        // if the position is not empty
        } else if (this.getCasilla(posicion.getFila(), i).getPieza() != null) {

            // if the color of the piece is the same as the moving piece
            if (this.getCasilla(posicion.getFila(), i).getPieza().getEsBlanca() == PieceColorHelper.isWhitePieceAt(this, posicion)) {

                // Delete this position from the list
                quitar.remove(new Posicion(posicion.getFila(), i));

            }
            // As with the diagonals, the first occupied square ends the ray: it is kept for an
            // enemy piece, removed for an own piece, and everything beyond it is removed.
            piezaGuardadaEliminarE = true;
        }
    }

    // Iterate from right to left
    for (int i = posicion.getColumna() - 1; i >= 0; i--) {

        // if there is a piece that prevents access to the west
        if (piezaGuardadaEliminarW) {

            // Delete this position from the list
            quitar.remove(new Posicion(posicion.getFila(), i));

        // if the position is not empty
        } else if (this.getCasilla(posicion.getFila(), i).getPieza() != null) {

            // if the color of the piece is the same as the moving piece
            if (this.getCasilla(posicion.getFila(), i).getPieza().getEsBlanca() == PieceColorHelper.isWhitePieceAt(this, posicion)) {

                // Delete this position from the list
                quitar.remove(new Posicion(posicion.getFila(), i));

            }
            piezaGuardadaEliminarW = true;
        }
    }

    // Iterate from top to bottom
    for (int i = posicion.getFila() + 1; i < 8; i++) {

        // if there is a piece that prevents access to the south
        if (piezaGuardadaEliminarS) {

            // Delete this position from the list
            quitar.remove(new Posicion(i, posicion.getColumna()));

        // if the position is not empty
        } else if (this.getCasilla(i, posicion.getColumna()).getPieza() != null) {

            // if the color of the piece is the same as the moving piece
            if (this.getCasilla(i, posicion.getColumna()).getPieza().getEsBlanca() == PieceColorHelper.isWhitePieceAt(this, posicion)) {

                // Delete this position from the list
                quitar.remove(new Posicion(i, posicion.getColumna()));

            }
            piezaGuardadaEliminarS = true;
        }
    }

    // Iterate from bottom to top
    for (int i = posicion.getFila() - 1; i >= 0; i--) {

        // if there is a piece that prevents access to the north
        if (piezaGuardadaEliminarN) {

            // Delete this position from the list
            quitar.remove(new Posicion(i, posicion.getColumna()));

        // if the position is not empty
        } else if (this.getCasilla(i, posicion.getColumna()).getPieza() != null) {

            // if the color of the piece is the same as the moving piece
            if (this.getCasilla(i, posicion.getColumna()).getPieza().getEsBlanca() == PieceColorHelper.isWhitePieceAt(this, posicion)) {

                // Delete this position from the list
                quitar.remove(new Posicion(i, posicion.getColumna()));

            }
            piezaGuardadaEliminarN = true;
        }
    }

    return quitar;
}
}
