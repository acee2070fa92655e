// Stand-in for the operator's portal, which can't be had here: the three pages that the app calls.
package portal;

import com.sun.net.httpserver.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.SSLContext;

public class Portal {
    public static final Map<String, String> pins = new ConcurrentHashMap<>();
    static final Set<String> active = new HashSet<>();

    public static void start() throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/uae/api/", x -> {
            String page = x.getRequestURI().getPath(), msisdn = query(x, "msisdn"), reply;
            if (page.endsWith("/pin_request_gamiplex.php")) {
                pins.put(msisdn, String.format("%04d", new Random().nextInt(10000)));
                reply = "sent";
            } else if (page.endsWith("/pin_verify_gamiplex.php")) {
                reply = "invalid";
                if (query(x, "otp").equals(pins.get(msisdn))) {
                    active.add(msisdn);
                    reply = "active";
                }
            } else { // check_active.php
                reply = active.contains(msisdn) ? "active" : "inactive";
            }
            x.sendResponseHeaders(200, reply.length());
            x.getResponseBody().write(reply.getBytes());
            x.close();
        });
        server.start();
    }

    static String query(HttpExchange x, String name) {
        return x.getRequestURI().getQuery().replaceAll(".*" + name + "=([^&]*).*", "$1");
    }
}
