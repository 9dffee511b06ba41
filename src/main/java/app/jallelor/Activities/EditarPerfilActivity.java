/*
 * Lets the user edit the profile's sex, name, country, description and spoken languages, filling
 * the form from the locally stored Perfil. Country spinner items are built by index from three
 * parallel resource arrays of codes, names and flags. Languages are tracked by index in
 * languageNames and languageChecked, which must stay aligned with the codigos_idiomas array. The
 * save and languages buttons share ButtonClickListener, told apart by the integer passed to it,
 * and buildLanguagesSummary turns the checked flags into the text shown beside the languages
 * button.
 */
package app.jallelor.Activities;

import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.games.CountryAdapter;
import app.games.CountryItem;
import app.jallelor.Aplicacion;
import app.jallelor.Datos.Perfil;
import app.jallelor.R;
import app.adapter.BaseActivity;
import app.jallelor.callbacks.ButtonClickListener;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

import com.google.android.material.textfield.TextInputLayout;

import events.ErrorEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

/*
 * Actividad destinada a la edicion del perfil de usuario: sexo, nombre, pais, descripcion e idiomas.
 */
public class EditarPerfilActivity extends BaseActivity {
    public static final int INDICE_CERO = 0;

    /**
     * Display names of the languages, in the same order as the codes array used to set
     * languageChecked.
     */
    public String[] languageNames;
    /**
     * One flag per entry in languageNames, set by matching the profile's language codes by index.
     */
    public boolean[] languageChecked;
    /**
     * Number of true entries in languageChecked when the screen is filled in.
     */
    public int languageCount;

