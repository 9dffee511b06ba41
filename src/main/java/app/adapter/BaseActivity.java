package app.adapter;

import androidx.appcompat.app.AppCompatActivity;

/*
 * Actividad base de todas las pantallas del app.
 */
public class BaseActivity extends AppCompatActivity {

    // Valor que las pantallas de inicio de sesion dejan leer a sus callbacks
    public static int defaultValue;
}
