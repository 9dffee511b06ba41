/*
 * Keeps profiles, ongoing games and finished games as Gson-serialized arrays in LocalStore under
 * keys "i", "g" and "h", with the active profile as a single object under "j". Every write reads
 * the whole stored array, edits it in memory and writes the full JSON back. Saves match entries by
 * ID, replacing one in place or appending, and removals rebuild an array one element shorter. The
 * remaining methods are standalone helpers: argument and state checks, clamping, an identity
 * string, cursor column lookup and string interleaving.
 */
package app.jallelor.util;

import android.content.Context;
import android.database.Cursor;

import app.jallelor.Datos.Partida;
import app.jallelor.Datos.PartidaFinalizada;
import app.jallelor.Datos.Perfil;
import app.jallelor.util2.LocalStore;

import com.google.gson.Gson;

import java.util.List;

public class GameDataStore {
    /**
     * Updates or adds a batch of profiles by String ID. When nothing is stored or the stored array
     * is empty, the list is written as given. Otherwise each incoming profile replaces the stored
     * one with the same ID or is appended. Example: stored A and B, incoming B2 (with B's ID) and
     * C, give A, B2, C.
     */
    public static void saveProfiles(Context context, List<Perfil> profiles) {
        int profileCount = profiles.size();
        Perfil[] profileArray = new Perfil[profileCount];
        profiles.toArray(profileArray);
        Gson gson = new Gson();
        String profilesJson = LocalStore.getString(context, "i");
        Perfil[] existingProfiles = gson.fromJson(profilesJson, Perfil[].class);
        String json;
        if (existingProfiles == null || existingProfiles.length <= 0) {
            json = gson.toJson(profileArray);
        } else {
            int index;
            boolean found;
            for (index = 0; index < profileCount; ++index) {
                Perfil profile = profileArray[index];
                found = false;
                // The inner loop stops at the first match, so at most one stored entry per
                // incoming profile is replaced.
                for (int i = 0; i < existingProfiles.length && !found; ++i) {
                    if (existingProfiles[i].getID().equals(profile.getID())) {
                        existingProfiles[i] = profile;
                        found = true;
                    }
                }

                if (!found) {
                    Perfil[] updatedProfiles = new Perfil[existingProfiles.length + 1];
                    System.arraycopy(existingProfiles, 0, updatedProfiles, 0, existingProfiles.length);
                    updatedProfiles[updatedProfiles.length - 1] = profile;
                    existingProfiles = updatedProfiles;
                }
            }

            json = gson.toJson(existingProfiles);
        }

        LocalStore.putString(context, "i", json);
    }

    /**
     * Updates or adds one game, comparing IDs with ==. A stored empty array falls through to the
     * append branch, which gives a one-element array.
     */
    public static void savePartida(Context context, Partida game) {
        Gson gson = new Gson();
        String gamesJson = LocalStore.getString(context, "g");
        Partida[] games = gson.fromJson(gamesJson, Partida[].class);
        String json;
        if (games == null) {
            games = new Partida[]{game};
            json = gson.toJson(games);
        } else {
            boolean found = false;

            int index;
            for (index = 0; index < games.length && !found; ++index) {
                if (games[index].getID() == game.getID()) {
                    games[index] = game;
                    found = true;
                }
            }

            if (!found) {
                Partida[] updatedGames = new Partida[games.length + 1];
                System.arraycopy(games, 0, updatedGames, 0, games.length);
                updatedGames[updatedGames.length - 1] = game;
                games = updatedGames;
            }

            json = gson.toJson(games);
        }

        LocalStore.putString(context, "g", json);
    }

