/*
 * Stand-in for the college's web services (none is reachable here): one small server on
 * 127.0.0.1, https on 443 and http on 80, for every host in stubs/hosts. It answers the WCF SOAP
 * service (IWcfMobileApplication, namespace http://tempuri.org/) as .NET does
 * (<OpResponse><OpResult>...</OpResult></OpResponse>), the JSON endpoints and the pictures, from
 * the data file stubs/server/data.json and each call's parameters, and keeps what a call writes
 * until reset() reloads the file. Each area of the app registers its calls in its own class.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StubServer {
    public static final Path DATA = Paths.get("stubs/server/data.json");
    public static final Path PICTURES = Paths.get("stubs/server/pictures");

    /** A SOAP operation: its parameters by name; returns the result (String, JSONObject, JSONArray) or null for none. */
    public interface SoapOp {
        Object call(Map<String, String> params) throws Exception;
    }

    /** A plain HTTP endpoint: returns the body (String as JSON or text, byte[] as it is). */
    public interface WebOp {
        Object call(Call call) throws Exception;
    }

    /** One HTTP request as a WebOp sees it. */
    public static class Call {
        public final String path;
        public final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /** The fields of a posted form (application/x-www-form-urlencoded body). */
        public final Map<String, String> form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final HttpExchange exchange;
        int status = 200;

        Call(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getRawPath();
            fields(exchange.getRequestURI().getRawQuery(), query);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                fields(body, form);
            }
        }

        private static void fields(String q, Map<String, String> into) {
            if (q != null && !q.isEmpty()) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        /** The path's segments after the given prefix, e.g. "GetLeaves/2026". */
        public String[] after(String prefix) {
            String rest = path.substring(path.indexOf(prefix) + prefix.length());
            return decode(rest.replaceAll("^/+", "")).split("/");
        }

        public String cookie(String name) {
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String c : line.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals(name)) {
                            return kv[1];
                        }
                    }
                }
            }
            return null;
        }

        public void setCookie(String name, String value) {
            exchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
        }

        public void status(int status) {
            this.status = status;
        }
    }

    /** A SOAP fault: the server answers HTTP 500 with a s:Fault. */
    public static class Fault extends Exception {
        public Fault(String message) {
            super(message);
        }
    }

    private static StubServer instance;

    private final Map<String, SoapOp> soapOps = new LinkedHashMap<>();
    private final Map<String, WebOp> webOps = new LinkedHashMap<>();
    private final Map<String, String> answers = new java.util.concurrent.ConcurrentHashMap<>();
    private JSONObject data;

    /** Starts the server once per JVM (a second call, or a second class loader, finds it running). */
    public static synchronized StubServer start() {
        if (instance == null) {
            StubServer server = new StubServer();
            server.reset();
            Areas.register(server);
            try {
                server.listen();
            } catch (IOException e) {
                throw new IllegalStateException("the stand-in server cannot listen on port 443/80", e);
            }
            instance = server;
        }
        return instance;
    }

    /** Forgets what calls wrote (the data file is read again) and the tests' own answers. */
    public synchronized void reset() {
        answers.clear();
        try {
            data = new JSONObject(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    public synchronized JSONObject data() {
        return data;
    }

    /** The array under key, made empty when the data file has none. */
    public synchronized JSONArray list(String key) {
        JSONArray a = data.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            put(data, key, a);
        }
        return a;
    }

    /** The person of the data file whose field has the value, or null. */
    public synchronized JSONObject person(String field, String value) {
        JSONArray people = list("people");
        for (int i = 0; i < people.length(); i++) {
            JSONObject p = people.optJSONObject(i);
            if (p != null && value != null && value.equals(p.optString(field, null))) {
                return p;
            }
        }
        return null;
    }

    /** The person a token belongs to; a SOAP fault for an unknown token. */
    public JSONObject byToken(String token) throws Fault {
        JSONObject p = person("token", token);
        if (p == null) {
            throw new Fault("invalid token");
        }
        return p;
    }

    /**
     * A test's own body for the plain endpoints whose path contains pathPart, until reset(). It is
     * answered even while a test holds the server's lock.
     */
    public void answer(String pathPart, String body) {
        answers.put(pathPart.toLowerCase(), body);
    }

    private String answerFor(String path) {
        for (Map.Entry<String, String> a : answers.entrySet()) {
            if (path.toLowerCase().contains(a.getKey())) {
                return a.getValue();
            }
        }
        return null;
    }

    public void soap(String op, SoapOp handler) {
        soapOps.put(op, handler);
    }

    /** Registers a plain endpoint for every path that contains the key (e.g. "/mobile/api/news"). */
    public void web(String pathPart, WebOp handler) {
        webOps.put(pathPart, handler);
    }

    public static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Listens on the address the hosts file (jdk.net.hosts.file) gives the app's hosts, 127.0.0.1 by default. */
    private void listen() throws IOException {
        String address = "127.0.0.1";
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            for (String line : Files.readAllLines(Paths.get(hosts))) {
                if (!line.startsWith("#") && !line.isBlank()) {
                    address = line.trim().split("\\s+")[0];
                    break;
                }
            }
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        for (HttpServer s : new HttpServer[] {https, http}) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    private static SSLContext sslContext() throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream("target/stub-server.p12")) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            return ssl;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            if (soapAction != null) {
                answerSoap(exchange, soapAction, body);
                return;
            }
            Call call = new Call(exchange, body);
            if (call.path.startsWith("/pictures/")) {
                Path file = PICTURES.resolve(call.path.substring("/pictures/".length())).normalize();
                if (file.startsWith(PICTURES) && Files.isRegularFile(file)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String answer = answerFor(call.path);
            if (answer != null) {
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (Map.Entry<String, WebOp> op : webOps.entrySet()) {
                if (call.path.toLowerCase().contains(op.getKey().toLowerCase())) {
                    Object result;
                    synchronized (this) {
                        result = op.getValue().call(call);
                    }
                    byte[] bytes = result instanceof byte[] ? (byte[]) result : String.valueOf(result).getBytes(StandardCharsets.UTF_8);
                    send(exchange, call.status, result instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8", bytes);
                    return;
                }
            }
            send(exchange, 404, "text/plain", ("no endpoint " + call.path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answerSoap(HttpExchange exchange, String soapAction, String body) throws Exception {
        String action = soapAction.replace("\"", "").trim();
        String op = action.substring(action.lastIndexOf('/') + 1);
        Map<String, String> params = new LinkedHashMap<>();
        Element request = soapRequest(body);
        if (request == null || !op.equals(request.getLocalName())) {
            fault(exchange, "a:ActionNotSupported", "The message with Action '" + action + "' cannot be processed");
            return;
        }
        for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                params.put(n.getLocalName(), n.getTextContent());
            }
        }
        SoapOp handler = soapOps.get(op);
        if (handler == null) {
            fault(exchange, "a:ActionNotSupported", "no operation " + op);
            return;
        }
        Object result;
        try {
            synchronized (this) {
                result = handler.call(params);
            }
        } catch (Fault f) {
            fault(exchange, "s:Client", f.getMessage());
            return;
        }
        StringBuilder xml = new StringBuilder("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>")
                .append('<').append(op).append("Response xmlns=\"http://tempuri.org/\">");
        if (result != null) {
            xml.append("<").append(op).append("Result xmlns:a=\"http://schemas.datacontract.org/2004/07/WcfMobileApplication\"")
                    .append(" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">");
            write(xml, result);
            xml.append("</").append(op).append("Result>");
        }
        xml.append("</").append(op).append("Response></s:Body></s:Envelope>");
        send(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** JSON to .NET's XML: an object's keys become elements in order, an array's items "a:Item" elements. */
    private static void write(StringBuilder xml, Object value) {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            for (java.util.Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                xml.append("<a:").append(key).append('>');
                write(xml, o.opt(key));
                xml.append("</a:").append(key).append('>');
            }
        } else if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) {
                xml.append("<a:Item>");
                write(xml, a.opt(i));
                xml.append("</a:Item>");
            }
        } else if (value != null && value != JSONObject.NULL) {
            xml.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
    }

    private static Element soapRequest(String body) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && "Body".equals(n.getLocalName())) {
                    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                        if (c instanceof Element) {
                            return (Element) c;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static void fault(HttpExchange exchange, String code, String message) throws IOException {
        String xml = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                + "<faultcode xmlns:a=\"http://schemas.microsoft.com/ws/2005/05/addressing/none\">" + code + "</faultcode>"
                + "<faultstring xml:lang=\"en-US\">" + message + "</faultstring></s:Fault></s:Body></s:Envelope>";
        send(exchange, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
