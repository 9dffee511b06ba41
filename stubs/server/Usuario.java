// Game server stand-in: a user as the stand-in keeps it; its JSON is the app's Perfil.
package server;

class Usuario {
    // Perfil's keys: i id, r ranking position, n name, d description, s sex, l languages, pa country,
    // e Elo, g/t/p won, drawn, lost, pt fantasy points, gf/tf/pf fantasy won, drawn, lost, na no ads.
    String i;
    int r;
    String n = "";
    String d = "";
    String s = "";
    String l = "";
    String pa;
    int e = 1200;
    int g, t, p;
    int pt = 1200;
    int gf, tf, pf;
    int vc, na, su, pc, ps, pr, pg;
    // not sent: the Google account id and the last push token
    transient String google;
    transient String token;

    Usuario(String id, String pais, String google) {
        this.i = id;
        this.pa = pais;
        this.google = google;
    }
}