    /**
     * Works like savePartida but on the profile list, comparing String IDs with equals. It shares
     * key "i" with saveProfiles.
     */
    public static void savePerfil(Context context, Perfil perfil) {
        Gson gson = new Gson();
        String profilesJson = LocalStore.getString(context, "i");
        Perfil[] profiles = gson.fromJson(profilesJson, Perfil[].class);
        String json;
        if (profiles == null) {
            profiles = new Perfil[]{perfil};
            json = gson.toJson(profiles);
        } else {
            boolean found = false;

            int index;
            for (index = 0; index < profiles.length && !found; ++index) {
                if (profiles[index].getID().equals(perfil.getID())) {
                    profiles[index] = perfil;
                    found = true;
                }
            }

            if (!found) {
                Perfil[] updatedProfiles = new Perfil[profiles.length + 1];
                System.arraycopy(profiles, 0, updatedProfiles, 0, profiles.length);
                updatedProfiles[updatedProfiles.length - 1] = perfil;
                profiles = updatedProfiles;
            }

            json = gson.toJson(profiles);
        }

        LocalStore.putString(context, "i", json);
    }

    /**
     * Overwrites the single active-profile entry under "j" and leaves the profile list untouched.
     */
    public static void saveActiveProfile(Context context, Perfil profile) {
        Gson gson = new Gson();
        String profileJson = gson.toJson(profile);
        LocalStore.putString(context, "j", profileJson);
    }

    /**
     * Expects at least two profiles. The one whose ID equals the string stored under "c" becomes
     * the active profile, and the other is saved into the profile list. When the first does not
     * match, the second is made active without being compared.
     */
    public static void storeProfilePair(Context context, Perfil[] profiles) {
        Perfil profile;
        if (profiles[0].getID().equals(LocalStore.getString(context, "c"))) {
            saveActiveProfile(context, profiles[0]);
            profile = profiles[1];
        } else {
            saveActiveProfile(context, profiles[1]);
            profile = profiles[0];
        }

        savePerfil(context, profile);
    }

    // Puts the finished game first; nothing is stored if a game with the same ID is already archived.
    public static void archiveFinishedGame(Context context, Partida game) {
        Gson gson = new Gson();
        // Copies the ongoing game's fields into the archived form before anything is read from
        // storage.
        PartidaFinalizada finishedGame = new PartidaFinalizada(game.getID(), game.getUsuarioBlancas(), game.getUsuarioNegras(), game.getMovimientos(), game.getPromociones(), game.getTableroInicial(), game.getHayChat(), game.getEstado(), game.getTurno(), game.getUltimoMovimiento());
        String finishedGamesJson = LocalStore.getString(context, "h");
        PartidaFinalizada[] finishedGames = gson.fromJson(finishedGamesJson, PartidaFinalizada[].class);
        PartidaFinalizada[] games;
        boolean gameExists;
        if (finishedGames == null) {
            games = new PartidaFinalizada[]{finishedGame};
        } else {
            // The new game takes index 0, and older entries shift up by one while the scan runs.
            // Example: stored 5, 3 and archiving 7 give 7, 5, 3. Archiving 3 stops the scan and
            // returns before any write, so the partly filled array is dropped.
            games = new PartidaFinalizada[finishedGames.length + 1];
            games[0] = finishedGame;
            gameExists = false;

            for (int index = 0; index < finishedGames.length; ++index) {
                if (finishedGames[index].getID() == finishedGame.getID()) {
                    gameExists = true;
                    break;
                }

                games[index + 1] = finishedGames[index];
            }

            if (gameExists) {
                return;
            }
        }

        String json = gson.toJson(games);
        LocalStore.putString(context, "h", json);
    }

