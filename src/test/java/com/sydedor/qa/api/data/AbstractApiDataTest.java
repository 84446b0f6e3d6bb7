/*
 * Checks the request text AbstractApiData builds, using EchoApiData. Values are joined with commas
 * and pairs with "&", without encoding. toString is base URL, slug, "/?" and the parameters. A
 * metadata value comes back as the same object. An empty value list fails when the parameters are
 * built, and a null map fails at construction.
 */
package com.sydedor.qa.api.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.sydedor.qa.api.ClientFixtures.EchoApiData;
import com.sydedor.qa.api.data.AbstractApiData.RequestType;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AbstractApiDataTest
{
    @Test
    public void buildsTheRequestText()
    {
        Map<String, List<String>> paras = new LinkedHashMap<String, List<String>>();
        paras.put( "k1", Arrays.asList( "v1" ) );
        // Two values give "a,b" unencoded here, unlike the form-encoded text actually sent over
        // HTTP.
        paras.put( "k2", Arrays.asList( "a", "b" ) );
        EchoApiData data = new EchoApiData( "http://host", "/users", RequestType.GET, paras );
        Object value = new Object();
        data.putMetadata( "any", value );

        assertEquals( "k1=v1&k2=a,b", data.getParameters() );
        assertEquals( "http://host/users/?k1=v1&k2=a,b", data.toString() );
        assertSame( value, data.getMetadat( "any" ) );
    }

    @Test
    public void rejectsAnEmptyValueListAndNullParameters()
    {
        EchoApiData data = new EchoApiData( "http://host", "/users", RequestType.GET,
                Collections.singletonMap( "k", Collections.<String> emptyList() ) );
        // The empty list is only rejected when the text is built, not when the data is
        // constructed.
        assertThrows( IllegalArgumentException.class, () -> data.getParameters() );
        assertThrows( NullPointerException.class,
                () -> new EchoApiData( "http://host", "/users", RequestType.GET, null ) );
    }
}
