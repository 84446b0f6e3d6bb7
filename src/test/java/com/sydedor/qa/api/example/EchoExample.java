/*
 * A runnable example that sends three requests with the same parameters to the base URL given as
 * args[0], on a two-thread MockClientRunner. Each EchoData registers a PrintBody verifier at
 * construction, which prints the stored response. Any TestException from the run is caught and its
 * message printed, so failures such as the request to /missing are shown rather than thrown.
 */
package com.sydedor.qa.api.example;

import com.sydedor.qa.api.MockClientRunner;
import com.sydedor.qa.api.cmd.Command;
import com.sydedor.qa.api.cmd.HttpServiceCallCommand;
import com.sydedor.qa.api.data.AbstractApiData;
import com.sydedor.qa.api.data.TestData;
import com.sydedor.qa.api.exception.TestException;
import com.sydedor.qa.api.listener.Dao;
import com.sydedor.qa.api.listener.HttpResponseVerifierObserver;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A caller's example: a GET and a POST to /echo and a GET to a path the service does not serve,
 * run by one MockClientRunner. Its one argument is the service's base URL.
 */
public class EchoExample
{
    static class EchoData extends AbstractApiData
    {
        EchoData( String baseUrl, String slug, RequestType type, Map<String, List<String>> paras )
        {
            super( baseUrl, paras );
            setSlug( slug );
            setHttpType( type );
            // Every instance gets its own verifier here, so callers need no setup before running
            // it.
            registerVerifierObserver( new PrintBody() );
        }

        @Override
        public Dao[] getDaos()
        {
            // Null rather than an empty array, so anything that reads this data's DAOs gets null.
            return null;
        }

        @Override
        public Command getCmdChain()
        {
            // Each call builds a new command wrapping this data.
            return new HttpServiceCallCommand( this );
        }
    }

    static class PrintBody extends HttpResponseVerifierObserver
    {
        @Override
        public Object assertBody( Object... args )
        {
            // args[0] is cast to AbstractApiData, so it must be an AbstractApiData; it is returned
            // unchanged after printing.
            System.out.println( ( ( AbstractApiData ) args[0] ).getResponse() );
            return args[0];
        }
    }

    public static void main( String[] args ) throws Exception
    {
        // The same map is passed to all three EchoData instances.
        Map<String, List<String>> paras = new LinkedHashMap<String, List<String>>();
        paras.put( "q", Arrays.asList( "a", "b" ) );
        paras.put( "n", Arrays.asList( "1" ) );

        MockClientRunner runner = new MockClientRunner();
        // Two threads for three clients, so at most two requests are in flight.
        runner.newFixedThreadPool( 2 );
        try
        {
            // Requires one argument; with none, args[0] throws ArrayIndexOutOfBoundsException.
            runner.run( new TestData[] {
                    new EchoData( args[0], "/echo", AbstractApiData.RequestType.GET, paras ),
                    new EchoData( args[0], "/echo", AbstractApiData.RequestType.POST, paras ),
                    new EchoData( args[0], "/missing", AbstractApiData.RequestType.GET, paras ) } );
        } catch ( TestException e )
        {
            // The message holds the error count and each failure under its thread's key, so the
            // example ends normally after printing it.
            System.out.println( e.getMessage() );
        }
    }
}