    /**
     * Removes the game with the given ID from the array under "g". The store is written only when
     * that ID was found.
     */
    public static void removePartida(Context context, int gameId) {
        Gson gson = new Gson();
        String gamesJson = LocalStore.getString(context, "g");
        Partida[] games = gson.fromJson(gamesJson, Partida[].class);
        // With nothing stored there is nothing to remove. The result is sized one smaller before
        // the ID is known to be present.
        if (games == null || games.length == 0) {
            return;
        }
        Partida[] updatedGames = new Partida[games.length - 1];
        int index = 0;
        boolean found = false;

        for (Partida game : games) {
            if (game.getID() != gameId) {
                // This bound keeps the copy inside the shorter array when the ID is absent.
                // Example: stored IDs 4, 9, 2 and removing 9 gives 4, 2. Removing 8 copies 4 and
                // 9, skips 2 and leaves found false, so nothing is written.
                if (index < games.length - 1) {
                    updatedGames[index] = game;
                    ++index;
                }
            } else {
                found = true;
            }
        }

        if (found) {
            String json = gson.toJson(updatedGames);
            LocalStore.putString(context, "g", json);
        }

    }

    /**
     * Performs the same removal as removePartida, on the finished-game array under "h".
     */
    public static void removeFinishedGame(Context context, int gameId) {
        Gson gson = new Gson();
        String finishedGamesJson = LocalStore.getString(context, "h");
        PartidaFinalizada[] finishedGames = gson.fromJson(finishedGamesJson, PartidaFinalizada[].class);
        if (finishedGames == null || finishedGames.length == 0) {
            return;
        }
        PartidaFinalizada[] updatedGames = new PartidaFinalizada[finishedGames.length - 1];
        int index = 0;
        boolean found = false;

        for (PartidaFinalizada game : finishedGames) {
            if (game.getID() != gameId) {
                if (index < finishedGames.length - 1) {
                    updatedGames[index] = game;
                    ++index;
                }
            } else {
                found = true;
            }
        }

        if (found) {
            String json = gson.toJson(updatedGames);
            LocalStore.putString(context, "h", json);
        }

    }

    // Appends "SimpleName{hexIdentityHash" for the object, or "null".
    public static void appendIdentity(Object object, StringBuilder builder) {
        String suffix;
        if (object == null) {
            suffix = "null";
        } else {
            // Anonymous classes have an empty simple name, so the full name is cut after its last
            // dot instead, e.g. "com.x.Outer$1" becomes "Outer$1". A name with no dot, or with a
            // dot only at index 0, is kept whole.
            String simpleName = object.getClass().getSimpleName();
            if (simpleName.length() <= 0) {
                simpleName = object.getClass().getName();
                int lastDot = simpleName.lastIndexOf('.');
                if (lastDot > 0) {
                    lastDot++;
                    simpleName = simpleName.substring(lastDot);
                }
            }
            builder.append(simpleName);
            builder.append('{');
            suffix = Integer.toHexString(System.identityHashCode(object));
        }
        builder.append(suffix);
    }

    /**
     * The message goes through String.valueOf, so a null message yields the text "null".
     */
    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Returns the value unchanged, so the check can sit inline in an assignment or argument.
     */
    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    public static int checkNonNegative(int value, String message) {
        if (value < 0) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /**
     * This overload formats the message with String.valueOf; the String overload below passes it
     * straight to the exception.
     */
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Assumes min <= max. Otherwise any value below min returns min and every other value is
     * checked against max. Example: clamp(15, 0, 10) is 10 and clamp(-3, 0, 10) is 0.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    // Falls back to the backtick-quoted column name when the plain one is not found.
    public static int findColumnIndex(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        // getColumnIndexOrThrow throws IllegalArgumentException when the quoted name is also
        // absent.
        return cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    // Merges two strings character by character; the first may be at most one character longer.
    public static String interleave(String first, String second) {
        // Example: "ace" and "bd" give "abcde". "ab" and "abc" throw, because the difference is
        // -1.
        int difference = first.length() - second.length();
        if (difference < 0 || difference > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        int length = first.length();
        int capacity = second.length() + length;
        StringBuilder builder = new StringBuilder(capacity);
        for (int i = 0; i < first.length(); i++) {
            builder.append(first.charAt(i));
            // Only the final step can lack a character from the second string, and only when the
            // first string is one longer.
            if (second.length() > i) {
                builder.append(second.charAt(i));
            }
        }
        return builder.toString();
    }
}
