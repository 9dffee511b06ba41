/*
 * Shows a player's profile passed in through intent extras, and offers menu actions to edit one's
 * own profile or to challenge the shown player. onCreate binds the views. onResume reads the
 * extras into a Perfil and fills the views through showProfile; when the profile is the signed-in
 * user's, it fills them again from the profile kept in LocalStore. While the activity is resumed
 * it is registered on the default EventBus, so ErrorEvent messages appear as an alert dialog, and
 * onPause unregisters it. The menu hides one of its first two items depending on whose profile is
 * shown.
 */
package app.jallelor.Activities;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.BaseActivity;
import app.jallelor.Aplicacion;
import app.jallelor.Datos.Perfil;
import app.jallelor.R;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;
import app.jallelor.util2.LocalStore;

import events.ErrorEvent;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

public class VerPerfilActivity extends BaseActivity {
	public TextView textoUsuario;
	public TextView textoNombre;
	public TextView textoPais;
	public TextView textoDescripcion;
	public TextView textoIdiomas;
	public TextView textoSexo;
	public TextView textoElo;
	public TextView textoVictorias;
	public TextView textoEmpates;
	public TextView textoDerrotas;
	public TextView textoPuntosFantasia;
	public TextView textoVictoriasFantasia;
	public TextView textoEmpatesFantasia;
	public TextView textoDerrotasFantasia;
	public ImageView banderaPais;
	/**
	 * ID extra of the shown profile, read again on each onResume and compared with the value
	 * stored under key "c" to tell whether this is the user's own profile.
	 */
	public String idUsuario;


	/**
	 * Receives events only while registered, that is between onResume and onPause, and shows the
	 * event's message in an alert dialog.
	 */
	@Subscribe
	public void onEventoRecibido(ErrorEvent event) {
		//Mostrar mensaje de alerta
		UiHelper.showAlertDialog(VerPerfilActivity.this, getString(R.string.titulo_atencion), event.message, getString(R.string.ok_button));
		LocalStore.putString(VerPerfilActivity.this,"x", "");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause; registering the same subscriber twice without it
		// makes EventBus throw.
		EventBus.getDefault().register(VerPerfilActivity.this);

		// The launching intent must carry extras with a non-null "ID"; otherwise getExtras returns
		// null or the equals check below throws a NullPointerException.
		Bundle extras = getIntent().getExtras();
		idUsuario = extras.getString("ID");
		// Obtenemos los datos del bundle y visualizamos el perfil.
		String id = extras.getString("ID");
		String nombre = extras.getString("NOMBRE");
		String sexo = extras.getString("SEXO");
		String descripcion = extras.getString("DESCRIPCION");
		String pais = extras.getString("PAIS");
		String idiomas = extras.getString("IDIOMAS");
		int elo = extras.getInt("ELO");
		int partidasGanadas = extras.getInt("VICTORIAS");
		int partidasPerdidas = extras.getInt("DERROTAS");
		int partidasTablas = extras.getInt("EMPATES");
		int puntosFantasia = extras.getInt("PUNTOS_FANTASIA");
		int victoriasFantasia = extras.getInt("VICTORIAS_FANTASIA");
		int derrotasFantasia = extras.getInt("DERROTAS_FANTASIA");
		int tablasFantasia = extras.getInt("TABLAS_FANTASIA");
		int posRanking = extras.getInt("POSRANKING");
		// The constructor takes wins, draws, losses and then fantasy points, wins, draws, losses,
		// an order that differs from the order the extras are read in; the seven trailing zeros
		// fill fields this screen does not display.
		Perfil perfil = new Perfil(id, posRanking, nombre, descripcion, sexo, idiomas, pais, elo, partidasGanadas, partidasTablas, partidasPerdidas, puntosFantasia, victoriasFantasia, tablasFantasia, derrotasFantasia,0,0,0,0,0,0,0);
		showProfile(perfil);
		// Si estamos visualizando nuestro perfil, obtenemos los datos del perfil actual.
		if(idUsuario.equals(LocalStore.getString(this,"c"))){
			Perfil perfilActual = LocalStore.getPerfil(this);
			showProfile(perfilActual);
		}
		((Aplicacion) getApplication()).currentScreen="ver_perfil";
		((Aplicacion)getApplication()).currentGameId=-1;

		UiHelper.dismissStaleNotifications(this);

	}

