/*
 * Performs one HTTP request described by an AbstractApiData and stores the response back in that
 * data. Each parameter's value list is joined with commas into one value, which goes into the
 * query string for GET or into a form body for POST. URI and I/O failures surface as
 * IllegalStateException, which ends the command chain. After a successful call, the elapsed time
 * and the status code are logged.
 */
package com.sydedor.qa.api.cmd;

import com.sydedor.qa.api.data.AbstractApiData;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

public class HttpServiceCallCommand extends AbstractCommand<AbstractApiData>
{
    private static Logger logger = Logger.getLogger( HttpServiceCallCommand.class );

    public HttpServiceCallCommand( AbstractApiData data )
    {
        super( data );
    }

    @Override
    protected void invoke()
    {
        long startTime = System.currentTimeMillis();

        // A new client per invocation, so no connections are shared between calls or threads; it
        // is shut down once the call ends.
        DefaultHttpClient client = new DefaultHttpClient();
        String url = this.testData.getBaseUrl() + this.testData.getSlug();
        HttpResponse response = null;
        URI uri = null;
        try
        {
            uri = new URI( url );
            HttpRequestBase request = null;
            // A null request type makes the switch throw NullPointerException before any request
            // is built.
            switch ( this.testData.getHttpType() )
            {
            case GET:
                HttpGet httpMethod = new HttpGet();
                // Values go URL-encoded into the query string of the requested URI.
                URIBuilder uriBuilder = new URIBuilder( uri );
                for ( Map.Entry<String, List<String>> entry : this.testData.getParasMap()
                        .entrySet() )
                {
                    // A key with values ["a","b"] becomes the single parameter key=a,b before the
                    // builder encodes it; an empty value list throws IllegalArgumentException.
                    uriBuilder.addParameter( entry.getKey(), this.testData
                            .getOneParameterUrlString( entry
                            .getValue() ) );
                }
                // The rebuilt URI replaces the original, so that setURI below sends the
                // parameters.
                uri = uriBuilder.build();
                request = httpMethod;
                break;
            case POST:
                HttpPost httpPost = new HttpPost();
                List<NameValuePair> paras = new ArrayList<NameValuePair>();
                for ( Map.Entry<String, List<String>> entry : this.testData.getParasMap()
                        .entrySet() )
                {
                    paras.add( new BasicNameValuePair( entry.getKey(),
                            this.testData.getOneParameterUrlString( entry
                            .getValue() ) ) );

                }
                // The same comma-joined values are form-encoded as UTF-8; for POST the parameters
                // go only into the body, not the URI.
                httpPost.setEntity( new UrlEncodedFormEntity( paras, "UTF-8" ) );
                request = httpPost;
                break;
            default:
                throw new UnsupportedOperationException( String.format(
                        "[%s] request type isn't supported!",
                        this.testData.getHttpType() ) );
            }

            // Neither branch sets the target on the request object, so it is applied here for
            // both.
            request.setURI( uri );
            response = client.execute( request );
            // The body is buffered so that later readers of the stored HttpResponse still have it
            // once the client is shut down.
            if ( response.getEntity() != null )
            {
                response.setEntity( new BufferedHttpEntity( response.getEntity() ) );
            }
            // The response stays in the data's metadata and is read back through getHttpResponse.
            this.testData.setHttpResponse( response );

        } catch ( ClientProtocolException e )
        {
            // Checked failures are turned into unchecked ones to fit execute's signature;
            // MockClient then stops the chain and the runner records the error.
            throw new IllegalStateException( e );
        } catch ( IOException e )
        {
            throw new IllegalStateException( e );
        } catch ( URISyntaxException e )
        {
            throw new IllegalStateException( e );
        } finally
        {
            // Runs on success and on failure alike, closing this call's connections.
            client.getConnectionManager().shutdown();
        }

        long endTime = System.currentTimeMillis();


        // Reached only after a successful call, so response is set. The thread named here is the
        // executing one, which under the runner's pool is a pool worker. The elapsed time also
        // covers creating and shutting down the client.
        logger.info( String.format( "[%s] invoked [%s?%s] within [%s]ms with replied status code[%s]",
                Thread.currentThread().getName(), url, this.testData.getParameters(), (endTime - startTime),
                response.getStatusLine().getStatusCode() ) );

    }

}
