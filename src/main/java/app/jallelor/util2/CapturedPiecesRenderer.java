/*
 * Draws one side's captured pieces as small icons in one of two containers, the top or the bottom
 * of the board. run() takes the captured list for the side in whiteSide from the board and
 * compares playerId with the value stored under key "c" to choose the container. It then posts a
 * RunnableTask for that same container to the main thread. Next it builds one ImageView per piece
 * and hands each to UiHelper.postImageToGroup. The flipped flag controls both the icon size and
 * whether the list is reversed.
 */
package app.jallelor.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.jallelor.Datos.Pieza;
import app.jallelor.Datos.Piezas.Alfil;
import app.jallelor.Datos.Piezas.Caballo;
import app.jallelor.Datos.Piezas.Dama;
import app.jallelor.Datos.Piezas.Peon;
import app.jallelor.Datos.Piezas.Torre;
import app.jallelor.Datos.Tablero;
import app.jallelor.R;
import app.jallelor.callbacks.RunnableTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CapturedPiecesRenderer implements Runnable {

    /**
     * True renders the pieces from getPiezasComidasBlancas and false renders those from
     * getPiezasComidasNegras.
     */
    public final boolean whiteSide;

    public final String playerId;

    public final Context context;

    public final ViewGroup topContainer;

    public final ViewGroup bottomContainer;

    public final Tablero board;

    /**
     * Shrinks the icons from a fifteenth to a seventeenth of the screen width, and reverses the
     * order when the icons go into the top container.
     */
    public final boolean flipped;

    public CapturedPiecesRenderer(boolean whiteSide, String playerId, Context context, ViewGroup topContainer, ViewGroup bottomContainer, Tablero board, boolean flipped) {
        this.whiteSide = whiteSide;
        this.playerId = playerId;
        this.context = context;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.board = board;
        this.flipped = flipped;
    }

    @Override
    public final void run() {
        if (whiteSide == playerId.equals(LocalStore.getString(context, "c"))) {
            new Handler(Looper.getMainLooper()).post(new RunnableTask(topContainer));
        } else {
            new Handler(Looper.getMainLooper()).post(new RunnableTask(bottomContainer));
        }
        if (!whiteSide) {
            // Copied into a new list so that the reverse below does not reorder the board's own
            // list.
            List<Pieza> piezasComidasNegras = new ArrayList<>(board.getPiezasComidasNegras());
            // Reversed only when flipped and the icons go to topContainer, which for this side
            // means the ids do not match.
            if (flipped && !playerId.equals(LocalStore.getString(context, "c"))) {
                Collections.reverse(piezasComidasNegras);
            }
            for (Pieza pieza : piezasComidasNegras) {
                ImageView imagen_pieza = new ImageView(context);
                // Example: on a screen 1080 px wide, the icon is 1080/17 = 63 px square when
                // flipped and 1080/15 = 72 px otherwise. Integer division drops the remainder.
                int anchoPantalla = context.getResources().getDisplayMetrics().widthPixels;
                int anchoImagen = 0;
                if (flipped) {
                    anchoImagen = anchoPantalla / 17;
                } else {
                    anchoImagen = anchoPantalla / 15;
                }
                imagen_pieza.setLayoutParams(new LinearLayout.LayoutParams(anchoImagen, anchoImagen));
                // Only these five piece classes get an image resource. Any other piece still gets
                // an ImageView, but with no image set.
                if (pieza instanceof Peon) {
                    imagen_pieza.setImageResource(R.drawable.peon_negras_comida);
                } else if (pieza instanceof Torre) {
                    imagen_pieza.setImageResource(R.drawable.torre_negras_comida);
                } else if (pieza instanceof Caballo) {
                    imagen_pieza.setImageResource(R.drawable.caballo_negras_comida);
                } else if (pieza instanceof Alfil) {
                    imagen_pieza.setImageResource(R.drawable.alfil_negras_comida);
                } else if (pieza instanceof Dama) {
                    imagen_pieza.setImageResource(R.drawable.dama_negras_comida);
                }
                if (playerId.equals(LocalStore.getString(context, "c"))) {
                    UiHelper.postImageToGroup(bottomContainer, imagen_pieza);
                } else {
                    UiHelper.postImageToGroup(topContainer, imagen_pieza);
                }
            }
        } else {
            List<Pieza> piezasComidasBlancas = new ArrayList<>(board.getPiezasComidasBlancas());
            // For white the reverse happens when the ids match, because that is when this side's
            // icons go to topContainer.
            if (flipped && playerId.equals(LocalStore.getString(context, "c"))) {
                Collections.reverse(piezasComidasBlancas);
            }
            for (Pieza pieza : piezasComidasBlancas) {
                ImageView imagen_pieza = new ImageView(context);
                int anchoPantalla = context.getResources().getDisplayMetrics().widthPixels;
                int anchoImagen = 0;
                if (flipped) {
                    anchoImagen = anchoPantalla / 17;
                } else {
                    anchoImagen = anchoPantalla / 15;
                }
                imagen_pieza.setLayoutParams(new LinearLayout.LayoutParams(anchoImagen, anchoImagen));
                if (pieza instanceof Peon) {
                    imagen_pieza.setImageResource(R.drawable.peon_blancas_comida);
                } else if (pieza instanceof Torre) {
                    imagen_pieza.setImageResource(R.drawable.torre_blancas_comida);
                } else if (pieza instanceof Caballo) {
                    imagen_pieza.setImageResource(R.drawable.caballo_blancas_comida);
                } else if (pieza instanceof Alfil) {
                    imagen_pieza.setImageResource(R.drawable.alfil_blancas_comida);
                } else if (pieza instanceof Dama) {
                    imagen_pieza.setImageResource(R.drawable.dama_blancas_comida);
                }
                if (playerId.equals(LocalStore.getString(context, "c"))) {
                    UiHelper.postImageToGroup(topContainer, imagen_pieza);
                } else {
                    UiHelper.postImageToGroup(bottomContainer, imagen_pieza);
                }
            }
        }
    }
}
