package app.ui.attrs;

/**
 * Clase que almacena los IDs (referencias numéricas) de atributos XML utilizados en la aplicación.
 * Estos IDs permiten identificar los atributos al acceder a ellos de forma programática.
 */
public final class AttributeIds /* Clase de almacenamiento de IDs de atributos */ {

    /**
     * Array con los IDs de los atributos.
     */
    public static final /* IDs finales de atributos utilizados en la aplicación */
            int[] attrIds = {
            16842948,
            16842987,
            16842993,
            2130968940,
            2130968941,
            2130968942,
            2130968943,
            2130968944,
            2130969066,
            2130969310,
            2130969356,
            2130969362
    };
}
