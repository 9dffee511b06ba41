package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;

/**
 * Binds one owner to its SavedStateRegistry and moves that registry's state in and out of the
 * owner's Bundle under one fixed key.
 */
public final class SavedStateController {
    public final SavedStateOwner owner;

    public final SavedStateRegistry savedStateRegistry;

    /** The registry's restore and save steps are not public; androidx's controller runs them. */
    public final SavedStateRegistryController controller;

    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.controller = SavedStateRegistryController.create(owner);
        this.savedStateRegistry = controller.getSavedStateRegistry();
    }

    /**
     * Must run while the owner's lifecycle is still INITIALIZED. A second call throws because the
     * registry is already marked restored.
     */
    public void performRestore(Bundle savedState) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        SavedStateRegistry registry = savedStateRegistry;
        if (registry.isRestored()) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // Adds the Recreator, takes the state under the fixed key (none on a first start) and
        // marks the registry restored.
        controller.performRestore(savedState);
    }

    /**
     * Restored entries are copied first so keys with no provider this time still survive. A
     * provider registered under the same key overwrites its restored entry.
     */
    public void performSave(Bundle outBundle) {
        controller.performSave(outBundle);
    }
}
