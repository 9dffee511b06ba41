/*
 * Puts the given description value and the profile's getLenguasHabladas value into the bundle
 * under caller-chosen keys, and returns getDescripcion.
 */
package app.jallelor.callbacks;

import android.os.Bundle;

import app.jallelor.Datos.Perfil;

public final class ProfileDetailsHelper {
    public static String putProfileDetails(Bundle target, String descriptionKey, String descriptionValue, Perfil profile, String languagesKey) {
        target.putString(descriptionKey, descriptionValue);
        target.putString(languagesKey, profile.getLenguasHabladas());
        return profile.getDescripcion();
    }
}
