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

/**
 * Handles a tap on one board square. Depending on game state, the tap answers or shows a draw
 * offer, selects a piece, or makes a move.
 */
public final class BoardSquareClickListener implements View.OnClickListener {
    public final JuegoActivity activity;
    public final Posicion square;
    public final JuegoActivity gameCopy;

    public BoardSquareClickListener(JuegoActivity activity, Posicion square, JuegoActivity game) {
        this.activity = activity;
        this.square = square;
        this.gameCopy = game;
    }

    @Override
    public final void onClick(View view) {
        JuegoActivity boardActivity = this.activity;
        Posicion square1 = this.square;
        JuegoActivity boardActivity2 = this.gameCopy;
        // While input is blocked, every tap is ignored, including draw-offer prompts.
        if (!boardActivity.inputBlocked) {
            // The side expected to answer an offer is fixed here. After a "negras" offer,
            // secondPlayer answers; after a "blancas" offer, firstPlayer answers. The other player
            // is only shown the pending offer.
            if (boardActivity.partida.getEstado().equals("ofrece_tablas_negras") && boardActivity.secondPlayer.getID().equals(boardActivity.userId) || boardActivity.partida.getEstado().equals("ofrece_tablas_blancas") && boardActivity.firstPlayer.getID().equals(boardActivity.userId)) {
                boardActivity.answerDrawOffer();
            } else if (boardActivity.partida.getEstado().equals("ofrece_tablas_negras") && boardActivity.firstPlayer.getID().equals(boardActivity.userId) || boardActivity.partida.getEstado().equals("ofrece_tablas_blancas") && boardActivity.secondPlayer.getID().equals(boardActivity.userId)) {
                boardActivity.showPendingDrawOffer();
            } else if (!boardActivity.myTurn || boardActivity.partida.haVistoFinal()) {
                return;
            } else {
                ArrayList<Posicion> posibles;
                Pieza pieza = boardActivity.tablero.getCasilla(square1).getPieza();
                // A tap on a highlighted target without network falls to the else branch, which
                // then shows the connection error.
                if (boardActivity.possibleMoves.contains(square1) && ServerConnection.isNetworkAvailable(boardActivity)) {
                    // The capture check must come before moverPieza, since the move changes the
                    // board it inspects.
                    boolean comidoPeon = boardActivity.tablero.piezaComida(boardActivity.selectedSquare, square1);
                    boardActivity.tablero.moverPieza(boardActivity.selectedSquare, square1);
                    if (comidoPeon) {
                        // The capture panels are refreshed only when something was captured. With
                        // a reversed layout, the reversed lists are passed instead.
                        UiHelper.postTableroUpdate(boardActivity, boardActivity.secondPlayer.getID().equals(boardActivity.userId), boardActivity.partida.getUsuarioBlancas(), boardActivity.tablero, boardActivity.reversedLayout, boardActivity.reversedLayout ? boardActivity.capturesFirstReversed : boardActivity.capturesFirst, boardActivity.reversedLayout ? boardActivity.capturesSecondReversed : boardActivity.capturesSecond);
                    }

                    // The promotion dialog cannot be cancelled. While promotionPending is set, the
                    // turn switch and sending below are skipped.
                    if (boardActivity.tablero.getPeonCoronado()) {
                        FragmentManager manager = boardActivity.getSupportFragmentManager();
                        boardActivity.promotionDialog = new PawnPromotion(square1, boardActivity.tablero, boardActivity2);
                        boardActivity.promotionDialog.setCancelable(false);
                        boardActivity.promotionDialog.show(manager, "DialogoSeleccionPeon");
                        boardActivity.promotionPending = true;
                    }

                    if (!boardActivity.promotionPending) {
                        boardActivity.tablero.cambiarTurno();
                        boardActivity.partida.cambiarTurno();
                        boardActivity.onTurnChanged();
                        // Draw claims are offered only in state "jugando". Each claim is offered
                        // at most once per game through the flags on partida.
                        if (boardActivity.partida.getEstado().equals("jugando")) {
                            if (!boardActivity.partida.MostradoMensajeRegla50() && boardActivity.tablero.cumpleRegla50Movimientos()) {
                                boardActivity.drawDialogShown = true;
                                boardActivity.partida.setMostradoMensajeRegla50(true);
                                UiHelper.showChoiceDialog(boardActivity, boardActivity.getString(R.string.reclamar_tablas), boardActivity.getString(R.string.dialogo_tablas_50_movimientos), boardActivity.getString(R.string.boton_aceptar), boardActivity.getString(R.string.boton_rechazar), new DrawAcceptHandler(boardActivity));
                            }

                            if (!boardActivity.partida.MostradoMensajeReglaTripleRepeticion() && boardActivity.tablero.cumpleReglaRepeticion3(boardActivity.partida.getTableroInicial())) {
                                boardActivity.drawDialogShown = true;
                                boardActivity.partida.setMostradoMensajeReglaTripleRepeticion(true);
                                UiHelper.showChoiceDialog(boardActivity, boardActivity.getString(R.string.reclamar_tablas), boardActivity.getString(R.string.dialogo_tablas_repeticion), boardActivity.getString(R.string.boton_aceptar), boardActivity.getString(R.string.boton_rechazar), new DrawAcceptListener(boardActivity));
                            }
                        }

                        // Once either claim dialog has been shown, the move is not sent from this
                        // path.
                        if (!boardActivity.drawDialogShown) {
                            String movimiento = SquareNames.toNotation(boardActivity.tablero.getUltimoMovimiento());
                            boardActivity.sendMove("", movimiento);
                        }

                        // myTurn is recomputed after the turn switch, so further taps are ignored
                        // until the turn returns.
                        boardActivity.myTurn = boardActivity.isMyTurn();
                    }

                    // After a move attempt, the selection and highlights are cleared even when a
                    // promotion is pending.
                    posibles = new ArrayList<>();
                    boardActivity.possibleMoves = posibles;
                    boardActivity.selectedSquare = null;
                } else {
                    if (ServerConnection.isNetworkAvailable(boardActivity)) {
                        if (pieza != null) {
                            // A tap on a piece of the side not to move keeps the current
                            // selection. The check can only run because an empty square was
                            // excluded above.
                            if (PieceColorHelper.isWhitePieceAt(boardActivity.tablero, square1) != boardActivity.tablero.isTurnoBlancas()) {
                                return;
                            }

                            boardActivity.selectedSquare = square1;
                            boardActivity.possibleMoves = boardActivity.tablero.posiblesMovimientos(square1, true);
                        } else {
                            posibles = new ArrayList<>();
                            boardActivity.possibleMoves = posibles;
                            boardActivity.selectedSquare = null;
                        }
                    } else {
                        UiHelper.showAlertDialog(boardActivity, boardActivity.getString(R.string.titulo_error_generico), boardActivity.getString(R.string.error_conexion), boardActivity.getString(R.string.ok));
                        return;
                    }
                }

                // Every handled tap that does not return early ends with a redraw, so the
                // selection and highlights shown stay current.
                boardActivity.squareNames.dibujarTablero(boardActivity.tablero, boardActivity.posicionJaque, boardActivity.tablero.getUltimoMovimiento(), boardActivity.possibleMoves, boardActivity.selectedSquare, boardActivity.tableroInvertido);
            }
        }

    }
}
