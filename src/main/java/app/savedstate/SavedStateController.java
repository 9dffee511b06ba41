package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistry$1;

import java.util.Map;

/**
 * Binds one owner to its SavedStateRegistry and moves that registry's state in and out of the
 * owner's Bundle under one fixed key.
 */
public final class SavedStateController {
    public final SavedStateOwner owner;

    public final SavedStateRegistry savedStateRegistry;

    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    /**
     * Must run while the owner's lifecycle is still INITIALIZED. A second call throws because the
     * registry is already marked restored.
     */
    public void performRestore(Bundle savedState) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (((LifecycleRegistry) lifecycle).mState != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(owner));
        SavedStateRegistry registry = savedStateRegistry;
        if (registry.mRestored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        if (savedState != null) {
            // A null savedState leaves mRestoredState unset, so a first start restores nothing.
            registry.mRestoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.addObserver(new SavedStateRegistry$1(registry));
        registry.mRestored = true;
    }

    /**
     * Restored entries are copied first so keys with no provider this time still survive. A
     * provider registered under the same key overwrites its restored entry.
     */
    public void performSave(Bundle outBundle) {
        SavedStateRegistry registry = savedStateRegistry;
        Bundle components = new Bundle();
        Bundle restoredState = registry.mRestoredState;
        if (restoredState != null) {
            components.putAll(restoredState);
        }
        o.b_2.d_2 iterator = registry.mComponents.b();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(),
                    ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
