/*
 * Runs online registration and the release check of CPSRegModel against a RegService started
 * inside the test JVM over HTTPS. Before the tests, keytool makes a fresh RSA key pair for
 * localhost in a temporary PKCS12 store. The service starts with that store and reports its port.
 * HTTPS connections are then made to trust that store, and the service address goes into the
 * system property CPSRegModel reads. Setup and teardown both unregister the tool, so runs start
 * unregistered and leave no registration behind.
 */
package com.ibm.cpstools.reg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import regservice.RegService;

/**
 * Online registration and the release check against the registration stand-in (stubs), reached
 * through the cpstools.reg.url setting. The tool settings come from .CPSToolStart.properties on
 * the test classpath; the maven run keeps preferences under target/prefs.
 */
public class CPSRegModelRegisterTest {

	private static final String PASSWORD = "changeit";

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static RegService service;
	private static SSLSocketFactory defaultFactory;

	@BeforeClass
	public static void startService() throws Exception {
		File keyStore = new File(tmp.getRoot(), "regservice.p12");
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-alias", "regservice", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
				"-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
				"-keystore", keyStore.getPath(), "-storepass", PASSWORD).redirectErrorStream(true)
				.redirectOutput(new File(tmp.getRoot(), "keytool.log")).start();
		// keytool exits with 0 on success; its output goes to keytool.log in the temporary folder
		// for diagnosis.
		assertEquals("keytool", 0, keytool.waitFor());

		// Asks for port 0 and uses the port that start returns; the release and download address
		// given here are what the release check test expects back.
		service = new RegService(0, keyStore, PASSWORD.toCharArray(), "991231", "https://localhost/download");
		int port = service.start();

		// what -Djavax.net.ssl.trustStore=regservice.p12 does for a whole JVM
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			trusted.load(in, PASSWORD.toCharArray());
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		SSLContext ssl = SSLContext.getInstance("TLS");
		// No key managers are passed because only the server presents a certificate; the trust
		// managers accept the self-made one.
		ssl.init(null, tmf.getTrustManagers(), null);
		// The default factory is global to the JVM, so it is kept and put back after the tests.
		defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		// Must be set before CPSRegModel contacts the service, since that is how it finds the
		// service.
		System.setProperty(CPSRegModel.REG_URL_PROPERTY, "https://localhost:" + port);

		// start unregistered
		CPSRegModel.unRegister();
	}

	@AfterClass
	public static void stopService() {
		// startService may fail before the service is assigned, and this method still runs.
		if (service != null)
			service.stop();
		if (defaultFactory != null)
			HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
		System.clearProperty(CPSRegModel.REG_URL_PROPERTY);
		CPSRegModel.unRegister();
	}

	@Test
	public void acceptedRegistrationRegistersTheTool() {
		CPSRegModel model = CPSRegModel.getCPSRegModel();
		Map<String, String> fields = new HashMap<>();
		fields.put("FIRST_NAME", "Ann");
		fields.put("LAST_NAME", "Lee");
		fields.put("GEOGRAPHY", "Europe");
		fields.put("SERIAL", "");
		fields.put("COMPANY", "Example Corp.");
		fields.put("EMAIL", "ann.lee@example.com");
		fields.put("TOOLNAME", model.getToolName());
		fields.put("VERSION", model.getToolVersion());
		fields.put("TYPE", "C");
		fields.put("SOURCE", "C");
		model.setRegFields(fields);
		// Holds only because setup unregistered the tool.
		assertFalse(model.isToolRegistered());

		// register only reports the service's answer; doRegistration is what marks the tool
		// registered.
		assertEquals("OK", CPSRegModel.register(fields));
		// what the registration dialog does on "OK"
		model.doRegistration();
		assertTrue(model.isToolRegistered());
	}

	@Test
	public void releaseCheckReturnsTheServiceRelease() {
		assertArrayEquals(new String[] { "991231", "https://localhost/download", "RegTest" },
				CPSRegModel.getCurrentRelease());
	}
}
