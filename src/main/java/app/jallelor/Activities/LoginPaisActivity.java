package app.jallelor.Activities;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ListView;

import app.adapter.BaseActivity;
import app.games.CountryAdapter;
import app.games.CountryItem;
import app.jallelor.R;
import app.jallelor.callbacks.CountryClickListener;

import java.util.ArrayList;

/**
 * Country picker built from parallel resource arrays.
 */
public class LoginPaisActivity extends BaseActivity {
     // una lista con las banderas de cada país
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_pais_layout);
        listView = findViewById(R.id.listaPaises);
        ArrayList<CountryItem> countryList = new ArrayList<>();
        String[] banderas = getResources().getStringArray(R.array.banderas_paises);
        String[] nombrePaises = getResources().getStringArray(R.array.nombres_paises);
        String[] codigoPaises = getResources().getStringArray(R.array.codigos_paises);
        // Flag text and flag drawables both come from R.array.banderas_paises. Entry i of every
        // array must describe the same country, and each needs at least as many entries as
        // nombres_paises or the loop throws.
        TypedArray banderasDrawables = getResources().obtainTypedArray(R.array.banderas_paises);

         // para cada país añadir el texto de su bandera, su nombre, y la imagen de su bandera
        for (int i = 0; i < nombrePaises.length; i++)
            countryList.add(new CountryItem(banderas[i], nombrePaises[i], banderasDrawables.getDrawable(i)));
        banderasDrawables.recycle();

         // nuestro adaptador que lee la lista con las banderas y nombres
        CountryAdapter adapter = new CountryAdapter(this, countryList);
        // The row position indexes codigoPaises in the click listener.
        listView.setAdapter(adapter);
         // callback al ser presionado un país de la lista
        listView.setOnItemClickListener(new CountryClickListener(this, codigoPaises));
    }
}
