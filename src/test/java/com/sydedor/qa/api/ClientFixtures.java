/*
 * Test helpers for the client runner, covering three pieces. StepCommand is a chain link that only
 * runs a Runnable. EchoApiData is API data whose command chain is one HttpServiceCallCommand built
 * over the data itself. startEchoServer starts a loopback HTTP server with an /echo handler that
 * writes back the request's method, raw query and body. Tests start the server once, build
 * EchoApiData from baseUrl(server) plus a slug, and must stop the server themselves.
 */
package com.sydedor.qa.api;

import com.sun.net.httpserver.HttpServer;
import com.sydedor.qa.api.cmd.Command;
import com.sydedor.qa.api.cmd.HttpServiceCallCommand;
import com.sydedor.qa.api.data.AbstractApiData;
import com.sydedor.qa.api.data.TestData;
import com.sydedor.qa.api.listener.Dao;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Shared by the tests: a command of their own, caller's API data, and an echo server.
 */
public final class ClientFixtures
{
    /**
     * Runs an action, then the chain goes on to the next command.
     */
    public static class StepCommand implements Command
    {
        private final TestData data;
        private final Runnable action;
        /**
         * Null until setNext is called; StepCommand never reads it, it only hands it out through
         * getNext to whatever walks the chain.
         */
        private Command next;

        public StepCommand( TestData data, Runnable action )
        {
            this.data = data;
            this.action = action;
        }

        @Override
        public void execute()
        {
            // Only the action runs; any unchecked exception it throws goes straight to the caller
            // of execute.
            action.run();
        }

        @Override
        public TestData getData()
        {
            return data;
        }

        @Override
        public void setNext( Command cmd )
        {
            next = cmd;
        }

        @Override
        public Command getNext()
        {
            return next;
        }
    }

    /**
     * A caller's API data: its chain is one HttpServiceCallCommand over itself.
     */
    public static class EchoApiData extends AbstractApiData
    {
        public EchoApiData( String baseUrl, String slug, RequestType type,
                Map<String, List<String>> paras )
        {
            // The base URL and parameter map go to the superclass first; the slug and HTTP method
            // are set afterwards.
            super( baseUrl, paras );
            setSlug( slug );
            setHttpType( type );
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
            // Each call builds a new command wrapping this same data object.
            return new HttpServiceCallCommand( this );
        }
    }

    /**
     * Starts a server on 127.0.0.1, port 0, whose /echo answers "METHOD rawQuery body".
     */
    public static HttpServer startEchoServer() throws IOException
    {
        // Port 0 lets the OS choose a free port, which baseUrl reads back; a backlog of 0 selects
        // the system default.
        HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/echo", exchange ->
        {
            // A GET has an empty body, so its reply ends in a trailing space, e.g. "GET q=x ".
            String body = new String( exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8 );
            // getRawQuery is null when the URI has no query, and string concatenation turns it
            // into the text "null", as in "POST null q=...".
            byte[] reply = ( exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                    + " " + body ).getBytes( StandardCharsets.UTF_8 );
            // The length must be the exact byte count, declared before the body is written.
            exchange.sendResponseHeaders( 200, reply.length );
            exchange.getResponseBody().write( reply );
            exchange.close();
        } );
        // The server is started before it is returned, so callers can send requests at once.
        server.start();
        return server;
    }

    public static String baseUrl( HttpServer server )
    {
        // Uses the port actually bound, not the 0 that was requested.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
