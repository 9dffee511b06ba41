/*
 * Reads and writes app data in the private SharedPreferences file "datos", and rebuilds game and
 * profile objects with Gson from the JSON kept there under keys "g", "h", "i" and "j". Every call
 * opens the file by the same name, so all methods share one store. A write made with apply() is
 * seen at once by later reads in the same process, while the disk write finishes in the
 * background. A missing key reads as "", which Gson turns into null, so lookups then give null and
 * list methods give an empty list.
 */
package app.jallelor.util2;

import android.content.Context;

import app.jallelor.Datos.Partida;
import app.jallelor.Datos.PartidaFinalizada;
import app.jallelor.Datos.Perfil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LocalStore {
    /**
     * Removes every key in "datos", stored games and profiles included, so each getter afterwards
     * returns its default.
     */
    public static void clearAll(Context context) {
        context.getSharedPreferences("datos", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Returns "" for an absent key, and the JSON readers below turn that into null.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences("datos", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("datos", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns a boxed Boolean that holds false for an absent key; getBooleanOrDefault lets the
     * caller pick that default instead.
     */
    public static Boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences("datos", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static Boolean getBooleanOrDefault(Context context, String key, boolean value) {
        return context.getSharedPreferences("datos", Context.MODE_PRIVATE).getBoolean(key, value);
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        context.getSharedPreferences("datos", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return context.getSharedPreferences("datos", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences("datos", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Decodes the whole "g" array on every call and scans it in order, stopping at the first game
     * whose getID() equals id. For example, ids [4, 7, 7] with id 7 return the element at index 1,
     * and no match returns null.
     */
    public static Partida getPartidaById(Context context, int id) {
        Partida[] misPartidas = new Gson().fromJson(getString(context, "g"), Partida[].class);
        if (misPartidas == null) {
            return null;
        }
        int foundIndex = -1;
        boolean encontrado = false;
        for (int i = 0; i < misPartidas.length && !encontrado; i++) {
            if (misPartidas[i].getID() == id) {
                foundIndex = i;
                encontrado = true;
            }
        }
        if (foundIndex != -1) {
            return misPartidas[foundIndex];
        }
        return null;
    }

    /**
     * Keeps, in stored order, the games whose getTableroInicial() is neither null nor empty.
     * getPartidasSinTablero takes exactly the rest, so together the two lists hold every stored
     * game once.
     */
    public static List<Partida> getPartidasEnCurso(Context context) {
        Gson gson = new Gson();
        List<Partida> partidasEnCurso = new ArrayList<>();
        Partida[] partidas = gson.fromJson(getString(context, "g"), Partida[].class);
        if (partidas != null) {
            for (Partida partida : partidas) {
                if (partida.getTableroInicial() != null && !partida.getTableroInicial().isEmpty()) {
                    partidasEnCurso.add(partida);
                }
            }
        }
        return partidasEnCurso;
    }

    public static List<Partida> getPartidasSinTablero(Context context) {
        Gson gson = new Gson();
        List<Partida> partidasSinTablero = new ArrayList<>();
        Partida[] partidas = gson.fromJson(getString(context, "g"), Partida[].class);
        if (partidas != null) {
            for (Partida partida : partidas) {
                if (partida.getTableroInicial() == null || partida.getTableroInicial().isEmpty()) {
                    partidasSinTablero.add(partida);
                }
            }
        }
        return partidasSinTablero;
    }

    /**
     * Uses the same first-match scan as getPartidaById, over the finished games stored under "h".
     */
    public static PartidaFinalizada getPartidaFinalizadaById(Context context, int id) {
        PartidaFinalizada[] misPartidas = new Gson().fromJson(getString(context, "h"), PartidaFinalizada[].class);
        if (misPartidas == null) {
            return null;
        }
        int foundIndex = -1;
        boolean encontrado = false;
        for (int i = 0; i < misPartidas.length && !encontrado; i++) {
            if (misPartidas[i].getID() == id) {
                foundIndex = i;
                encontrado = true;
            }
        }
        if (foundIndex != -1) {
            return misPartidas[foundIndex];
        }
        return null;
    }

    /**
     * Splits the "h" array by getTableroInicial() the same way the two "g" methods do: non-null
     * and non-empty here, null or empty in getPartidasFinalizadasSinTablero.
     */
    public static List<PartidaFinalizada> getPartidasFinalizadasEnCurso(Context context) {
        Gson gson = new Gson();
        List<PartidaFinalizada> partidasFinalizadasEnCurso = new ArrayList<>();
        PartidaFinalizada[] partidasFinalizadas = gson.fromJson(getString(context, "h"), PartidaFinalizada[].class);
        if (partidasFinalizadas != null) {
            for (PartidaFinalizada partida : partidasFinalizadas) {
                if (partida.getTableroInicial() != null && !partida.getTableroInicial().isEmpty()) {
                    partidasFinalizadasEnCurso.add(partida);
                }
            }
        }
        return partidasFinalizadasEnCurso;
    }

    public static List<PartidaFinalizada> getPartidasFinalizadasSinTablero(Context context) {
        Gson gson = new Gson();
        List<PartidaFinalizada> partidasFinalizadasSinTablero = new ArrayList<>();
        PartidaFinalizada[] partidasFinalizadas = gson.fromJson(getString(context, "h"), PartidaFinalizada[].class);
        if (partidasFinalizadas != null) {
            for (PartidaFinalizada partida : partidasFinalizadas) {
                if (partida.getTableroInicial() == null || partida.getTableroInicial().isEmpty()) {
                    partidasFinalizadasSinTablero.add(partida);
                }
            }
        }
        return partidasFinalizadasSinTablero;
    }

    /**
     * The first stored profile whose ID equals id is returned, or null if none does.
     */
    public static Perfil getPerfilById(Context context, String id) {
        // Key "i" holds the profile array, which is decoded again on every call.
        Perfil[] misPerfiles = new Gson().fromJson(LocalStore.getString(context, "i"), Perfil[].class);
        if (misPerfiles == null) {
            return null;
        }
        for (Perfil perfil : misPerfiles) {
            if (perfil.getID().equals(id)) {
                return perfil;
            }
        }
        return null;
    }

    /**
     * Decodes the single profile stored under "j"; returns null when nothing is stored.
     */
    public static Perfil getPerfil(Context context) {
        Gson gson = new Gson();
        return gson.fromJson(LocalStore.getString(context, "j"), Perfil.class);
    }

    /**
     * Because && binds before ||, a stored profile yields true only when getNoAnuncios(),
     * getVersionCompleta() and getSuscrito() are all 0. Any nonzero one of them gives false.
     */
    public static boolean isAdFree(Context context) {
        Gson gson = new Gson();
        Perfil perfilUser = gson.fromJson(LocalStore.getString(context, "j"), Perfil.class);
        // Without a stored profile nothing is known to be paid for.
        return perfilUser == null || perfilUser.getNoAnuncios() == 0 && perfilUser.getVersionCompleta() == 0 && perfilUser.getSuscrito() == 0;
    }
}
