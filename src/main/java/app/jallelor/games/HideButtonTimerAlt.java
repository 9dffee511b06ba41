package app.jallelor.games;

import android.os.CountDownTimer;

import app.jallelor.util2.UiHelper;

/**
 * Does nothing on ticks. On finish, it posts showing the fragment's new-game button again, like
 * HideButtonTimer.
 */
public class HideButtonTimerAlt extends CountDownTimer {
    private final GameListFragment fragment;

    public HideButtonTimerAlt(GameListFragment fragment, long millisInFuture, long interval){
        super(millisInFuture, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        UiHelper.postShowView(fragment.buttonNewGame);
    }
}
