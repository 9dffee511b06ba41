package app.savedstate;

import androidx.savedstate.SavedStateRegistry;

import b1.f_2;

/**
 * Implemented by objects whose SavedStateRegistry is restored and saved through
 * SavedStateController.
 */
public interface SavedStateOwner extends f_2 {

    /**
     * Returns the {@link SavedStateRegistry} of this owner.
     *
     * @return {@link SavedStateRegistry}
     */
    SavedStateRegistry getSavedStateRegistry();
}
