/*
 * Stand-in for the outside registration service that the registration gate
 * (com.ibm.cpstools.reg.CPSRegModel) calls over HTTPS, which cannot be reached here. It listens
 * on the loopback address only and answers the two requests that CPSRegModel sends:
 *   POST /add      a registration, JSON {FIRST_NAME, LAST_NAME, GEOGRAPHY, SERIAL, COMPANY, EMAIL,
 *                  TOOLNAME, VERSION, TYPE, SOURCE}; it is kept in memory and answered with
 *                  {"result":"OK"}.
 *   POST /release  a release query, JSON {toolName, userType, arch}; answered with
 *                  {"result":"OK","release":<yymmdd>,"url":<download page>}.
 * It makes no keys and checks nothing but the presence of the fields.
 *
 * TLS uses a PKCS12 keystore made beforehand, e.g.
 *   keytool -genkeypair -alias regservice -keyalg RSA -keysize 2048 -validity 30 -dname CN=localhost
 *     -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore regservice.p12 -storepass changeit
 * and the program that registers trusts it through -Djavax.net.ssl.trustStore=regservice.p12
 * -Djavax.net.ssl.trustStorePassword=changeit, with -Dcpstools.reg.url=https://localhost:<port>.
 *
 * Run: java -cp <classes and json-simple> regservice.RegService <port> <keystore> <password>
 *      [release yymmdd, default 000000] [download url]
 */
package regservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class RegService {

	private static final String[] REGISTRATION_FIELDS = { "EMAIL", "TOOLNAME", "VERSION", "TYPE" };

	private final HttpsServer server;
	private final String release;
	private final String url;
	private final List<JSONObject> registrations = Collections.synchronizedList(new ArrayList<>());

	/**
	 * @param port the port on the loopback address, 0 for any free one
	 * @param keyStore a PKCS12 keystore holding the server key and certificate
	 * @param password the password of the keystore and its key
	 * @param release the release answered to /release, yymmdd
	 * @param url the download page answered to /release
	 */
	public RegService(int port, File keyStore, char[] password, String release, String url)
			throws IOException, GeneralSecurityException {
		this.release = release;
		this.url = url;
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/add", this::add);
		server.createContext("/release", this::release);
	}

	/** @return the port it listens on */
	public int start() {
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@SuppressWarnings("unchecked")
	private void add(HttpExchange ex) throws IOException {
		JSONObject in = readJson(ex);
		JSONObject out = new JSONObject();
		String missing = null;
		for (String f : REGISTRATION_FIELDS)
			if (missing == null && (in == null || in.get(f) == null || in.get(f).toString().isEmpty()))
				missing = f;
		if (missing != null) {
			out.put("result", "Registration rejected: " + missing + " is missing");
		} else {
			registrations.add(in);
			System.out.println("Registered " + in.get("EMAIL") + " for " + in.get("TOOLNAME") + " "
					+ in.get("VERSION") + " (" + registrations.size() + " in all)");
			out.put("result", "OK");
		}
		reply(ex, out);
	}

	@SuppressWarnings("unchecked")
	private void release(HttpExchange ex) throws IOException {
		JSONObject in = readJson(ex);
		JSONObject out = new JSONObject();
		if (in == null || in.get("toolName") == null) {
			out.put("result", "Error: no toolName");
		} else {
			out.put("result", "OK");
			out.put("release", release);
			out.put("url", url);
		}
		reply(ex, out);
	}

	/** @return the request body as a JSON object, or null when it is not one */
	private static JSONObject readJson(HttpExchange ex) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0)
				body.write(b, 0, n);
		}
		try {
			Object o = new JSONParser().parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
			return o instanceof JSONObject ? (JSONObject) o : null;
		} catch (ParseException e) {
			return null;
		}
	}

	private static void reply(HttpExchange ex, JSONObject out) throws IOException {
		byte[] b = out.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: RegService <port> <keystore.p12> <password> [release yymmdd] [download url]");
			System.exit(2);
		}
		RegService s = new RegService(Integer.parseInt(args[0]), new File(args[1]), args[2].toCharArray(),
				args.length > 3 ? args[3] : "000000", args.length > 4 ? args[4] : "https://localhost/download");
		int port = s.start();
		System.out.println("Registration stand-in listening on https://localhost:" + port);
	}
}
