package app.games;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jallelor.Datos.Movimiento;
import app.jallelor.Datos.Piezas.Alfil;
import app.jallelor.Datos.Piezas.Caballo;
import app.jallelor.Datos.Piezas.Dama;
import app.jallelor.Datos.Piezas.Peon;
import app.jallelor.Datos.Piezas.Rey;
import app.jallelor.Datos.Piezas.Torre;
import app.jallelor.Datos.Posicion;
import app.jallelor.Datos.Tablero;
import app.jallelor.R;
import app.jallelor.util.LogTags;
import app.jallelor.util2.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Muestra la lista de movimientos de la partida actual
 */

public class MoveListAdapter extends RecyclerView.Adapter<MoveListAdapter.MoveViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<MovePair> pairs;
    public OnMoveSelectedListener listener;
    public ArrayList<String> notations;
    public int lastIndex;


    /**
     * Builds one row per pair of plies, then replays every move on a separate board started from
     * tableroInicial to write its notation. coronaciones needs one code per promotion, in game order;
     * too few codes makes get() throw.
     */
    public MoveListAdapter(Context context, List<Movimiento> movimientos, ArrayList<Integer> coronaciones, String tableroInicial, OnMoveSelectedListener listener) {
        this.context = context;
        pairs = new ArrayList<>();
        int index = 0;
        // An odd number of moves leaves a last pair with no black move, e.g. 5 moves give 3 rows,
        // the last one (m4, null).
        while (index < movimientos.size()) {
            if (index + 1 < movimientos.size()) {
                pairs.add(new MovePair(movimientos.get(index), movimientos.get(index + 1)));
            } else {
                pairs.add(new MovePair(movimientos.get(index), null));
            }
            index += 2;
        }
        /*
         * Convertir los movimientos a notacion algebraica
         */
        ArrayList<Movimiento> copiaMovimientos = new ArrayList<>(movimientos);
        ArrayList<String> notationMoves = new ArrayList<>();
        // Notation depends on the board before the move (piece type, capture, rivals), so each
        // move is written first and applied only afterwards.
        Tablero tableroNotacion = new Tablero();
        tableroNotacion.inicializarTablero(tableroInicial);
        int coronacionIndex=0;
        for (index=0; index<copiaMovimientos.size(); index++) {
            // Obtener movimientos
            Movimiento movimiento = copiaMovimientos.get(index);

            // Comprobar si el movimiento es de coronacion
            int tipoCorona;
            // This must run before moverPieza, while the origin square still holds the pawn. White
            // promotes on row 0, black on row 7.
            if(PiezaUtil.obtenerPieza(movimiento, tableroNotacion) instanceof Peon && ((movimiento.getPosicionFinal().getFila() == 0 && tableroNotacion.getCasilla(movimiento.getPosicionInicial()).getPieza().getEsBlanca()) || (movimiento.getPosicionFinal().getFila() == 7 && !tableroNotacion.getCasilla(movimiento.getPosicionInicial()).getPieza().getEsBlanca()))) {
                // Codes are used in order, one per promotion.
                tipoCorona =coronaciones.get(coronacionIndex);
                coronacionIndex++;
            } else {
                tipoCorona = -1;
            }

            // Obtener notacion algebraica del movimiento
            String move="";

            // Si se ha movido un peon
            if(PiezaUtil.obtenerPieza(movimiento,tableroNotacion) instanceof Peon){
                // Si se ha capturado algun elemento
                if (movimiento.getPosicionInicial().getColumna() != movimiento.getPosicionFinal().getColumna()) {
                    // A pawn capture is detected by a change of column, so it also covers a
                    // capture whose target square is empty. The first character of the origin
                    // square name gives the file.
                    move = SquareNames.getName(movimiento.getPosicionInicial()).charAt(0) + "x";
                }
            }
            /*
             * Si hay alguna pieza en la casilla anterior y no se ha proporcionado informacion es porque
             * dos piezas del mismo tipo se pueden mover a la misma casilla, y por tanto hay que indicar
             * adicionalmente la casilla de salida
             */
            String movimientoCasillaAnterior = "";
            // Pieza: Elegir letra segun tipo
            if (PiezaUtil.obtenerPieza(movimiento,tableroNotacion) instanceof Torre) {
                // Piece letters follow standard algebraic notation: R, N, B, Q and K. Pawns get no
                // letter.
                move = LogTags.concat(move, "R");
            }
            if (PiezaUtil.obtenerPieza(movimiento,tableroNotacion) instanceof Caballo) {
                move = LogTags.concat(move, "N");
            }
            if (PiezaUtil.obtenerPieza(movimiento,tableroNotacion) instanceof Alfil) {
                move = LogTags.concat(move, "B");
            }
            if (PiezaUtil.obtenerPieza(movimiento,tableroNotacion) instanceof Dama) {
                move = LogTags.concat(move, "Q");
            }
            // A king moving two columns is castling. The whole string is replaced, and the later
            // steps skip anything for moves starting with 'O'.
            if (PiezaUtil.obtenerPieza(movimiento,tableroNotacion) instanceof Rey) {
                // Comprobar casos especiales
                // Enroque largo
                if (movimiento.getPosicionFinal().getColumna() == movimiento.getPosicionInicial().getColumna() - 2)
                    move = "O-O-O";
                // Enroque corto
                else if (movimiento.getPosicionFinal().getColumna() == movimiento.getPosicionInicial().getColumna() + 2)
                    move = "O-O";
                    // Movimiento de rey normal
                else {
                    move = LogTags.concat(move, "K");
                }
            }
            // Para las piezas que no sean peones, indicar la casilla de partida si otra pieza igual puede llegar a la misma casilla
            if (!(PiezaUtil.obtenerPieza(movimiento, tableroNotacion) instanceof Peon)) {
                boolean seRepite = false;
                boolean mismaColumna = false;
                boolean mismaFila = false;
                for (int i = 0; i < 8; i++) {
                    for (int j = 0; j < 8; j++) {
                        // Si en esa casilla hay una pieza que era igual
                        if (!(new Posicion(i, j).equals(movimiento.getPosicionInicial())) && tableroNotacion.getCasilla(i, j).getPieza() != null && tableroNotacion.getCasilla(i, j).getPieza().getClass() == tableroNotacion.getCasilla(movimiento.getPosicionInicial()).getPieza().getClass() && tableroNotacion.getCasilla(i, j).getPieza().getEsBlanca() == tableroNotacion.getCasilla(movimiento.getPosicionInicial()).getPieza().getEsBlanca()) {
                            if (tableroNotacion.posiblesMovimientos(new Posicion(i, j), true).contains(movimiento.getPosicionFinal())) {
                                seRepite = true;
                                if (i == movimiento.getPosicionInicial().getFila()) {
                                    mismaFila = true;
                                }
                                if (j == movimiento.getPosicionInicial().getColumna()) {
                                    mismaColumna = true;
                                }

                            }
                        }
                    }
                }
                // With no rival on the same column the file is enough. A rival on the same column
                // but not the same row needs the rank, and rivals on both need the full square.
                // Example: rooks on a1 and h1 both reaching d1 share the row, so the move is
                // written with the file, "Rad1".
                if (seRepite) {
                    movimientoCasillaAnterior = SquareNames.getName(movimiento.getPosicionInicial());
                    if (mismaColumna) {
                        if (mismaFila) {
                            move = move + movimientoCasillaAnterior;
                        } else {
                            move = move + movimientoCasillaAnterior.charAt(1);
                        }
                    } else {
                        move = move + movimientoCasillaAnterior.charAt(0);
                    }
                }
                // Si hay captura indicarlo con una x
                if (tableroNotacion.getCasilla(movimiento.getPosicionFinal()).getPieza() != null) {
                    move = LogTags.concat(move, "x");
                }
            }
            // Indicar la casilla de llegada, excepto en caso de enrocar
            if (move.length() == 0 || move.charAt(0) != 'O') {
                move = move + SquareNames.getName(movimiento.getPosicionFinal());
            }
            // Indicar coronacion
            if (PiezaUtil.obtenerPieza(movimiento, tableroNotacion) instanceof Peon && (movimiento.getPosicionFinal().getFila() == 7 || movimiento.getPosicionFinal().getFila() == 0)) {
                String pieza = "";
                // Codes 0 to 3 map to R, N, B and Q. Any other code leaves the letter empty.
                switch (tipoCorona) {
                    case 0:
                        pieza="R";
                        break;
                    case 1:
                        pieza="N";
                        break;
                    case 2:
                        pieza="B";
                        break;
                    case 3:
                        pieza="Q";
                        break;
                }
                move = LogTags.concat(move, "=", pieza);
            }
            // Hacer el movimiento para analizar el jaque y comprobar si alguien se queda sin movimientos posibles
            tableroNotacion.moverPieza(movimiento.getPosicionInicial(), movimiento.getPosicionFinal());
            // Coronar el peon si se le ofrecio
            if (tipoCorona > -1) {
                // Only when a promotion code was used for this move.
                tableroNotacion.coronarPeon(movimiento.getPosicionFinal(), tipoCorona);

            }
            // Cambiar el turno y comprobar si puede mover
            tableroNotacion.cambiarTurno();
            String jaqueMate = tableroNotacion.tieneMovimientosPosibles(tableroNotacion.isTurnoBlancas()) ? "+" : "#";
            // Poner el signo de jaque si quien mueve esta en jaque
            tableroNotacion.comprobarJaque();
            // By now the move is never empty, since the target square was appended. Castling moves
            // never get a check sign.
            if ((tableroNotacion.isBlancasEnJaque() || tableroNotacion.isNegrasEnJaque()) && move.charAt(0) != 'O') {
                move = move + jaqueMate;
            }
            notationMoves.add(move);
        }
        notations = notationMoves;
        // Index of the last ply, which gets the highlight. It is -1 when there are no moves.
        lastIndex = movimientos.size() - 1;


        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public MoveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.listitem_movimiento, parent, false);
        return new MoveViewHolder(row);
    }

    @Override
    public void onBindViewHolder(MoveViewHolder holder, final int position) {
        // Poner el fondo adecuado en funcion de si la posicion es par o impar
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorGrayDark));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorGray));
        }

        MovePair pair = pairs.get(position);
        UiHelper.postTextViewText(holder.turnNumberText, Integer.toString(position + 1));
        // Row p shows ply 2p for white and ply 2p+1 for black, e.g. row 2 shows plies 4 and 5.
        if ((position * 2) == lastIndex) {
            holder.whiteMoveText.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
        } else {
            holder.whiteMoveText.setBackgroundColor(0);
        }
        if ((position * 2 + 1) == lastIndex) {
            holder.blackMoveText.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
        } else {
            holder.blackMoveText.setBackgroundColor(0);
        }
        UiHelper.postTextViewText(holder.whiteMoveText, notations.get(position * 2));
        // Blank in the last row of a game with an odd number of plies.
        UiHelper.postTextViewText(holder.blackMoveText, pair.blackMove != null ? notations.get(position * 2 + 1) : "");

        // Listeners are set on every bind because holders are recycled. Each one keeps the
        // position it was bound with.
        holder.whiteMoveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMove(position, false);
            }
        });

        holder.blackMoveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMove(position, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pairs.size();
    }

    /*
     * Indicar al listener que el movimiento fue seleccionado
     */
    public final void selectMove(int position, boolean isBlackMove){
        Log.e("ARM","Posicion pulsada: "+position * 2+" size movimientos: "+notations.size());
        // White's move of row p is ply 2p, so showing it takes 2p + 1 plies.
        if(!isBlackMove){
            listener.onHistorySelected( position * 2 + 1);
            setCurrentMove( position * 2 + 1);
        } else {
            // The index is a ply count. It is only sent while it does not exceed the number of
            // moves, e.g. with 5 moves, row 2 gives 6 and nothing happens.
            if (position * 2 + 2 <= notations.size()) {
                listener.onHistorySelected( position * 2 + 2);
                setCurrentMove( position * 2 + 2);
            }else{

                Log.e("ARM","Entra en esle position: "+position * 2);
            }
        }

    }

    public void setCurrentMove(int index){
        // lastIndex/2 turns a ply index into its row, e.g. ply 5 is row 2. The call runs before
        // and after the change.
        notifyItemChanged(lastIndex/2);
        // index counts plies, so index 5 highlights ply 4.
        lastIndex=index-1;
        notifyItemChanged(lastIndex/2);
    }

    /**
     * Jugada de la lista; solo conserva el movimiento de las negras
     */

    public static class MovePair {
        public Movimiento blackMove;

        /**
         * The white move is not stored. Rows read white notation from notations only.
         */
        public MovePair(Movimiento white, Movimiento black) {
            blackMove = black;
        }
    }

    /**
     * Fila de la lista con los movimientos de una misma jugada
     */
    public class MoveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView turnNumberText, whiteMoveText, blackMoveText;
        public View itemView;

        /**
         * Notificar al listener que se ha seleccionado un movimiento de la lista
         *
         * @param v Vista
         */
        @Override
        public void onClick(View v) {
            // Click on the whole row, separate from the white and black cell listeners set in
            // onBindViewHolder. It shows the row's last move.
            if (listener != null) {
                int position = getBindingAdapterPosition();
                selectMove(position, position * 2 + 2 <= notations.size());

            }
        }

        public MoveViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            turnNumberText = itemView.findViewById(R.id.numTurno);
            whiteMoveText = itemView.findViewById(R.id.movBlancas);
            blackMoveText = itemView.findViewById(R.id.movNegras);
            itemView.setOnClickListener(this);
            itemView.setClickable(true);
        }
    }

    /**
     * Recibe el número de jugadas que hay que mostrar.
     */
    public interface OnMoveSelectedListener {
        void onHistorySelected(int plies);
    }
}
