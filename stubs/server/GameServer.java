// Game server stand-in: the app's game server is not rebuilt. This small local server answers each
// endpoint the app calls (POST <base><endpoint>.php with the JSON of a P_* request) with the JSON of
// its R_* answer, computed from what it was sent. Users, games, moves, draw offers, chat and
// purchases live in memory; no signature is checked and nothing is pushed. The move code is opaque
// to it: it appends the move and promotion codes the app sends, and takes the state the app sends.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Each POST to /app/<name>.php reaches atender, which parses the body as a JSON object, lets
 * responder pick the endpoint method by name, and writes that method's map back as JSON; an
 * unknown name, a non-POST request or an empty body gets an empty 404 instead. The endpoint
 * methods find the caller by the google field (porGoogle), other users by id (porId) and games by
 * request field p (juegoDe), then change the shared usuarios list and juegos map in place. Nothing
 * is saved, so stopping the server forgets every user and game. Each answer starts with estado OK
 * or ERROR, built by ok() and error(), and endpoint errors still go out with status 200.
 */
public class GameServer {
    /**
     * Page size of obtener_ranking, and twice the number of places shown above a searched user.
     */
    private static final int PAGINA_RANKING = 20;
    /**
     * Game states that end a game when enviarMovimiento receives them; terminar then runs.
     */
    private static final List<String> FINALES = Arrays.asList("jaque_mate", "tablas", "ahogado", "aceptar_tablas", "fin_tiempo", "rendido");

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    /**
     * Kept in registration order, which also breaks ties in ranking because List.sort is stable;
     * lookups scan it linearly.
     */
    private final List<Usuario> usuarios = new ArrayList<>();
    /**
     * Keyed by game id; insertion order makes login and partidasAntiguas list games oldest first.
     */
    private final Map<Integer, Juego> juegos = new LinkedHashMap<>();
    /**
     * Last game id handed out; desafiar pre-increments it, so the first game is 1 and ids are
     * never reused.
     */
    private int ultimoId;

    private GameServer(int port) throws IOException {
        // Bound to loopback only, so other machines cannot reach it; a backlog of 0 leaves the
        // queue length to the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // one thread: requests are answered one after the other
        http.createContext("/app/", this::atender);
    }

    /** Starts the stand-in on 127.0.0.1 and the given port (0 = a free port). */
    public static GameServer start(int port) throws IOException {
        GameServer server = new GameServer(port);
        server.http.start();
        return server;
    }

    /** The base address to give the app, e.g. http://127.0.0.1:8123/app/ */
    public String baseUrl() {
        // The port is read back from the socket, so a server started with port 0 reports the port
        // it was actually given.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/app/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        // Uses port 8123 when no argument is given; a non-numeric argument throws
        // NumberFormatException before anything starts.
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("Game server stand-in at " + server.baseUrl() + "  (app setting: -Djallelor.server=" + server.baseUrl() + ")");
    }

