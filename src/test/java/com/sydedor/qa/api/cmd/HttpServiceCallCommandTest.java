/*
 * Runs EchoApiData through MockClientRunner against the echo server and checks how the parameter
 * map is sent. GET puts the parameters in the query string and POST sends them as a form body,
 * both encoded the same way. The server is shared by the class, started before the first test and
 * stopped after the last.
 */
package com.sydedor.qa.api.cmd;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.sydedor.qa.api.MockClientRunner;
import com.sydedor.qa.api.ClientFixtures;
import com.sydedor.qa.api.ClientFixtures.EchoApiData;
import com.sydedor.qa.api.data.AbstractApiData.RequestType;
import com.sydedor.qa.api.data.TestData;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpServiceCallCommandTest
{
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        server = ClientFixtures.startEchoServer();
    }

    @AfterClass
    public static void stopServer()
    {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop( 0 );
    }

    private static String call( RequestType type ) throws Exception
    {
        // Insertion order keeps q before n, so the encoded text is predictable.
        Map<String, List<String>> paras = new LinkedHashMap<String, List<String>>();
        // The two values of q are joined with a comma and then form-encoded: "a", "b c" becomes
        // a%2Cb+c.
        paras.put( "q", Arrays.asList( "a", "b c" ) );
        paras.put( "n", Arrays.asList( "1" ) );
        EchoApiData data = new EchoApiData( ClientFixtures.baseUrl( server ), "/echo", type, paras );
        new MockClientRunner().run( new TestData[] { data } );
        // The status is checked first, so a failed call is reported as a wrong code rather than an
        // odd body.
        assertEquals( 200, data.getHttpResponse().getStatusLine().getStatusCode() );
        return EntityUtils.toString( data.getHttpResponse().getEntity() );
    }

    @Test
    public void getSendsTheParametersInTheQueryString() throws Exception
    {
        // The body is empty, so the echo ends in a trailing space.
        assertEquals( "GET q=a%2Cb+c&n=1 ", call( RequestType.GET ) );
    }

    @Test
    public void postSendsTheParametersAsAFormBody() throws Exception
    {
        // There is no query string, so the echo prints "null" in its place.
        assertEquals( "POST null q=a%2Cb+c&n=1", call( RequestType.POST ) );
    }
}
