// Stand-in for the HTTP service under test, for the README's example only: not part of the library.
// Run: java stubs/EchoService.java PORT. It binds 127.0.0.1:PORT; /echo answers 200 with the
// request's method, raw query string and body as plain text; any other path gets the server's 404.

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class EchoService
{
    public static void main( String[] args ) throws Exception
    {
        HttpServer server = HttpServer.create(
                new InetSocketAddress( "127.0.0.1", Integer.parseInt( args[0] ) ), 0 );
        server.createContext( "/echo", exchange ->
        {
            String body = new String( exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8 );
            byte[] reply = String.format( "method: %s%nquery: %s%nbody: %s%n",
                    exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(), body )
                    .getBytes( StandardCharsets.UTF_8 );
            exchange.getResponseHeaders().set( "Content-Type", "text/plain; charset=UTF-8" );
            exchange.sendResponseHeaders( 200, reply.length );
            exchange.getResponseBody().write( reply );
            exchange.close();
        } );
        server.start();
        System.out.println( "EchoService listening on http://127.0.0.1:" + args[0] );
    }
}
