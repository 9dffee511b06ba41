/*
 * Shows a home screen with two cards. The "normal" card draws on LocalStore.getPartidasSinTablero
 * and the "fantasia" card on LocalStore.getPartidasEnCurso. refreshViews reads the profile and
 * both game lists, and from them works out the pending-move counts, game counts and unread-chat
 * flags. It then pushes texts, icon visibility and highlight colors through UiHelper's post
 * methods. It runs on every resume and for each of six event types, and events arrive only while
 * the fragment is registered on the default EventBus, between onResume and onPause. onViewCreated
 * binds the view fields that refreshViews writes, and attaches HomeCardClickListener kinds 0 and 1
 * to the two cards.
 */
package app.jallelor.games;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.jallelor.Aplicacion;
import app.jallelor.Datos.Partida;
import app.jallelor.Datos.Perfil;
import app.jallelor.R;
import org.greenrobot.eventbus.EventBus;
import events.GameStateEvent;
import events.NewGameEvent;
import events.ChatMessageEvent;
import events.DrawOfferRemovedEvent;
import events.GameRemovedEvent;
import events.MoveReceivedEvent;
import androidx.core.content.res.ResourcesCompat;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class HomeFragment extends Fragment {
   /**
    * The view fields are null until onViewCreated binds them, and refreshViews writes to every one
    * of them, so it must not run before the view is created.
    */
   public ImageView fantasiaBackground;
   public ImageView fantasiaChatIcon;
   public CardView fantasiaCard;
   public TextView fantasiaGamesText;
   public TextView fantasiaMovesText;
   public TextView fantasiaPointsText;
   public TextView fantasiaTitle;
   public TextView eloText;
   public ImageView normalBackground;
   public ImageView normalChatIcon;
   public CardView normalCard;
   public TextView normalGamesText;
   public TextView normalMovesText;
   public TextView traditionalTitle;

   /**
    * Passing true checks the getPartidasSinTablero list and false checks getPartidasEnCurso, the
    * same mapping countPendingMoves uses. It returns on the first game with unread chat, and an
    * empty list gives false.
    */
   public final boolean hasUnreadChat(boolean normal) {
      for (Partida partida : normal ? LocalStore.getPartidasSinTablero(this.getContext()) : LocalStore.getPartidasEnCurso(this.getContext())) {
         if (partida.tieneChatPorLeer()) {
            return true;
         }
      }

      return false;
   }

   // Counts the games in which the current user has to act
   public final int countPendingMoves(boolean normal) {
      // The boolean picks the list the same way as hasUnreadChat, so true counts the "normal"
      // card's games.
      List<Partida> partidas = normal ? LocalStore.getPartidasSinTablero(this.getContext()) : LocalStore.getPartidasEnCurso(this.getContext());
      // The stored value under key "c" is compared by equals against the player fields of each
      // game.
      String usuario = LocalStore.getString(this.getContext(), "c");
      int count = 0;

      for (Partida partida : partidas) {
         String estado = partida.getEstado();
         // A break leaves the switch and reaches the increment; a continue skips the game. For
         // example, state "jugando" with turn "negras" and the user as getUsuarioNegras breaks and
         // is counted, while the same game with turn "blancas" is skipped. A null state would
         // throw NullPointerException here, because Java's switch on String rejects null.
         switch (estado) {
            case "ofrece_tablas_negras":
               if (partida.getUsuarioBlancas().equals(usuario)) {
                  break;
               }
               continue;
            case "ofrece_tablas_blancas":
               if (partida.getUsuarioNegras().equals(usuario)) {
                  break;
               }
               continue;
            case "jugando":
               if (partida.getTurno().equals("negras") && partida.getUsuarioNegras().equals(usuario)
                     || partida.getTurno().equals("blancas") && partida.getUsuarioBlancas().equals(usuario)) {
                  break;
               }
               continue;
            case "desafian_negras":
               if (partida.getUsuarioBlancas().equals(usuario)) {
                  break;
               }
               continue;
            // Games in state "bloqueada" are never counted, whoever the players are.
            case "bloqueada":
               continue;
            case "desafian_blancas":
               if (partida.getUsuarioNegras().equals(usuario)) {
                  break;
               }
               continue;
            // Any state not listed above is counted for every user, without checking the player
            // fields.
            default:
               break;
         }
         ++count;
      }

      return count;
   }

   /**
    * Rebuilds both cards from current LocalStore data. Each call re-reads the lists, so several
    * reads happen per refresh. The pending counts drive both the texts and the highlight colors.
    */
   public final void refreshViews() {
      Perfil perfil = LocalStore.getPerfil(this.getContext());
      UiHelper.postTextViewText(eloText, this.getString(R.string.elo) + " " + perfil.getElo());
      UiHelper.postTextViewText(fantasiaPointsText, this.getString(R.string.puntuacion_fantasia) + " " + perfil.getPuntosFantasia());
      int normalPendingCount = this.countPendingMoves(true);
      int fantasiaPendingCount = this.countPendingMoves(false);
      // The singular string is used only for exactly 1. For example, 0 gives "0 " plus the plural
      // string, and 3 gives "3 " plus the plural.
      UiHelper.postTextViewText(normalMovesText, normalPendingCount + " " + (normalPendingCount == 1 ? this.getString(R.string.movimiento_pendiente) : this.getString(R.string.movimientos_pendientes)));
      UiHelper.postTextViewText(fantasiaMovesText, fantasiaPendingCount + " " + (fantasiaPendingCount == 1 ? this.getString(R.string.movimiento_pendiente) : this.getString(R.string.movimientos_pendientes)));
      // The game count is the full list size, so it also includes games that countPendingMoves
      // skips, such as "bloqueada" ones.
      int normalGamesCount = LocalStore.getPartidasSinTablero(this.getContext()).size();
      int fantasiaGamesCount = LocalStore.getPartidasEnCurso(this.getContext()).size();
      UiHelper.postTextViewText(normalGamesText, normalGamesCount + " " + (normalGamesCount == 1 ? this.getString(R.string.partida_en_curso) : this.getString(R.string.partidas_en_curso)));
      UiHelper.postTextViewText(fantasiaGamesText, fantasiaGamesCount + " " + (fantasiaGamesCount == 1 ? this.getString(R.string.partida_en_curso) : this.getString(R.string.partidas_en_curso)));
      if (this.hasUnreadChat(true)) {
         UiHelper.postShowView(normalChatIcon);
      } else {
         UiHelper.postHideView(normalChatIcon);
      }

      if (this.hasUnreadChat(false)) {
         UiHelper.postShowView(fantasiaChatIcon);
      } else {
         UiHelper.postHideView(fantasiaChatIcon);
      }

      // Both branches of each if-block set the same icon and differ only in the color. The shared
      // variables are tinted once after each block.
      ImageView chatIcon;
      int chatIconColor;
      // A single pending move is enough to switch the normal card to the highlight background and
      // drawable with black text. Otherwise it shows the black background with white text.
      if (normalPendingCount > 0) {
         UiHelper.postBackgroundColor(normalBackground, this.getResources().getColor(R.color.colorTocaMover));
         // requireActivity throws IllegalStateException if the fragment is no longer attached,
         // which matters because refreshViews is also reached from event callbacks.
         UiHelper.postImageDrawable(normalBackground, ResourcesCompat.getDrawable(this.getResources(), R.drawable.normales_toca_mover, this.requireActivity().getTheme()));
         UiHelper.postTextColor(traditionalTitle, this.getResources().getColor(R.color.colorBlack));
         UiHelper.postTextColor(eloText, this.getResources().getColor(R.color.colorBlack));
         UiHelper.postTextColor(normalMovesText, this.getResources().getColor(R.color.colorBlack));
         UiHelper.postTextColor(normalGamesText, this.getResources().getColor(R.color.colorBlack));
         chatIcon = normalChatIcon;
         chatIconColor = this.getResources().getColor(R.color.colorBlack);
      } else {
         UiHelper.postBackgroundColor(normalBackground, this.getResources().getColor(R.color.colorBlack));
         UiHelper.postImageDrawable(normalBackground, ResourcesCompat.getDrawable(this.getResources(), R.drawable.normales, this.requireActivity().getTheme()));
         UiHelper.postTextColor(traditionalTitle, this.getResources().getColor(R.color.colorWhite));
         UiHelper.postTextColor(eloText, this.getResources().getColor(R.color.colorWhite));
         UiHelper.postTextColor(normalMovesText, this.getResources().getColor(R.color.colorWhite));
         UiHelper.postTextColor(normalGamesText, this.getResources().getColor(R.color.colorWhite));
         chatIcon = normalChatIcon;
         chatIconColor = this.getResources().getColor(R.color.colorWhite);
      }

      // Tints the normal chat icon to match the text color just chosen.
      UiHelper.postColorFilter(chatIcon, chatIconColor);
      // The fantasia card follows the same rule, driven by its own pending count.
      if (fantasiaPendingCount > 0) {
         UiHelper.postBackgroundColor(fantasiaBackground, this.getResources().getColor(R.color.colorTocaMover));
         UiHelper.postImageDrawable(fantasiaBackground, ResourcesCompat.getDrawable(this.getResources(), R.drawable.fantasia_toca_mover, this.requireActivity().getTheme()));
         UiHelper.postTextColor(fantasiaTitle, this.getResources().getColor(R.color.colorBlack));
         UiHelper.postTextColor(fantasiaPointsText, this.getResources().getColor(R.color.colorBlack));
         UiHelper.postTextColor(fantasiaMovesText, this.getResources().getColor(R.color.colorBlack));
         UiHelper.postTextColor(fantasiaGamesText, this.getResources().getColor(R.color.colorBlack));
         chatIcon = fantasiaChatIcon;
         chatIconColor = this.getResources().getColor(R.color.colorBlack);
      } else {
         UiHelper.postBackgroundColor(fantasiaBackground, this.getResources().getColor(R.color.colorBlack));
         UiHelper.postImageDrawable(fantasiaBackground, ResourcesCompat.getDrawable(this.getResources(), R.drawable.fantasia, this.requireActivity().getTheme()));
         UiHelper.postTextColor(fantasiaTitle, this.getResources().getColor(R.color.colorWhite));
         UiHelper.postTextColor(fantasiaPointsText, this.getResources().getColor(R.color.colorWhite));
         UiHelper.postTextColor(fantasiaMovesText, this.getResources().getColor(R.color.colorWhite));
         UiHelper.postTextColor(fantasiaGamesText, this.getResources().getColor(R.color.colorWhite));
         chatIcon = fantasiaChatIcon;
         chatIconColor = this.getResources().getColor(R.color.colorWhite);
      }

      // Tints the fantasia chat icon to match its card's text color.
      UiHelper.postColorFilter(chatIcon, chatIconColor);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      // attachToRoot is false because the fragment framework adds the returned view to the
      // container itself.
      return inflater.inflate(R.layout.pantalla_home_layout, group, false);
   }

   /**
    * Each of the six handlers just rebuilds the whole screen. EventBus's default thread mode calls
    * them on the thread that posted the event.
    */
   @Subscribe
   public void onEventoRecibido(ChatMessageEvent event) {
      this.refreshViews();
   }

   @Subscribe
   public void onEventoRecibido(MoveReceivedEvent event) {
      this.refreshViews();
   }

   @Subscribe
   public void onEventoRecibido(NewGameEvent event) {
      this.refreshViews();
   }

   @Subscribe
   public void onEventoRecibido(GameStateEvent event) {
      this.refreshViews();
   }

   @Subscribe
   public void onEventoRecibido(DrawOfferRemovedEvent event) {
      this.refreshViews();
   }

   @Subscribe
   public void onEventoRecibido(GameRemovedEvent event) {
      this.refreshViews();
   }

   @Override
   public void onPause() {
      // Unregistering on pause, paired with registering on resume, stops events reaching a paused
      // screen. Registering again without this would make EventBus throw for an already-registered
      // subscriber.
      EventBus.getDefault().unregister(this);
      super.onPause();
   }

   @Override
   public void onResume() {
      // The refresh runs before registering, so changes made while the fragment was unregistered
      // show up even if no further event comes.
      super.onResume();
      this.refreshViews();
      Aplicacion aplicacion = (Aplicacion) this.requireContext().getApplicationContext();
      // Stores a screen tag on the shared Aplicacion instance for other code to read.
      aplicacion.currentScreen = "pantalla_home";
      EventBus.getDefault().register(this);
      UiHelper.dismissStaleNotifications(this.getActivity());
   }

   /**
    * Runs before the first onResume, so the fields are bound before refreshViews writes to them.
    */
   @Override
   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      this.normalCard = (CardView) view.findViewById(R.id.cardViewNormales);
      this.fantasiaCard = (CardView) view.findViewById(R.id.cardViewFantasia);
      this.traditionalTitle = (TextView) view.findViewById(R.id.titulo_tradicionales);
      this.fantasiaTitle = (TextView) view.findViewById(R.id.titulo_fantasia);
      this.fantasiaPointsText = (TextView) view.findViewById(R.id.texto_puntos_fantasia);
      this.eloText = (TextView) view.findViewById(R.id.texto_elo);
      this.fantasiaMovesText = (TextView) view.findViewById(R.id.movimientos_posibles_fantasia);
      this.normalMovesText = (TextView) view.findViewById(R.id.movimientos_posibles_normales);
      this.fantasiaGamesText = (TextView) view.findViewById(R.id.partidas_totales_fantasia);
      this.normalGamesText = (TextView) view.findViewById(R.id.partidas_totales_normales);
      this.normalChatIcon = (ImageView) view.findViewById(R.id.chat_normales);
      this.fantasiaChatIcon = (ImageView) view.findViewById(R.id.chat_fantasia);
      this.normalBackground = (ImageView) view.findViewById(R.id.fondo_tradicionales);
      this.fantasiaBackground = (ImageView) view.findViewById(R.id.fondo_fantasia);
      // Kind 0 on the normal card leads to selectGameMode(true), and kind 1 on the fantasia card
      // leads to selectGameMode(false).
      this.normalCard.setOnClickListener(new HomeCardClickListener(this, 0));
      this.fantasiaCard.setOnClickListener(new HomeCardClickListener(this, 1));
   }
}