	/**
	 * Writes every displayed field of the given profile into the views, so call it only after
	 * onCreate has bound them. Name and description are URL-decoded before display, and sexo is
	 * matched case-insensitively against the localized strings. Country and language codes are
	 * translated through parallel resource arrays whose indexes must line up.
	 */
	public final void showProfile(Perfil profile) {
	    // Asociamos los datos a los TextView.
		 UiHelper.postTextViewText(textoUsuario, profile.getID());
		 String nombre = profile.getNombre();
		UiHelper.postTextViewText(textoNombre,AppHelpers.urlDecode(nombre));
		String sexo = profile.getSexo();
		// A null, empty or undefined value shows the undefined label; a value that matches neither
		// the male nor the female string leaves textoSexo as it was.
		if(sexo != null && !sexo.equalsIgnoreCase("") && !sexo.equalsIgnoreCase(getResources().getString(R.string.sexo_indefinido))) {
            if (sexo.equalsIgnoreCase(getResources().getString(R.string.sexo_hombre))) {
                UiHelper.postTextViewText(textoSexo, getResources().getString(R.string.sexo_hombre));
            } else if (sexo.equalsIgnoreCase(getResources().getString(R.string.sexo_mujer))) {
                UiHelper.postTextViewText(textoSexo, getResources().getString(R.string.sexo_mujer));
            }
        }
        else{
            UiHelper.postTextViewText(textoSexo, getResources().getString(R.string.sexo_indefinido));
        }
		UiHelper.postTextViewText(textoDescripcion, AppHelpers.urlDecode(profile.getDescripcion()));
        // Obtenemos el país del jugador y cargamos los arrays.
        String code = profile.getPais();
		String[] codigos = getResources().getStringArray(R.array.codigos_paises);
        String[] paises = getResources().getStringArray(R.array.nombres_paises);
        final TypedArray imgs = getResources().obtainTypedArray(R.array.banderas_paises);
        int i = 0;
        // Obtenemos la posición del país elegido y cargamos su TextView y bandera.
        for ( i=0; i< codigos.length; i++) {
            if (codigos[i].equals(code)) {
	            UiHelper.postTextViewText(textoPais, paises[i]);
	            UiHelper.postImageDrawable(banderaPais, imgs.getDrawable(i));
            }
        }
        // Obtenemos cuáles son los idiomas hablados por el jugador y cargamos los arrays.
        String idiomas = profile.getLenguasHabladas();
        StringBuilder idiomasLabel = new StringBuilder();
        String[] cod = getResources().getStringArray(R.array.codigos_idiomas);
        String[] nom = getResources().getStringArray(R.array.nombres_idiomas);
        if(idiomas != null){
            for (i=0; i<cod.length; i++) {
                // contains tests for substrings, so a code is found anywhere in the stored
                // languages string. Each match appends its name plus a comma and a space: with two
                // matches the label reads "A, B, ", and the trim below turns it into "A, B".
                if (idiomas.contains(cod[i])) {
                    idiomasLabel.append(nom[i] += ", ");
                }
            }
        }
	    StringBuilder idiomasTexto = idiomasLabel;
	    // The guard is needed because an empty builder has no trailing separator to cut.
	    if (idiomasLabel.length() > 0) {
		    idiomasTexto = new StringBuilder(idiomasLabel.substring(0, idiomasLabel.length() - 2));
	    }
	    UiHelper.postTextViewText(textoIdiomas, idiomasTexto.toString());
	    UiHelper.postTextViewText(textoElo, Integer.toString(profile.getElo()));
	    UiHelper.postTextViewText(textoVictorias, Integer.toString(profile.getPartidasGanadas()));
	    UiHelper.postTextViewText(textoDerrotas, Integer.toString(profile.getPartidasPerdidas()));
	    UiHelper.postTextViewText(textoEmpates, Integer.toString(profile.getPartidasTablas()));
	    UiHelper.postTextViewText(textoPuntosFantasia, Integer.toString(profile.getPuntosFantasia()));
	    UiHelper.postTextViewText(textoVictoriasFantasia, Integer.toString(profile.getGanadasFantasia()));
	    UiHelper.postTextViewText(textoDerrotasFantasia, Integer.toString(profile.getPerdidasFantasia()));
	    UiHelper.postTextViewText(textoEmpatesFantasia, Integer.toString(profile.getTablasFantasia()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ver_perfil_layout);
		getSupportActionBar().setTitle(getString(R.string.titulo_perfil));
		// Iniciar elementos gráficos
		textoUsuario = (TextView) findViewById(R.id.textoUsuario);
		textoNombre = (TextView) findViewById(R.id.textoNombre);
		textoSexo = (TextView) findViewById(R.id.textoSexo);
		textoPais = (TextView) findViewById(R.id.textoPais);
		textoIdiomas = (TextView) findViewById(R.id.textoIdiomas);
		textoDescripcion = (TextView) findViewById(R.id.textoDescripcion);
		textoElo = (TextView) findViewById(R.id.elo);
        textoVictorias = (TextView) findViewById(R.id.numeroVictorias);
        textoEmpates = (TextView) findViewById(R.id.numeroEmpates);
        textoDerrotas = (TextView) findViewById(R.id.numeroDerrotas);
        textoPuntosFantasia = (TextView) findViewById(R.id.puntuacionFantasia);
        textoVictoriasFantasia = (TextView) findViewById(R.id.numeroVictoriasFantasia);
        textoEmpatesFantasia = (TextView) findViewById(R.id.numeroEmpatesFantasia);
        textoDerrotasFantasia = (TextView) findViewById(R.id.numeroDerrotasFantasia);
        banderaPais = (ImageView) findViewById(R.id.banderaPais);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ver_perfil, menu);
		return true;
	}

