// Stand-in for the operator's portal, which can't be had here: the three pages that the app calls,
// over HTTPS on 127.0.0.1:443 (key: javax.net.ssl.keyStore). It prints each PIN, in place of the SMS.
package portal;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.SSLContext;

public class Portal {
    public static final Map<String, String> pins = new ConcurrentHashMap<>();
    public static final Set<String> active = ConcurrentHashMap.newKeySet();
    private static HttpsServer server;

    // Port 443 binds once per JVM.
    public static synchronized void start() throws Exception {
        if (server != null) return;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/uae/api/pin_request_gamiplex.php", x -> {
            String msisdn = query(x, "msisdn"), pin = String.format("%04d", new Random().nextInt(10000));
            pins.put(msisdn, pin);
            System.out.println("PIN for " + msisdn + ": " + pin);
            reply(x, "sent");
        });
        server.createContext("/uae/api/pin_verify_gamiplex.php", x -> {
            String msisdn = query(x, "msisdn");
            boolean valid = query(x, "otp").equals(pins.get(msisdn));
            if (valid) active.add(msisdn);
            reply(x, valid ? "active" : "invalid");
        });
        server.createContext("/uae/api/check_active.php",
                x -> reply(x, active.contains(query(x, "msisdn")) ? "active" : "inactive"));
        server.start();
    }

    static String query(HttpExchange x, String name) {
        for (String pair : x.getRequestURI().getQuery().split("&"))
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        return "";
    }

    static void reply(HttpExchange x, String body) throws IOException {
        x.sendResponseHeaders(200, body.length());
        x.getResponseBody().write(body.getBytes());
        x.close();
    }
}
