/*
 * Dispatches dialog button clicks for five uses, chosen by the constructor through `tipo`: 0
 * applies the profile language choices, 1 stores a board color theme, 2 and 3 dismiss the dialog
 * and then run a callback, and 4 completes a pawn promotion during a game. `target` holds the
 * object each branch needs and is cast back in onClick, while `which` carries the chosen list
 * index where a branch uses it.
 */
package app.jallelor.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import app.games.PawnPromotion;
import app.games.SquareNames;
import app.jallelor.Activities.EditarPerfilActivity;
import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Activities.RateAppDialogCallback;
import app.jallelor.Datos.Piezas.Peon;
import app.jallelor.Datos.Tablero;
import app.jallelor.R;
import app.jallelor.games.PreferenceActionHandler;
import app.jallelor.games.SettingsFragment;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

public final class DialogClickHandler
        implements DialogInterface.OnClickListener {
    public final int tipo;
    public final Object target;

    public DialogClickHandler(UiHelper.BoardStylePicker marker) {
        this.tipo = 1;
        this.target = marker;
    }

    public DialogClickHandler(UiHelper.RateDialogListener placeholder) {
        this.tipo = 3;
        this.target = placeholder;
    }

    public DialogClickHandler(PawnPromotion pawnPromotion) {
        this.tipo = 4;
        this.target = pawnPromotion;
    }

    public DialogClickHandler(UiHelper.Callback callback) {
        this.tipo = 2;
        this.target = callback;
    }

    public DialogClickHandler(EditarPerfilActivity editarPerfilActivity) {
        this.tipo = 0;
        this.target = editarPerfilActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.tipo) {
            case 0: {
                EditarPerfilActivity editarPerfilActivity = (EditarPerfilActivity) this.target;
                // The dialog is closed before the summary text is rebuilt from the current
                // language choices.
                dialogInterface.cancel();
                editarPerfilActivity.languagesText.setText(editarPerfilActivity.buildLanguagesSummary());
                return;
            }
            case 1: {
                // The settings fragment whose stored colors and board preview are updated.
                SettingsFragment fragment = ((PreferenceActionHandler) this.target).owner;
                int color;
                Context context;
                Resources resources;
                int darkColor;
                // `which` is the chosen list index: 0 brown, 1 green, 2 blue, 3 red. Any other index
                // returns without saving.
                switch (which) {
                    case 3: {
                        LocalStore.putInt(fragment.requireContext(), "t", fragment.getResources().getColor(R.color.colorRed));
                        color = R.color.colorRed;
                        context = fragment.requireContext();
                        resources = fragment.getResources();
                        darkColor = R.color.colorRedDark;
                        break;
                    }
                    case 2: {
                        LocalStore.putInt(fragment.requireContext(), "t", fragment.getResources().getColor(R.color.colorBlue));
                        color = R.color.colorBlue;
                        context = fragment.requireContext();
                        resources = fragment.getResources();
                        darkColor = R.color.colorBlueDark;
                        break;
                    }
                    case 1: {
                        LocalStore.putInt(fragment.requireContext(), "t", fragment.getResources().getColor(R.color.colorGreen));
                        color = R.color.colorGreen;
                        context = fragment.requireContext();
                        resources = fragment.getResources();
                        darkColor = R.color.colorGreenDark;
                        break;
                    }
                    case 0: {
                        LocalStore.putInt(fragment.requireContext(), "t", fragment.getResources().getColor(R.color.colorBrown));
                        color = R.color.colorBrown;
                        context = fragment.requireContext();
                        resources = fragment.getResources();
                        darkColor = R.color.colorBrownDark;
                        break;
                    }
                    default: {
                        return;
                    }
                }
                // Reached only for indices 0 to 3; the dark color of the chosen pair is saved
                // under "u", next to the light one saved under "t", and both are passed to the
                // board style preference as the light and dark pair.
                LocalStore.putInt(context, "u", resources.getColor(darkColor));
                fragment.boardStylePref.setBoardColors(fragment.getResources().getColor(color), fragment.getResources().getColor(darkColor));
                return;
            }
            case 2: {
                // Types 2 and 3 both dismiss the dialog before running their callback.
                dialogInterface.dismiss();
                ((UiHelper.Callback) this.target).execute();
                return;
            }
            case 3: {
                dialogInterface.dismiss();
                ((RateAppDialogCallback) this.target).onRateDialogClosed();
                return;
            }
            default: {
                PawnPromotion promotion = (PawnPromotion) this.target;
                // Promotion runs only if the square still holds a Peon; otherwise the click
                // changes nothing.
                if (promotion.tablero.getCasilla(promotion.casilla).getPieza() instanceof Peon) {
                    // `which` is the chosen piece index, handed to the board's promotion.
                    promotion.tablero.coronarPeon(promotion.casilla, which);
                    JuegoActivity juegoActivity = promotion.activity;
                    Tablero tablero = promotion.tablero;
                    // After promotion the pending flag is cleared and the turn switched on both
                    // the board and the game record, before the state check and sending the move.
                    juegoActivity.promocionPendiente = false;
                    tablero.cambiarTurno();
                    juegoActivity.partida.cambiarTurno();
                    juegoActivity.comprobarEstado();
                    // The last crowned entry decides the letter sent: 0 gives "T", 1 "C", 2 "A"
                    // and any other value "D".
                    int coronado = tablero.getPeonesCoronados().get(tablero.getPeonesCoronados().size() - 1);
                    // Letra de la pieza elegida al coronar
                    String pieza = coronado != 0 ? coronado != 1 ? coronado != 2 ? "D" : "A" : "C" : "T";
                    juegoActivity.comprobarEstado();
                    // The move is sent with that letter and the last move in square notation, then
                    // the board is redrawn and the turn display refreshed.
                    juegoActivity.enviarMovimiento(pieza, SquareNames.toNotation(tablero.getUltimoMovimiento()));
                    juegoActivity.squareNames.dibujarTablero(tablero, juegoActivity.posicionJaque, tablero.getUltimoMovimiento(), juegoActivity.casillasResaltadas, juegoActivity.casillaSeleccionada, juegoActivity.tableroInvertido);
                    juegoActivity.turnoPropio = juegoActivity.actualizarTurnoVisual();
                }
                return;
            }
        }
    }
}