	/**
	 * Both game options pass the shown player's ID and a game type to
	 * PartidaPersonalizadaActivity, "n" for tradicional and "a" for aleatoria, then finish this
	 * screen so Back does not return to it. The edit option leaves this screen on the stack.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.action_editar_perfil:
					Intent intent = new Intent(this, EditarPerfilActivity.class);
					startActivity(intent);

					return true;
            case R.id.tradicional:
                Bundle datosTradicional = new Bundle();
                datosTradicional.putString("TIPO_PARTIDA", "n");
                datosTradicional.putString("ID_USUARIO", getIntent().getExtras().getString("ID"));
                Intent intentTradicional = new Intent(this, PartidaPersonalizadaActivity.class);
                intentTradicional.putExtras(datosTradicional);
                startActivity(intentTradicional);
                finish();
                return true;
            case R.id.aleatoria:
                // Mandar juego aleatorio
                Bundle datos = new Bundle();
                datos.putString("TIPO_PARTIDA", "a");
                datos.putString("ID_USUARIO", getIntent().getExtras().getString("ID"));
                Intent intentAleatoria = new Intent(this, PartidaPersonalizadaActivity.class);
                intentAleatoria.putExtras(datos);
                startActivity(intentAleatoria);
                finish();
                return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Bundle extras = getIntent().getExtras();
		String idUsuario = extras.getString("ID");
		MenuItem item;

		// Se oculta una opción según sea o no el perfil propio
		if(!idUsuario.equals(LocalStore.getString(this,"c"))){
			item = menu.getItem(0);
		}
		else{
			item = menu.getItem(1);
		}

		item.setVisible(false);
		return true;
	}

    @Override
    public void onPause() {
        //Se desubscribe el EventBus
        EventBus.getDefault().unregister(this);
        super.onPause();
    }
}
