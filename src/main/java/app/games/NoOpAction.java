/*
 * Shared, stateless dialog callback whose execute does nothing.
 */
package app.games;

import app.jallelor.util2.UiHelper;

public final class NoOpAction implements UiHelper.Callback {

    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void execute() {
    }
}
