/*
 * Main menu screen that hosts a navigation drawer and swaps the content_frame fragment between the
 * home screen and the two game lists, "n" and "a". Two fields carry the shared state:
 * currentMenuId names the drawer item of the screen on show, and isNormalMode records which list
 * is active. Back navigation, onResume and the callback classes read these fields back to restore
 * the drawer check. onCreate builds the home screen first, then lets launch extras switch to a
 * list or forward to JuegoActivity, and may set up the ad SDKs and privacy consent. While resumed
 * it listens on EventBus for BooleanEvent, which starts a random-opponent request or opens the
 * custom game screen, and for ErrorEvent, which shows an alert.
 */
package app.jallelor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.adapter.BaseActivity;
import adsdk.AdContext;
import app.ad.view.AdGlobals;
import adsdk.AdLogger;
import app.ad.view.AdSessionUtil;
import app.ad.view.JsonUtils;
import app.jallelor.DatosServidor.Peticiones.P_ObtenerUsuariosAleatorios;
import app.jallelor.R;
import org.greenrobot.eventbus.EventBus;
import app.jallelor.callbacks.DrawerItemListener;
import app.jallelor.callbacks.RandomUsersCallback;
import events.BooleanEvent;
import events.ErrorEvent;
import app.jallelor.games.GameListFragment;
import app.jallelor.games.HomeFragment;
import app.info.Logger;
import app.info.Manager;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.tappx.sdk.android.Tappx;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class MenuPrincipalActivity extends BaseActivity {

    public static final int NONE = 0;
    /**
     * Takes the runtime class's simple name, so a subclass would log under its own tag.
     */
    public final String logTag = this.getClass().getSimpleName();

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public GoogleSignInClient googleSignInClient;

    /**
     * True only while the "n" game list is shown; it picks the game type sent with a
     * random-opponent request or passed on as TIPO_PARTIDA.
     */
    public boolean isNormalMode;
    /**
     * Resource id of the drawer item for the screen on show; onResume and the callback classes
     * re-check this item, and onBackPressed compares it with pantalla_home.
     */
    public int currentMenuId;

    /**
     * Switches to a game list: true shows the "n" list and false the "a" list. It sets the mode
     * flags, drawer check and title before committing the fragment replace, then closes the drawer
     * and calls invalidateOptionsMenu so the action bar menu is rebuilt for the new screen.
     */
    public void selectGameMode(boolean isNormal){
        GameListFragment fragment;
        if(isNormal){
            fragment = new GameListFragment("n");
            isNormalMode = true;
            currentMenuId = R.id.partidas_actuales;
            navigationView.setCheckedItem(R.id.partidas_actuales);
            getSupportActionBar().setTitle(getString(R.string.partidasTradicionales));
        }else{
            fragment = new GameListFragment("a");
            isNormalMode = false;
            currentMenuId = R.id.partidas_fantasia;
            navigationView.setCheckedItem(R.id.partidas_fantasia);
            getSupportActionBar().setTitle(getString(R.string.partidasFantasia));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
        drawerLayout.closeDrawers();
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed(){
        // From home, back takes the default action; from any other screen it returns to home
        // instead, unless the "H" flag in LocalStore is true, in which case the press does
        // nothing.
        if (currentMenuId == R.id.pantalla_home) {
            super.onBackPressed();
        } else {
            if(!LocalStore.getBoolean(this, "H")) {
                isNormalMode = false;
                currentMenuId = R.id.pantalla_home;
                navigationView.setCheckedItem(R.id.pantalla_home);
                getSupportActionBar().setTitle(this.getString(R.string.app_name));
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new HomeFragment());
                fragmentTransaction.commit();
                drawerLayout.closeDrawers();
                invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A "salir" extra of true makes the activity finish at once without inflating its layout,
        // so a launch with this flag closes the menu instead of showing it.
        if(getIntent().getBooleanExtra("salir", false)){
            finish();
        }else {

            setContentView(R.layout.menu_mejorado);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.icono_menu);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            isNormalMode = false;
            drawerLayout = findViewById(R.id.drawer_layout);
            navigationView = findViewById(R.id.navview);

            currentMenuId = R.id.pantalla_home;
            // Hides the rate drawer item once "v" is stored true, which RateAppDialogCallback does
            // when the user accepts rating.
            if(LocalStore.getBooleanOrDefault(this , "v", false)){
                MenuItem ratemenu = navigationView.getMenu().findItem(R.id.calificar);
                ratemenu.setVisible(false);
            }
            navigationView.setNavigationItemSelectedListener(new DrawerItemListener(this));

            // The home fragment is committed first and may be replaced by a second transaction
            // below; the later replace in content_frame is the one left showing.
            navigationView.setCheckedItem(R.id.pantalla_home);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new HomeFragment());
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(this.getString(R.string.app_name));

            // Any extras bundle moves the screen to a game list: ES_NORMAL true picks "n" and sets
            // isNormalMode, while a missing or false ES_NORMAL picks "a" and leaves isNormalMode
            // false.
            if (getIntent().getExtras() != null) {
                if(getIntent().getExtras().getBoolean("ES_NORMAL")){
                    currentMenuId = R.id.partidas_actuales;
                    isNormalMode = true;
                    navigationView.setCheckedItem(R.id.partidas_actuales);
                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                    fragmentTransaction1.replace(R.id.content_frame, new GameListFragment("n"));
                    fragmentTransaction1.commit();
                    getSupportActionBar().setTitle(getString(R.string.partidasTradicionales));
                }else{
                    currentMenuId = R.id.partidas_fantasia;
                    navigationView.setCheckedItem(R.id.partidas_fantasia);
                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                    fragmentTransaction1.replace(R.id.content_frame, new GameListFragment("a"));
                    fragmentTransaction1.commit();
                    getSupportActionBar().setTitle(getString(R.string.partidasFantasia));
                }
                Log.e(logTag, "Destino menu principal: " + getIntent().getExtras().getString("DESTINO"));
                // DESTINO chooses a follow-up: "partida" opens JuegoActivity with the ID extra
                // over this list, "chat" does the same with DESTINO "chat" added, "home" puts the
                // home screen back, and any other value leaves the game list shown.
                switch (getIntent().getExtras().getString("DESTINO")){
                    case "partida":
                        Intent partida = new Intent(this, JuegoActivity.class);
                        Bundle args = new Bundle();
                        args.putInt("ID", getIntent().getExtras().getInt("ID"));
                        partida.putExtras(args);
                        startActivity(partida);
                        break;
                    case "chat":
                        Intent chat = new Intent(this, JuegoActivity.class);
                        Bundle args1 = new Bundle();
                        args1.putInt("ID", getIntent().getExtras().getInt("ID"));
                        args1.putString("DESTINO", "chat");
                        chat.putExtras(args1);
                        startActivity(chat);
                        break;
                    case "home":
                        currentMenuId = R.id.pantalla_home;
                        isNormalMode = false;
                        navigationView.setCheckedItem(R.id.pantalla_home);
                        FragmentManager fragmentManager2 = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                        fragmentTransaction2.replace(R.id.content_frame, new HomeFragment());
                        fragmentTransaction2.commit();
                        getSupportActionBar().setTitle(this.getString(R.string.app_name));
                        break;
                }
            }

            // Built with the DEFAULT_SIGN_IN options and nothing more requested.
            googleSignInClient = GoogleSignIn.getClient(this,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build());

            // Ad setup runs only when LocalStore.isAdFree returns true: it starts Mobile Ads with
            // an empty completion listener, builds AdColony options from the stored privacy
            // values, configures AdColony and then applies Tappx consent.
            if (LocalStore.isAdFree(this)) {
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                Manager applicationOptions;
                applicationOptions = new Manager(5);
                // The GDPR, CCPA and COPPA required flags and the GDPR and CCPA consent strings
                // are copied into the options from LocalStore keys "B" to "F".
                applicationOptions.setRequired("GDPR", LocalStore.getBoolean(this, "B"));
                applicationOptions.setConsent("GDPR", LocalStore.getString(this, "C"));
                applicationOptions.setRequired("CCPA", LocalStore.getBoolean(this, "D"));
                applicationOptions.setConsent("CCPA", LocalStore.getString(this, "E"));
                applicationOptions.setRequired("COPPA", LocalStore.getBoolean(this, "F"));
                // Sets keep_screen_on directly in the options JSON.
                JsonUtils.putBoolean((JSONObject) applicationOptions.options, "keep_screen_on", true);
                String[] zoneIds = new String[]{"YOUR_ADCOLONY_ZONE_ID"};
                // AdColony setup: skipped when attempted too recently or already configured with the same ids
                configure:
                {
                    if (!AdSessionUtil.isRateLimited(0, null)) {
                        // Ensures the calling thread has a Looper; onCreate runs on the main
                        // thread, which already has one, so this normally does nothing.
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        // When already configured and the stored options are not marked
                        // reconfigurable, a second configure is skipped if the app id differs or
                        // the zone set is unchanged; only a changed zone set under the same app id
                        // goes on to reconfigure.
                        if (AdGlobals.isConfigured() && !((JSONObject) AdGlobals.getContext().getAppOptions().options).optBoolean("reconfigurable")) {
                            AdContext adContext = AdGlobals.getContext();
                            if (!adContext.getAppOptions().getAppId().equals("YOUR_ADCOLONY_APP_ID")) {
                                AdLogger logger = AdGlobals.getContext().getLogger();
                                logger.log(0, 1, "Ignoring call to AdColony.configure() as the app id does not match what was used during the initial configuration.", false);
                                break configure;
                            }
                            String[] previousZoneIds = (String[]) adContext.getAppOptions().zoneIds;
                            boolean sameZones;
                            // Zone lists count as the same only when they have equal length and
                            // equal contents after sorting, so ["b","a"] matches ["a","b"]; a null
                            // previous list counts as different. Both arrays are sorted in place,
                            // so the stored zoneIds array is reordered too.
                            if (previousZoneIds != null && previousZoneIds.length == zoneIds.length) {
                                Arrays.sort(zoneIds);
                                Arrays.sort(previousZoneIds);
                                sameZones = Arrays.equals(zoneIds, previousZoneIds);
                            } else {
                                sameZones = false;
                            }
                            if (sameZones) {
                                AdLogger logger = AdGlobals.getContext().getLogger();
                                logger.log(0, 1, "Ignoring call to AdColony.configure() as the same zone ids were used during the previous configuration.", false);
                                break configure;
                            }
                        }
                        // allEmpty stays true only when every zone id is null or empty, and then
                        // configure is skipped with just a log entry.
                        boolean allEmpty = true;
                        for (String zoneId : zoneIds) {
                            if (zoneId != null && !zoneId.equals("")) {
                                allEmpty = false;
                            }
                        }
                        if (allEmpty) {
                            Logger.log(0, 0, "AdColony.configure() called with an empty app or zone id String.", false);
                        } else {
                            // configureCalled is set, and the app id and zone ids are put on the
                            // options, before the options are handed to configure.
                            AdGlobals.configureCalled = true;
                            applicationOptions.setAppId("YOUR_ADCOLONY_APP_ID");
                            applicationOptions.setZoneIds(zoneIds);
                            AdGlobals.configure(this, applicationOptions, false);
                            // After configuring, the AppInfo file under the SDK file store root is
                            // rewritten with the app id and the known zone ids.
                            String appInfoPath = AdGlobals.getContext().getFileStore().getRootPath() + "/adc3/AppInfo";
                            JSONObject appInfo = new JSONObject();
                            if (new File(appInfoPath).exists()) {
                                appInfo = JsonUtils.readFile(appInfoPath);
                            }
                            JSONObject newAppInfo = new JSONObject();
                            JSONArray zoneArray;
                            // With a matching stored app id the zone ids are merged, each id
                            // appended once: stored ["z1","z2"] with current ["z2","z3"] gives
                            // ["z1","z2","z3"]. With a different or missing app id the list
                            // restarts from the current ids alone.
                            if (appInfo.optString("appId").equals("YOUR_ADCOLONY_APP_ID")) {
                                zoneArray = appInfo.optJSONArray("zoneIds");
                                if (zoneArray == null) {
                                    zoneArray = new JSONArray();
                                }
                                for (String zoneId : zoneIds) {
                                    boolean known = false;
                                    for (int j = 0; j < zoneArray.length(); j++) {
                                        if (zoneArray.optString(j).equals(zoneId)) {
                                            known = true;
                                            break;
                                        }
                                    }
                                    if (!known) {
                                        zoneArray.put(zoneId);
                                    }
                                }
                            } else {
                                zoneArray = new JSONArray();
                                for (String zoneId : zoneIds) {
                                    zoneArray.put(zoneId);
                                }
                            }
                            // newAppInfo holds only zoneIds and appId, so any other keys read from
                            // the old file are dropped on write.
                            JsonUtils.putArray(newAppInfo, "zoneIds", zoneArray);
                            JsonUtils.putString(newAppInfo, "appId", "YOUR_ADCOLONY_APP_ID");
                            JsonUtils.writeFile(newAppInfo, appInfoPath);
                        }
                    } else {
                        AdLogger logger = AdGlobals.getContext().getLogger();
                        logger.log(0, 1, "Cannot configure AdColony; configuration mechanism requires 5 seconds between attempts.", false);
                    }
                }
                // Tappx consent is applied only when GDPR is marked required ("B"). A "C" of "1",
                // in any case, grants consent and any other value denies it. "E" is passed on as
                // the US privacy string whatever the region.
                if (LocalStore.getBoolean(this, "B")) {
                    if (LocalStore.getString(this, "C").equalsIgnoreCase("1")) {
                        Tappx.getPrivacyManager(this).grantPersonalInfoConsent();
                    } else {
                        Tappx.getPrivacyManager(this).denyPersonalInfoConsent();
                    }
                }
                Tappx.getPrivacyManager(this).setUSPrivacy(LocalStore.getString(this, "E"));
            }

            // The welcome dialog shows on the first launch only: "y" is stored true right after
            // the dialog is shown, not when it is dismissed.
            if (!LocalStore.getBoolean(this, "y")) {
                UiHelper.showAlertDialog(this, getString(R.string.bienvenida_titulo), getString(R.string.bienvenida_mensaje), getString(R.string.ok_button));
                LocalStore.putBoolean(this, "y", Boolean.TRUE);
            }
        }
    }

    /**
     * True sends a random-opponent request: a new P_ObtenerUsuariosAleatorios serialized by Gson
     * goes to obtener_usuarios_aleatorios, and RandomUsersCallback gets the same Gson and the
     * isNormalMode value at send time. False opens PartidaPersonalizadaActivity with TIPO_PARTIDA
     * "n" or "a" and no ID_USUARIO, so its opponent field starts empty.
     */
    @Subscribe
    public void onEventoRecibido(BooleanEvent event) {
        if (event.value){
            P_ObtenerUsuariosAleatorios peticion = new P_ObtenerUsuariosAleatorios();
            Gson gson = new Gson();
            String petJs = gson.toJson(peticion);
            ServerConnection.sendRequest(this, "obtener_usuarios_aleatorios", petJs, new RandomUsersCallback(this, gson, isNormalMode));
        }else{
            Bundle args = new Bundle();
            args.putString("TIPO_PARTIDA", isNormalMode ? "n" : "a");
            Intent partida = new Intent(this, PartidaPersonalizadaActivity.class);
            partida.putExtras(args);
            startActivity(partida);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button opens the drawer.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            default:return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the error message in an alert and stores an empty string under "x".
     */
    @Subscribe
    public void onEventoRecibido(ErrorEvent event) {
        UiHelper.showAlertDialog(this, getString(R.string.titulo_atencion), event.message , getString(R.string.ok_button));
        LocalStore.putString(this, "x", "" );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with registering in onResume, so EventBus delivers BooleanEvent
        // and ErrorEvent only while the activity is in the foreground, and each resume registers
        // just once.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Re-checks the drawer item for currentMenuId and rebuilds the options menu each time the
        // activity comes back to the foreground.
        navigationView.setCheckedItem(currentMenuId);
        invalidateOptionsMenu();
    }

}
