/*
 * Handles clicks on GameListFragment's new-game controls, choosing what to do from the kind fixed
 * at construction. Kind 0 shows layoutNewGame, buttonRandomUser and buttonChooseUser, and hides
 * buttonNewGame. Every other kind hides the layout and both user buttons, starts a timer on the
 * fragment and posts a BooleanEvent on the default EventBus. Kind 1 starts a HideButtonTimer with
 * both arguments set to 2000 and posts TRUE. All remaining kinds start a HideButtonTimerAlt with
 * both set to 1000 and post FALSE.
 */
package app.jallelor.games;

import android.view.View;

import org.greenrobot.eventbus.EventBus;
import events.BooleanEvent;
import app.jallelor.util2.UiHelper;

public final class CountdownClickListener implements View.OnClickListener {
   public final GameListFragment owner;
   public final int kind;

   public CountdownClickListener(GameListFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      GameListFragment fragment;
      switch (this.kind) {
         case 0:
            fragment = this.owner;
            UiHelper.postShowView(fragment.layoutNewGame);
            UiHelper.postShowView(fragment.buttonRandomUser);
            UiHelper.postShowView(fragment.buttonChooseUser);
            UiHelper.postHideView(fragment.buttonNewGame);
            break;
         case 1:
            fragment = this.owner;
            UiHelper.postHideView(fragment.layoutNewGame);
            UiHelper.postHideView(fragment.buttonChooseUser);
            UiHelper.postHideView(fragment.buttonRandomUser);
            (new HideButtonTimer(fragment, 2000L, 2000L)).start();
            EventBus.getDefault().post(new BooleanEvent(Boolean.TRUE));
            break;
         // Reached for every kind other than 0 and 1, including negative values.
         default:
            fragment = this.owner;
            UiHelper.postHideView(fragment.layoutNewGame);
            UiHelper.postHideView(fragment.buttonChooseUser);
            UiHelper.postHideView(fragment.buttonRandomUser);
            (new HideButtonTimerAlt(fragment, 1000L, 1000L)).start();
            EventBus.getDefault().post(new BooleanEvent(Boolean.FALSE));
      }

   }
}