    private void atender(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // For example /app/login.php becomes login; replace drops every ".php" in the rest of the
        // path, not only a trailing one.
        String endpoint = path.substring("/app/".length()).replace(".php", "");
        // An empty body makes Gson return null, which the next line turns into a 404.
        JsonObject peticion = gson.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        Map<String, Object> respuesta = "POST".equals(ex.getRequestMethod()) && peticion != null ? responder(endpoint, peticion) : null;
        byte[] body = respuesta == null ? new byte[0] : gson.toJson(respuesta).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // -1 tells HttpServer that no body follows; a zero-length body only happens for the 404.
        ex.sendResponseHeaders(respuesta == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        // Closing the body stream ends the exchange, so it must run on every path.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A null result, for any name not listed here, becomes a 404 in atender.
     */
    private Map<String, Object> responder(String endpoint, JsonObject q) {
        switch (endpoint) {
            case "login": return login(q);
            case "obtener_usuarios_aleatorios": return usuariosAleatorios();
            case "desafiar_usuario": return desafiar(q);
            case "responder_desafio": return responderDesafio(q);
            case "eliminar_desafio": return eliminarDesafio(q);
            case "enviar_movimiento": return enviarMovimiento(q);
            case "eliminar_ofrecimiento_tablas": return eliminarOfrecimientoTablas(q);
            case "obtener_chat": return obtenerChat(q);
            case "enviar_chat": return enviarChat(q);
            case "obtener_ranking": return ranking(q);
            case "obtener_partidas_antiguas": return partidasAntiguas(q);
            case "modificar_perfil": return modificarPerfil(q);
            case "validar_compra": return validarCompra(q);
            case "actualizar_token": return actualizarToken(q);
            case "confirmar_final": return confirmarFinal(q);
            case "movimiento_invalido": return movimientoInvalido(q);
            default: return null;
        }
    }

    // --- endpoints ---

    private Map<String, Object> login(JsonObject q) {
        // The caller is known by g; an unknown g registers a new user, which needs a non-empty id
        // i and country p, and porId makes ids unique ignoring case, so "Ana" is refused once
        // "ana" exists.
        String google = texto(q, "g"), nombre = texto(q, "i"), pais = texto(q, "p");
        Usuario yo = porGoogle(google);
        if (yo == null) {
            if (nombre.isEmpty() || pais.isEmpty()) return error("falta_id_usuario_pais");
            if (porId(nombre) != null) return error("id_usuario_repetido");
            yo = new Usuario(nombre, pais, google);
            usuarios.add(yo);
        }
        // The token from t is replaced on every login, for new and existing users alike.
        yo.token = texto(q, "t");
        // the games still running, and those whose end this user has not been given yet
        List<Juego> actuales = new ArrayList<>();
        List<Usuario> perfiles = new ArrayList<>(Collections.singletonList(yo));
        for (Juego juego : juegos.values()) {
            // A finished game is evaluated only after the terminado check, so finalEntregado.add
            // runs only for those; its result decides whether the game is listed, and the call
            // records the user as well. terminar has already added the player whose move ended the
            // game.
            if ((juego.b.equals(yo.i) || juego.n.equals(yo.i)) && (!juego.terminado || juego.finalEntregado.add(yo.i))) {
                actuales.add(juego.puntosDe(yo.i));
                Usuario rival = porId(juego.rival(yo.i));
                // Each opponent's profile is sent once, however many games they share with the
                // caller.
                if (!perfiles.contains(rival)) perfiles.add(rival);
            }
        }
        Map<String, Object> r = ok();
        r.put("id_usuario", yo.i);
        r.put("partidas_actuales", actuales);
        r.put("usuarios", perfiles);
        return r;
    }

    private Map<String, Object> usuariosAleatorios() {
        List<Usuario> lista = new ArrayList<>(usuarios);
        Collections.shuffle(lista, random);
        Map<String, Object> r = ok();
        // Up to ten users in random order, and the caller can be among them.
        r.put("usuarios", lista.subList(0, Math.min(10, lista.size())));
        return r;
    }

    private Map<String, Object> desafiar(JsonObject q) {
        // This endpoint reads the caller from gp, where the others use g.
        Usuario yo = porGoogle(texto(q, "gp"));
        if (yo == null) return error("servidor");
        Usuario rival = porId(texto(q, "id"));
        // A user cannot challenge themselves; the id match ignores case, as porId does everywhere.
        if (rival == null || rival == yo) return error("usuario_desafiado_no_encontrado");
        String color = texto(q, "c");
        // An empty c picks the challenger's colour at random, "b" makes the challenger white, and
        // any other value makes them black.
        boolean soyBlancas = color.isEmpty() ? random.nextBoolean() : color.equals("b");
        Usuario blancas = soyBlancas ? yo : rival, negras = soyBlancas ? rival : yo;
        // Only t equal to "a" produces a shuffled start; otherwise the board field stays empty.
        String tablero = texto(q, "t").equals("a") ? tableroAleatorio() : "";
        // The state records which colour issued the challenge, and it stays pending until
        // responderDesafio or eliminarDesafio acts on it.
        Juego juego = new Juego(++ultimoId, blancas.i, negras.i, tablero, soyBlancas ? "desafian_blancas" : "desafian_negras", ahora());
        juegos.put(juego.i, juego);
        Map<String, Object> r = ok();
        r.put("partida", juego);
        r.put("usuarios", new Usuario[]{blancas, negras});
        return r;
    }

    private Map<String, Object> responderDesafio(JsonObject q) {
        Usuario yo = porGoogle(texto(q, "g"));
        Juego juego = juegoDe(q, yo);
        // Only a pending challenge can be answered; the only check on the caller is that they play
        // in the game.
        if (juego == null || !juego.e.startsWith("desafian_")) return error("servidor");
        // "si" starts play and stamps u; any other answer deletes the game.
        if (texto(q, "a").equals("si")) {
            juego.e = "jugando";
            juego.u = ahora();
        } else {
            juegos.remove(juego.i);
        }
        return ok();
    }

    private Map<String, Object> eliminarDesafio(JsonObject q) {
        Juego juego = juegoDe(q, porGoogle(texto(q, "g")));
        if (juego == null) return error("servidor");
        // Only a still-pending challenge is removed; for a game in progress the call answers OK
        // and changes nothing.
        if (juego.e.startsWith("desafian_")) juegos.remove(juego.i);
        return ok();
    }

    private Map<String, Object> enviarMovimiento(JsonObject q) {
        Usuario yo = porGoogle(texto(q, "g"));
        if (yo == null) return error("usuario_no_encontrado");
        Juego juego = juegoDe(q, yo);
        // A finished game takes no more moves.
        if (juego == null || juego.terminado) return error("servidor");
        Usuario rival = porId(juego.rival(yo.i));
        if (rival == null) return error("oponente_no_encontrado");
        String estado = texto(q, "e"), miColor = juego.color(yo.i), movimiento = texto(q, "m");
        // Move and promotion codes are appended before the state is examined, so the move that
        // ends a game is kept as well.
        juego.m += movimiento;
        juego.p += texto(q, "pr");
        // ofrecer_tablas becomes ofrece_tablas_ followed by the mover's colour, rechazar_tablas
        // returns the game to jugando, and any other state is stored as sent.
        juego.e = estado.equals("ofrecer_tablas") ? "ofrece_tablas_" + miColor : estado.equals("rechazar_tablas") ? "jugando" : estado;
        // the turn, as the app keeps it: the next to move, the winner, or "tablas"
        switch (estado) {
            // jaque_mate and fin_tiempo name the mover as the winner; rendido names the opponent.
            case "jaque_mate":
            case "fin_tiempo":
                juego.t = miColor;
                break;
            case "rendido":
                juego.t = juego.color(rival.i);
                break;
            case "tablas":
            case "ahogado":
            case "aceptar_tablas":
                juego.t = "tablas";
                break;
            default:
                // An ordinary move flips the turn and stamps u, so white's move with state jugando
                // sets t from blancas to negras; a message with an empty move, such as a draw
                // offer on its own, changes neither.
                if (!movimiento.isEmpty()) {
                    juego.t = juego.t.equals("blancas") ? "negras" : "blancas";
                    juego.u = ahora();
                }
        }
        Usuario blancas = porId(juego.b), negras = porId(juego.n);
        // This has to run after t is set above, because terminar reads the winner from it.
        if (FINALES.contains(estado)) terminar(juego, blancas, negras, yo);
        Map<String, Object> r = ok();
        r.put("usuarios", new Usuario[]{blancas, negras});
        r.put("diferenciaPuntosUsuario", juego.puntosDe(yo.i).diferenciaPuntosUsuario);
        r.put("diferenciaPuntosOponente", juego.diferenciaPuntosOponente);
        return r;
    }

    private Map<String, Object> eliminarOfrecimientoTablas(JsonObject q) {
        Juego juego = juegoDe(q, porGoogle(texto(q, "g")));
        if (juego == null) return error("servidor");
        // Withdraws only a pending draw offer; a game in any other state is left as it is.
        if (juego.e.startsWith("ofrece_tablas_")) juego.e = "jugando";
        return ok();
    }

    private Map<String, Object> obtenerChat(JsonObject q) {
        Juego juego = juegoDe(q, porGoogle(texto(q, "g")));
        if (juego == null) return error("servidor");
        Map<String, Object> r = ok();
        // The whole chat string is sent every time, not only new messages.
        r.put("chat", juego.chat);
        return r;
    }

    private Map<String, Object> enviarChat(JsonObject q) {
        Usuario yo = porGoogle(texto(q, "g"));
        Juego juego = juegoDe(q, yo);
        if (juego == null) return error("servidor");
        Usuario rival = porId(juego.rival(yo.i));
        if (rival == null) return error("oponente_no_encontrado");
        // Each message is stored as the first letter of the sender's colour, a colon, the text and
        // a bar; with colour blancas, "hola" adds b:hola|.
        juego.chat += juego.color(yo.i).charAt(0) + ":" + texto(q, "m") + "|";
        // Every message sets h to 1, and nothing in this class sets it back.
        juego.h = 1;
        Map<String, Object> r = ok();
        r.put("oponente", rival);
        return r;
    }

    private Map<String, Object> ranking(JsonObject q) {
        // t equal to "n" ranks by e; any other value ranks by pt, highest first.
        boolean normal = texto(q, "t").equals("n");
        List<Usuario> lista = new ArrayList<>(usuarios);
        lista.sort((x, y) -> normal ? y.e - x.e : y.pt - x.pt);
        // Rank r is written onto the shared user objects, so it holds until the next ranking call
        // re-sorts them.
        for (int k = 0; k < lista.size(); k++) lista.get(k).r = k + 1;
        String buscado = texto(q, "i");
        int desde = q.get("p").getAsInt();
        if (!buscado.isEmpty()) {
            Usuario usuario = porId(buscado);
            if (usuario == null) return error("usuario_no_encontrado");
            // Searching for a user centres the page on them: at index 25 the page starts at index
            // 15 and shows ranks 16 to 35; near the top it starts at 0.
            desde = Math.max(0, lista.indexOf(usuario) - PAGINA_RANKING / 2);
        }
        // A start at or past the end answers no_hay_mas_elementos, which is how the app learns
        // that the pages have run out.
        if (desde >= lista.size()) return error("no_hay_mas_elementos");
        Map<String, Object> r = ok();
        r.put("perfiles", lista.subList(desde, Math.min(lista.size(), desde + PAGINA_RANKING)));
        return r;
    }

    private Map<String, Object> partidasAntiguas(JsonObject q) {
        Usuario yo = porGoogle(texto(q, "g"));
        if (yo == null) return error("servidor");
        boolean normal = texto(q, "t").equals("n");
        List<Map<String, Object>> antiguas = new ArrayList<>();
        List<Usuario> perfiles = new ArrayList<>(Collections.singletonList(yo));
        for (Juego juego : juegos.values()) {
            // Only finished games of the caller count, and an empty a marks a normal game, which
            // is listed when t asks for "n".
            if (juego.terminado && (juego.b.equals(yo.i) || juego.n.equals(yo.i)) && juego.a.isEmpty() == normal) {
                // the app's PartidaFinalizada: r result, g winner colour or "tablas"
                Map<String, Object> fin = new LinkedHashMap<>();
                fin.put("i", juego.i);
                fin.put("b", juego.b);
                fin.put("n", juego.n);
                fin.put("m", juego.m);
                fin.put("p", juego.p);
                fin.put("a", juego.a);
                fin.put("h", juego.h);
                fin.put("r", juego.e);
                fin.put("g", juego.t);
                fin.put("u", juego.u);
                antiguas.add(fin);
                Usuario rival = porId(juego.rival(yo.i));
                if (!perfiles.contains(rival)) perfiles.add(rival);
            }
        }
        // Having no finished games is reported as an error, not as an empty list.
        if (antiguas.isEmpty()) return error("no_hay_partidas_antiguas");
        Map<String, Object> r = ok();
        r.put("usuarios", perfiles);
        r.put("partidas_antiguas", antiguas);
        return r;
    }

    private Map<String, Object> modificarPerfil(JsonObject q) {
        Usuario yo = porGoogle(texto(q, "g"));
        if (yo == null) return error("usuario_no_encontrado");
        // All five fields are overwritten; any field missing from the request becomes an empty
        // string.
        yo.n = texto(q, "n");
        yo.s = texto(q, "s");
        yo.pa = texto(q, "p");
        yo.l = texto(q, "i");
        yo.d = texto(q, "d");
        return ok();
    }

    private Map<String, Object> validarCompra(JsonObject q) {
        Usuario yo = porGoogle(texto(q, "g"));
        if (yo == null) return error("servidor");
        // records the purchase the app reports on the user's profile
        if (texto(q, "i").equals("sin_anuncios")) yo.na = 1;
        Map<String, Object> r = ok();
        r.put("usuario", yo);
        return r;
    }

    private Map<String, Object> actualizarToken(JsonObject q) {
        Usuario yo = porGoogle(texto(q, "g"));
        if (yo == null) return error("servidor");
        yo.token = texto(q, "t");
        return ok();
    }

    private Map<String, Object> confirmarFinal(JsonObject q) {
        Juego juego = juegoDe(q, porGoogle(texto(q, "g")));
        if (juego == null) return error("servidor");
        // "no": the app found the end it was sent wrong, and drops the game; so does the server
        if (texto(q, "c").equals("no")) juegos.remove(juego.i);
        return ok();
    }

    private Map<String, Object> movimientoInvalido(JsonObject q) {
        Juego juego = juegoDe(q, porGoogle(texto(q, "g")));
        if (juego == null) return error("servidor");
        // The game is deleted whatever its state, pending, running or finished.
        juegos.remove(juego.i);
        return ok();
    }

    // --- helpers ---

    /** Ends the game: fixed-K Elo on the mode's points (Elo, or fantasy points), and the counts. */
    private void terminar(Juego juego, Usuario blancas, Usuario negras, Usuario yo) {
        // The mover is recorded as already told about the end, which is what the finalEntregado
        // check in login reads.
        juego.terminado = true;
        juego.finalEntregado.add(yo.i);
        boolean normal = juego.a.isEmpty();
        // White scores 1 only for blancas and 0.5 for tablas; any other value of t, negras
        // included, scores 0.
        double puntosBlancas = juego.t.equals("tablas") ? 0.5 : juego.t.equals("blancas") ? 1 : 0;
        int eloBlancas = normal ? blancas.e : blancas.pt, eloNegras = normal ? negras.e : negras.pt;
        // With white at 1600 and black at 1400, expected is 1/(1+10^-0.5) ≈ 0.76, so a white win
        // gives round(32 × 0.24) = 8 and a black win gives round(32 × -0.76) = -24.
        double esperado = 1 / (1 + Math.pow(10, (eloNegras - eloBlancas) / 400.0));
        // Black always moves by the opposite amount, so the two ratings change by equal and
        // opposite amounts.
        int cambio = (int) Math.round(32 * (puntosBlancas - esperado));
        juego.cambioBlancas = cambio;
        if (normal) {
            blancas.e += cambio;
            negras.e -= cambio;
        } else {
            blancas.pt += cambio;
            negras.pt -= cambio;
        }
        contar(blancas, puntosBlancas, normal);
        contar(negras, 1 - puntosBlancas, normal);
    }

    private static void contar(Usuario u, double puntos, boolean normal) {
        // The exact comparisons hold because the points can only be 0, 0.5 or 1; a draw counts in
        // t or tf.
        if (puntos == 1) {
            if (normal) u.g++; else u.gf++;
        } else if (puntos == 0) {
            if (normal) u.p++; else u.pf++;
        } else {
            if (normal) u.t++; else u.tf++;
        }
    }

    /** A random start: the back rank shuffled (the same for both sides), pawns in front of it. */
    private String tableroAleatorio() {
        List<Character> fila = new ArrayList<>();
        for (char c : "tcadract".toCharArray()) fila.add(c);
        Collections.shuffle(fila, random);
        StringBuilder atras = new StringBuilder();
        for (char c : fila) atras.append(c);
        // 32 characters: the row, sixteen p, then the same row again, so both sides mirror each
        // other.
        return atras + "pppppppp" + "pppppppp" + atras;
    }

    /** The game of request field p, if the user plays it. */
    private Juego juegoDe(JsonObject q, Usuario yo) {
        // Field p has to be present and numeric, or getAsInt fails; the result is null when the
        // user or the game is unknown, or when the user does not play in that game.
        Juego juego = juegos.get(q.get("p").getAsInt());
        return yo != null && juego != null && (juego.b.equals(yo.i) || juego.n.equals(yo.i)) ? juego : null;
    }

    private Usuario porGoogle(String google) {
        for (Usuario u : usuarios) if (u.google.equals(google)) return u;
        return null;
    }

    private Usuario porId(String id) {
        // The match ignores case, which is what keeps ids unique in login.
        for (Usuario u : usuarios) if (u.i.equalsIgnoreCase(id)) return u;
        return null;
    }

    private static String texto(JsonObject q, String clave) {
        JsonElement valor = q.get(clave);
        // A missing or JSON-null field reads as ""; a number comes back in its text form, and a
        // nested object or array throws.
        return valor == null || valor.isJsonNull() ? "" : valor.getAsString();
    }

    private static String ahora() {
        // Server local time, with no zone stored.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static Map<String, Object> ok() {
        // A LinkedHashMap keeps estado as the first key of every answer, ahead of the fields that
        // endpoints add.
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("estado", "OK");
        return r;
    }

    private static Map<String, Object> error(String mensaje) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("estado", "ERROR");
        r.put("mensaje_error", mensaje);
        return r;
    }
}
