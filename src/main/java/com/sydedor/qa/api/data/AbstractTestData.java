/*
 * Base for test data: a free-form metadata map that subclasses' typed accessors share, plus a list
 * of verifiers. getVerifierObservers returns the live list, so MockClient registering through it
 * changes this object's list.
 */
package com.sydedor.qa.api.data;

import com.sydedor.qa.api.listener.VerifierObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTestData implements TestData
{
    protected Map<String, Object> metadata;
    protected List<VerifierObserver> verifierObservers;

    public AbstractTestData()
    {
        super();
        // HashMap accepts null values, so a stored null reads the same as an absent key.
        metadata = new HashMap<String, Object>();
        verifierObservers = new ArrayList<VerifierObserver>();
    }

    public void putMetadata( String key, Object obj )
    {
        metadata.put( key, obj );
    }

    public Object getMetadat( String key )
    {
        return metadata.get( key );
    }
    

    @Override
    public void registerVerifierObserver( VerifierObserver verifier )
    {
        verifierObservers.add( verifier );
    }

    @Override
    public void unregisterVerifierObserver( VerifierObserver verifier )
    {
        verifierObservers.remove( verifier );
    }
    
    @Override
    public List<VerifierObserver> getVerifierObservers()
    {
        return verifierObservers;
    }

}