    public EditText nameInput;
    public TextView languagesText;
    public EditText descriptionInput;
    public Button saveButton;
    public Spinner sexSpinner;
    public Spinner countrySpinner;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.editar_perfil_layout);

        getSupportActionBar().setTitle(getString(R.string.titulo_editar_perfil));

        // Sacamos el array de los idiomas de las traducciones
        languageNames = getResources().getStringArray(R.array.nombres_idiomas);
        // Created with the same length as languageNames, so buildLanguagesSummary can walk both
        // arrays with a single index.
        languageChecked = new boolean[languageNames.length];

        // Asignamos la referencia del spinner y del boton a los objetos de la clase
        sexSpinner = findViewById(R.id.spinnerSexo);
        saveButton = findViewById(R.id.botonGuardar);
        TextInputLayout nameLayout = findViewById(R.id.textoNombre);
        // The text fields are taken from their TextInputLayout wrappers rather than looked up by
        // their own id.
        nameInput = nameLayout.getEditText();
        TextInputLayout descriptionLayout = findViewById(R.id.textoDescripcion);
        descriptionInput = descriptionLayout.getEditText();
        languagesText = findViewById(R.id.textoIdiomas);
        Button languagesButton = findViewById(R.id.botonIdiomas);
        countrySpinner = findViewById(R.id.paisSpinner);

        progressBar = findViewById(R.id.barra_progreso_login);

        // Sexo del usuario
        // Opciones de los datos del spinner
        String[] sex = new String[] {getResources().getString(R.string.sexo_indefinido), getResources().getString(R.string.sexo_hombre), getResources().getString(R.string.sexo_mujer)};

        // Creamos el adapter y se lo asignamos al spinner
        ArrayAdapter<String> sexAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, sex);
        sexAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
        sexSpinner.setAdapter(sexAdapter);
        sexSpinner.getBackground().setColorFilter(this.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        // Pais del usuario
        // Obtenemos los datos de ambos arrays
        final String[] countriesCodes = getResources().getStringArray(R.array.codigos_paises);
        final String[] countriesName = getResources().getStringArray(R.array.nombres_paises);
        final TypedArray countriesFlags = getResources().obtainTypedArray(R.array.banderas_paises);

        // Creamos el ArrayList que nos sirve para rellenar el adapter
        ArrayList<CountryItem> country = new ArrayList<>();
        // Loops over the codes array and reads names and flags at the same index, so the other two
        // arrays must be at least as long.
        for(int i = 0; i < countriesCodes.length; i++) {
            country.add(new CountryItem(countriesCodes[i], countriesName[i], countriesFlags.getDrawable(i)));
        }

        // Liberamos el TypedArray
        countriesFlags.recycle();

        // Instanciamos el adapter y se lo asignamos al Spinner
        CountryAdapter countryAdapter = new CountryAdapter(this, country);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.getBackground().setColorFilter(this.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        // Eventos de los botones
        saveButton.setOnClickListener(new ButtonClickListener(this, 0));
        languagesButton.setOnClickListener(new ButtonClickListener(this, 1));

        // Sacamos los datos del usuario actual
        Perfil currentUser = LocalStore.getPerfil(this);
        String nombreApp = AppHelpers.urlDecode(currentUser.getNombre());
        String descripcionApp = AppHelpers.urlDecode(currentUser.getDescripcion());
        String sexoApp = currentUser.getSexo();
        // An empty stored sex is mapped to the undefined label so that the spinner loop below
        // still finds a match.
        if(sexoApp.equalsIgnoreCase("")) {
            sexoApp = getResources().getString(R.string.sexo_indefinido);
        }
        String paisApp = currentUser.getPais();

        // Otras variables necesarias
        String[] auxPaises = getResources().getStringArray(R.array.codigos_paises);
        String[] auxIdiomas = getResources().getStringArray(R.array.codigos_idiomas);
        // For example, a stored value with two comma-separated codes yields a two-element list;
        // each code is later compared by exact equality with the codigos_idiomas entries.
        List<String> listaIdiomas = Arrays.asList(currentUser.getLenguasHabladas().split(","));

        // Asignamos los datos a los controles de la actividad
        nameInput.setText(nombreApp);
        descriptionInput.setText(descripcionApp);

        for(int i = 0; i < sexSpinner.getCount(); i++) {
            // The comparison ignores case; if several labels matched, the last one would stay
            // selected.
            if(sexSpinner.getItemAtPosition(i).toString().equalsIgnoreCase(sexoApp))
                sexSpinner.setSelection(i);
        }

        for(int i = 0; i < auxPaises.length; i++) {
            // The country is matched by its code, and the index fits the spinner because its items
            // were built from the same codes array.
            if(auxPaises[i].equals(paisApp))
                countrySpinner.setSelection(i);

        }

        languageCount = 0;

        for(int i = 0; i < languageChecked.length; i++) {
            // The loop runs over languageChecked's length and reads auxIdiomas at the same index,
            // so the codes array must have at least as many entries as the names array.
            if(listaIdiomas.contains(auxIdiomas[i])) {
                languageChecked[i] = true;
                languageCount++;
            }
        }

        languagesText.setText(buildLanguagesSummary());
    }

    @Subscribe
    public void onEventoRecibido(ErrorEvent event){
        // Dialogo de error al usuario
        UiHelper.showAlertDialog(this, getString(R.string.titulo_atencion), event.message, getString(R.string.ok_button));

        // Limpiamos el valor de esa clave
        LocalStore.putString(EditarPerfilActivity.this, "x", "");
    }

    @Override
    public void onResume(){
        super.onResume();
        EventBus.getDefault().register(this);

        ((Aplicacion) getApplication()).currentScreen = "editar_perfil";
        ((Aplicacion) getApplication()).currentGameId = -1;
        UiHelper.dismissStaleNotifications(this);
    }

    /**
     * Joins the checked language names with ", " in array order and then removes the trailing two
     * characters. For example, with only the second and third names checked, the buffer reads "B,
     * C, " and the result is "B, C". With nothing checked, the buffer stays empty and an empty
     * string is returned.
     */
    public final String buildLanguagesSummary()
    {
        StringBuilder buffer = new StringBuilder();

        for(int i = 0; i < languageNames.length; i++)
        {
            if (languageChecked[i]) {
                buffer.append(languageNames[i]);
                buffer.append(", ");
            }
        }

        // Quitamos la coma y el espacio del ultimo valor
        if (buffer.length() > 1) {
            buffer = new StringBuilder(buffer.substring(INDICE_CERO, buffer.length() - 2));
        }

        return buffer.toString();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume so that error events are only handled while this
        // screen is visible.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }
}
