/*
 * Checks the store screen and the ads around billing. BillingClient.purchases is a static list of
 * purchases: a test adds to it, and noPurchase clears it after each test. Without a purchase, ads
 * are requested on the game screen. A validated purchase is recorded in the profile, and a game
 * screen opened afterwards shows no ads.
 */
package app.jallelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Activities.TiendaAdsActivity;
import app.jallelor.R;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The store removes ads only for a purchase; ads are asked for while unpaid. */
public class TiendaTest extends GameTestBase {

    @After
    public void noPurchase() {
        // The list is static, so without clearing it a purchase would carry over into later tests.
        BillingClient.purchases.clear();
    }

    private TiendaAdsActivity openStore() {
        // Opens the store the way the user does, from the menu screen's drawer.
        menu.navigationView.getMenu().performIdentifierAction(R.id.tienda, 0);
        return next(TiendaAdsActivity.class);
    }

    @Test
    public void buyingAnswersUnpaidAndAdsAreAskedFor() throws Exception {
        JuegoActivity game = openGame(true);
        // Without a purchase, the game screen shows its banner area and creates the interstitial.
        assertEquals(View.VISIBLE, game.zonaBanners.getVisibility());
        assertNotNull(game.tappxInterstitial);

        TiendaAdsActivity store = openStore();
        assertEquals(View.VISIBLE, store.sinAnunciosCard.getVisibility());
        // Tapping the no-ads card without a purchase keeps the card clickable and leaves isAdFree
        // true, as it is with no stored profile.
        store.sinAnunciosCard.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(store.sinAnunciosCard.hasOnClickListeners());
        assertTrue(LocalStore.isAdFree(store));
    }

    @Test
    public void aPurchaseIsValidatedAndRemovesTheAds() throws Exception {
        openGame(true);
        // The purchase names the product and carries the md5 of the user's registered name as its
        // account id.
        BillingClient.purchases.add(new Purchase("{\"productId\":\"sin_anuncios\",\"purchaseToken\":\"token-1\",\"purchaseState\":0,"
                + "\"acknowledged\":false,\"obfuscatedAccountId\":\"" + AppHelpers.md5(me) + "\"}", ""));
        TiendaAdsActivity store = openStore();
        // Validation runs in the background, and the card loses its click listener once it is
        // done.
        waitFor(() -> !store.sinAnunciosCard.hasOnClickListeners());
        // The stored profile now records the purchase as 1, and isAdFree turns false.
        assertEquals(1, LocalStore.getPerfil(store).getNoAnuncios());
        assertFalse(LocalStore.isAdFree(store));

        // A newly opened game screen reads the updated profile, so it shows no banners and creates
        // no interstitial.
        JuegoActivity game = reopen(null);
        assertEquals(View.GONE, game.zonaBanners.getVisibility());
        assertNull(game.tappxInterstitial);
    }
}
