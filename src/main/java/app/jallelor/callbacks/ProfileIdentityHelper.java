/*
 * Puts the profile's ID, name and sex into the bundle under caller-chosen keys, and returns
 * getPais for the caller to store itself.
 */
package app.jallelor.callbacks;

import android.os.Bundle;

import app.jallelor.Datos.Perfil;

public final class ProfileIdentityHelper {
    public static String putProfileIdentity(Perfil profile, Bundle target, String idKey, String nameKey, String sexKey) {
        target.putString(idKey, profile.getID());
        target.putString(nameKey, profile.getNombre());
        target.putString(sexKey, profile.getSexo());
        return profile.getPais();
    }
}
