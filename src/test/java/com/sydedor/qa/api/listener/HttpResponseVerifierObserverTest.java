/*
 * Sends GETs to the echo server and checks HttpResponseVerifierObserver through a subclass that
 * records what assertBody receives. A 200 response stores the body on the data and passes the data
 * to assertBody. A non-200 response fails the run with the status code and body. Data whose chain
 * makes no HTTP call is rejected when the verifier's update is called directly.
 */
package com.sydedor.qa.api.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.sydedor.qa.api.MockClientRunner;
import com.sydedor.qa.api.ClientFixtures;
import com.sydedor.qa.api.ClientFixtures.EchoApiData;
import com.sydedor.qa.api.ClientFixtures.StepCommand;
import com.sydedor.qa.api.cmd.Command;
import com.sydedor.qa.api.data.AbstractApiData.RequestType;
import com.sydedor.qa.api.data.TestData;
import com.sydedor.qa.api.exception.TestException;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpResponseVerifierObserverTest {

	private static HttpServer server;

	/**
	 * Static so the anonymous verifier can write it; only the 200 test reads it afterwards.
	 */
	private static Object asserted;

	/**
	 * One instance is registered on the data in each test that uses the runner.
	 */
	private static final HttpResponseVerifierObserver verifier = new HttpResponseVerifierObserver() {
		@Override
		public Object assertBody(Object... args) {
			asserted = args[0];
			return args[0];
		}
	};

	@BeforeClass
	public static void startServer() throws Exception {
		server = ClientFixtures.startEchoServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static EchoApiData data(String slug) {
		// The single parameter q=x makes the echo "GET q=x ", with an empty body after the space.
		return new EchoApiData(ClientFixtures.baseUrl(server), slug, RequestType.GET,
				Collections.singletonMap("q", Collections.singletonList("x")));
	}

	@Test
	public void okStoresTheBodyAndAssertsIt() throws Exception {
		EchoApiData data = data("/echo");
		data.registerVerifierObserver(verifier);
		new MockClientRunner().run(new TestData[] { data });
		assertEquals("GET q=x ", data.getResponse());
		assertSame(data, asserted);
	}

	@Test
	public void otherStatusFailsWithCodeAndBody() {
		EchoApiData data = data("/missing");
		data.registerVerifierObserver(verifier);
		TestException e = assertThrows(TestException.class,
				() -> new MockClientRunner().run(new TestData[] { data }));
		// /missing has no handler, so the server answers 404; the message is expected to carry the
		// code mismatch and the text "Not Found".
		assertTrue(e.getMessage().contains("status code is [404] instead of [200]"));
		assertTrue(e.getMessage().contains("Not Found"));
	}

	@Test
	public void chainWithoutHttpCallFails() {
		// Port 1 is never contacted, because the overridden chain makes no HTTP call.
		EchoApiData data = new EchoApiData("http://127.0.0.1:1", "/echo", RequestType.GET,
				Collections.emptyMap()) {
			@Override
			public Command getCmdChain() {
				return new StepCommand(this, () -> {});
			}
		};
		// The verifier is called directly, not through the runner, and is expected to throw
		// IllegalStateException for this chain.
		assertThrows(IllegalStateException.class, () -> verifier.update(data));
	}
}
