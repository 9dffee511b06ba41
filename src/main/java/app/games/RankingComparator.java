/*
 * Sorts Perfil entries in ascending order of ranking position.
 */
package app.games;

import app.jallelor.Datos.Perfil;

import java.util.Comparator;

/**
 * Comparador de perfiles del ranking: por puesto, el primero delante.
 */
public class RankingComparator implements Comparator<Perfil> {
    public final int order;

    public RankingComparator(int order) {
        this.order = order;
    }

    @Override
    public int compare(Perfil perfil1, Perfil perfil2) {
        // Integer.compare avoids the overflow a subtraction could cause. Equal positions compare
        // as 0.
        return Integer.compare(perfil1.getPosRanking(), perfil2.getPosRanking());
    }
}
