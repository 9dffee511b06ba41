package app.adapter;

import androidx.appcompat.app.AppCompatActivity;

/*
 * Actividad base de todas las pantallas del app.
 */
public class BaseActivity extends AppCompatActivity {
}
