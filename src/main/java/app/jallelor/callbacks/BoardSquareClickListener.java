/*
 * Handles a tap on one board square of JuegoActivity, reading and changing the activity's shared
 * fields directly. A tap first resolves a pending draw offer. Otherwise, on the user's own turn,
 * it either plays the selected piece onto a highlighted square or changes the selection. Playing a
 * move updates board and game, opens a promotion or draw-claim dialog when needed, sends the move
 * and clears the selection. casillaSeleccionada and casillasResaltadas carry the selection from
 * one tap to the next, so the first tap picks a piece and the second moves it, and every path that
 * changes them ends by redrawing the board.
 */
package app.jallelor.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Datos.Pieza;
import app.jallelor.Datos.Posicion;
import app.jallelor.R;
import app.games.PawnPromotion;
import app.games.SquareNames;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import java.util.ArrayList;

public final class BoardSquareClickListener implements View.OnClickListener {
    public final JuegoActivity activity;
    public final Posicion square;
    /**
     * Passed only to the PawnPromotion dialog; every other access goes through activity.
     */
    public final JuegoActivity game;

    public BoardSquareClickListener(JuegoActivity activity, Posicion square, JuegoActivity game) {
        this.activity = activity;
        this.square = square;
        this.game = game;
    }

    @Override
    public final void onClick(View view) {
        JuegoActivity boardActivity = this.activity;
        // While enviando is true the tap is ignored entirely, with no redraw.
        if (!boardActivity.enviando) {
            // A pending draw offer takes the tap, as in onResume: the player who made it is asked
            // whether to withdraw it, the other player whether to accept it.
            if (boardActivity.partida.getEstado().equals("ofrece_tablas_negras") && boardActivity.perfilRival.getID().equals(boardActivity.idUsuario) || boardActivity.partida.getEstado().equals("ofrece_tablas_blancas") && boardActivity.perfilUsuario.getID().equals(boardActivity.idUsuario)) {
                boardActivity.cancelarOfrecimientoTablas();
            } else if (boardActivity.partida.getEstado().equals("ofrece_tablas_negras") && boardActivity.perfilUsuario.getID().equals(boardActivity.idUsuario) || boardActivity.partida.getEstado().equals("ofrece_tablas_blancas") && boardActivity.perfilRival.getID().equals(boardActivity.idUsuario)) {
                boardActivity.mostrarOfertaTablas();
            } else if (!boardActivity.turnoPropio || boardActivity.partida.haVistoFinal()) {
                return;
            } else {
                ArrayList<Posicion> posibles;
                // Read before any move is made. Null means the square is empty. It is used only
                // when the tap selects rather than moves.
                Pieza pieza = boardActivity.tablero.getCasilla(square).getPieza();
                // A highlighted square plays the move only when the network is available. Offline,
                // the tap falls to the branch below, which shows the connection error.
                if (boardActivity.casillasResaltadas.contains(square) && ServerConnection.isNetworkAvailable(boardActivity)) {
                    // Asked before moverPieza, while the board still holds the position before the
                    // move; a true result refreshes the two piece layouts.
                    boolean comidoPeon = boardActivity.tablero.piezaComida(boardActivity.casillaSeleccionada, square);
                    boardActivity.tablero.moverPieza(boardActivity.casillaSeleccionada, square);
                    if (comidoPeon) {
                        // The flag says whether the user plays perfilRival. Small screens get the
                        // vertical pair of layouts, other screens the horizontal pair.
                        UiHelper.postTableroUpdate(boardActivity, boardActivity.perfilRival.getID().equals(boardActivity.idUsuario), boardActivity.partida.getUsuarioBlancas(), boardActivity.tablero, boardActivity.pantallaPequena, boardActivity.pantallaPequena ? boardActivity.piezasRivalVerticalLayout : boardActivity.piezasRivalLayout, boardActivity.pantallaPequena ? boardActivity.piezasPropiasVerticalLayout : boardActivity.piezasPropiasLayout);
                    }

                    // The promotion dialog cannot be cancelled. While promocionPendiente is set, the
                    // turn switch and sending below are skipped.
                    if (boardActivity.tablero.getPeonCoronado()) {
                        FragmentManager manager = boardActivity.getSupportFragmentManager();
                        boardActivity.promotionDialog = new PawnPromotion(square, boardActivity.tablero, game);
                        boardActivity.promotionDialog.setCancelable(false);
                        boardActivity.promotionDialog.show(manager, "DialogoSeleccionPeon");
                        boardActivity.promocionPendiente = true;
                    }

                    // With a promotion pending, the turn is not switched here and nothing is sent,
                    // but the selection is still cleared below.
                    if (!boardActivity.promocionPendiente) {
                        boardActivity.tablero.cambiarTurno();
                        boardActivity.partida.cambiarTurno();
                        boardActivity.comprobarEstado();
                        // The state the move leads to (mate, stalemate, an automatic draw) is set
                        // before it is sent. Draw claims are offered only in state "jugando", one
                        // per move, each at most once per game through the flags on partida.
                        if (boardActivity.partida.getEstado().equals("jugando")) {
                            if (!boardActivity.partida.MostradoMensajeRegla50() && boardActivity.tablero.cumpleRegla50Movimientos()) {
                                boardActivity.drawDialogShown = true;
                                boardActivity.partida.setMostradoMensajeRegla50(true);
                                UiHelper.showChoiceDialog(boardActivity, boardActivity.getString(R.string.reclamar_tablas), boardActivity.getString(R.string.dialogo_tablas_50_movimientos), boardActivity.getString(R.string.boton_aceptar), boardActivity.getString(R.string.boton_rechazar), new DrawAcceptHandler(boardActivity));
                            }

                            if (!boardActivity.drawDialogShown && !boardActivity.partida.MostradoMensajeReglaTripleRepeticion() && boardActivity.tablero.cumpleReglaRepeticion3(boardActivity.partida.getTableroInicial())) {
                                boardActivity.drawDialogShown = true;
                                boardActivity.partida.setMostradoMensajeReglaTripleRepeticion(true);
                                UiHelper.showChoiceDialog(boardActivity, boardActivity.getString(R.string.reclamar_tablas), boardActivity.getString(R.string.dialogo_tablas_repeticion), boardActivity.getString(R.string.boton_aceptar), boardActivity.getString(R.string.boton_rechazar), new DrawAcceptListener(boardActivity));
                            }
                        }

                        // Once a claim dialog has been shown, the move is sent when it is answered.
                        if (!boardActivity.drawDialogShown) {
                            String movimiento = SquareNames.toNotation(boardActivity.tablero.getUltimoMovimiento());
                            boardActivity.enviarMovimiento("", movimiento);
                        }

                        // turnoPropio is recomputed after the turn switch, so further taps are ignored
                        // until the turn returns.
                        boardActivity.turnoPropio = boardActivity.actualizarTurnoVisual();
                    }

                    // Cleared after every move played here, including one waiting on promotion, so
                    // the next tap starts a fresh selection.
                    posibles = new ArrayList<>();
                    boardActivity.casillasResaltadas = posibles;
                    boardActivity.casillaSeleccionada = null;
                } else {
                    if (ServerConnection.isNetworkAvailable(boardActivity)) {
                        if (pieza != null) {
                            // A piece of the side not to move is ignored, keeping any earlier
                            // selection and drawing nothing. pieza is non-null here, as
                            // PieceColorHelper requires.
                            if (PieceColorHelper.isWhitePieceAt(boardActivity.tablero, square) != boardActivity.tablero.isTurnoBlancas()) {
                                return;
                            }

                            boardActivity.casillaSeleccionada = square;
                            // The highlighted targets come from posiblesMovimientos; tapping one
                            // of them on the next tap plays the move.
                            boardActivity.casillasResaltadas = boardActivity.tablero.posiblesMovimientos(square, true);
                        } else {
                            // Tapping an empty, unhighlighted square drops the selection.
                            posibles = new ArrayList<>();
                            boardActivity.casillasResaltadas = posibles;
                            boardActivity.casillaSeleccionada = null;
                        }
                    } else {
                        // No redraw follows the error, so the current highlights stay on screen.
                        UiHelper.showAlertDialog(boardActivity, boardActivity.getString(R.string.titulo_error_generico), boardActivity.getString(R.string.error_conexion), boardActivity.getString(R.string.ok));
                        return;
                    }
                }

                // Redraws with the check square, last move, highlights and selection, flipped when
                // tableroInvertido is set.
                boardActivity.squareNames.dibujarTablero(boardActivity.tablero, boardActivity.posicionJaque, boardActivity.tablero.getUltimoMovimiento(), boardActivity.casillasResaltadas, boardActivity.casillaSeleccionada, boardActivity.tableroInvertido);
            }
        }

    }
}
