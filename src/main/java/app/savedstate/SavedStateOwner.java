package app.savedstate;

import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Implemented by objects whose SavedStateRegistry is restored and saved through
 * SavedStateController.
 */
public interface SavedStateOwner extends SavedStateRegistryOwner {

    /**
     * Returns the {@link SavedStateRegistry} of this owner.
     *
     * @return {@link SavedStateRegistry}
     */
    SavedStateRegistry getSavedStateRegistry();
}
