/*
 * Holds an HTTP call's inputs (base URL, slug, request type, parameters) and its outputs
 * (response, response body) as entries in the inherited metadata map under fixed keys, with typed
 * accessors that cast the values back. Each parameter name maps to a list of values; a list is
 * joined with commas into one value, and the whole map can be rendered as a name=value&... string
 * for logging and toString. Subclasses supply the command chain and the DAOs.
 */
package com.sydedor.qa.api.data;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

public abstract class AbstractApiData extends AbstractTestData
{

    final String EQUAL_OPERAND = "=";

    final String AND_OPERAND = "&";

    final String COMMA_OPERAND = ",";

    public static enum RequestType
    {
        POST, GET
    }

    /**
     * These are the keys under which the accessors below store values; calling putMetadata with
     * the same key overwrites the typed value.
     */
    public final String KEY_BASEURL = "api.input.baseurl";

    public final String KEY_SLUG = "api.input.slug";

    public final String KEY_REQUESTTYPE = "api.input.requesttype";

    public final String KEY_HTTPPARAMETERS_MAP = "api.input.parameters";

    public final String KEY_HTTPRESPONSE = "api.output.http.response";

    public final String KEY_HTTPRESPONSEBODY = "api.output.http.responsebody";

    public AbstractApiData( String baseUrl, Map<String, List<String>> paras )
    {
        super();
        // Only the parameter map is checked here; a null base URL is stored as is.
        if ( paras == null )
        {
            throw new NullPointerException( "paras cannot be null!" );
        }
        setBaseUrl( baseUrl );
        setParasMap( paras );
    }

    /**
     * For {a=[1,2], b=[3]} this gives "a=1,2&b=3". Entries follow the map's iteration order, and
     * nothing is URL-encoded.
     */
    private String getParametersUrlString( Map<String, List<String>> paras )
    {
        String parameters = "";
        Iterator<Map.Entry<String, List<String>>> entryIt = paras.entrySet()
                .iterator();
        while ( entryIt.hasNext() )
        {
            Map.Entry<String, List<String>> entry = entryIt.next();
            parameters += entry.getKey();
            parameters += EQUAL_OPERAND;
            parameters += getOneParameterUrlString( entry.getValue() );
            // An ampersand goes only between entries, never after the last one.
            if ( entryIt.hasNext() )
            {
                parameters += AND_OPERAND;
            }
        }
        return parameters;
    }

    public String getOneParameterUrlString( final List<String> paraVals )
    {
        StringBuilder sb = new StringBuilder();
        Iterator<String> vals = paraVals.iterator();

        // An empty list is rejected, so every parameter needs at least one value; ["x"] gives "x"
        // with no comma.
        if ( !vals.hasNext() )
        {
            throw new IllegalArgumentException(
                    "At least one para value must be provided !" );
        }

        while ( vals.hasNext() )
        {
            sb.append( vals.next() );
            if ( vals.hasNext() )
            {
                sb.append( COMMA_OPERAND );
            }
        }
        return sb.toString();
    }
    
    public String getSlug()
    {
        // This and the other getters throw ClassCastException if their key was filled through
        // putMetadata with a value of a different type.
        return ( ( String ) metadata.get( KEY_SLUG ) );
    }

    public void setSlug( String slug )
    {
        metadata.put( KEY_SLUG, slug );
    }

    public RequestType getHttpType()
    {
        return ( ( RequestType ) metadata.get( KEY_REQUESTTYPE ) );
    }

    public void setHttpType( RequestType httpType )
    {
        metadata.put( KEY_REQUESTTYPE, httpType );
    }
    
    /**
     * The body text is set separately from the HttpResponse that HttpServiceCallCommand stores.
     */
    public String getResponse()
    {
        return ( ( String ) metadata.get( KEY_HTTPRESPONSEBODY ) );
    }

    public void setResponse( String response )
    {
        metadata.put( KEY_HTTPRESPONSEBODY, response );
    }

    public String getParameters()
    {
        return getParametersUrlString( getParasMap() );
    }

    @SuppressWarnings( "unchecked" )
    public Map<String, List<String>> getParasMap()
    {
        return ( ( Map<String, List<String>> ) metadata
                .get( KEY_HTTPPARAMETERS_MAP ) );
    }

    public void setParasMap( Map<String, List<String>> parasMap )
    {
        metadata.put( KEY_HTTPPARAMETERS_MAP, parasMap );
    }

    public HttpResponse getHttpResponse()
    {
        return ( ( HttpResponse ) metadata.get( KEY_HTTPRESPONSE ) );
    }

    public void setHttpResponse( HttpResponse httpResponse )
    {
        metadata.put( KEY_HTTPRESPONSE, httpResponse );
    }

    public String getBaseUrl()
    {
        return ( ( String ) metadata.get( KEY_BASEURL ) );
    }

    public void setBaseUrl( String baseUrl )
    {
        metadata.put( KEY_BASEURL, baseUrl );
    }

    @Override
    public String toString()
    {
        return getBaseUrl() + getSlug() + "/?" + getParameters();
    }

}
