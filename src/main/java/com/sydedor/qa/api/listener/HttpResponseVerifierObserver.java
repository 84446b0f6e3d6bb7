package com.sydedor.qa.api.listener;

import com.sydedor.qa.api.cmd.Command;
import com.sydedor.qa.api.cmd.HttpServiceCallCommand;
import com.sydedor.qa.api.data.AbstractApiData;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;

public abstract class HttpResponseVerifierObserver implements VerifierObserver {

	@Override
	public Object update(Object... args) {
		AbstractApiData apiData = (AbstractApiData)args[0];
		HttpResponse response = apiData.getHttpResponse();
		Command root = apiData.getCmdChain();
		// walk the command chain until the HttpServiceCallCommand is found
		while(!(root instanceof HttpServiceCallCommand)) {
			if(root.getNext() == null) {
				throw new IllegalStateException("Please invoke HttpServiceCallCommand before using this observer!");
			}
			
			if(root == null) {
				break;
			}
			root = root.getNext();
		}
		StatusLine statusLine = response.getStatusLine();
		int expCode = HttpStatus.SC_OK;
		int actCode = statusLine.getStatusCode();
		String respBody = null;
		Exception readError = null;
		// The body is read before the status check so it can appear in the error message. If
		// reading fails, respBody stays null and the read error is thrown after the status check.
		try {
			respBody = EntityUtils.toString(response.getEntity());	
			apiData.setResponse(respBody);
		} catch (ParseException e) {
			readError = e;
		} catch (IOException e) {
			readError = e;
		}
		// Only 200 passes. Any other code, including other 2xx codes, throws before assertBody
		// runs.
		if(expCode != actCode) {
			throw new IllegalStateException(String.format("status code is [%s] instead of [%s]\n error:[%s]", 
					actCode, expCode, respBody));
		}
		if(readError != null) {
			throw new IllegalStateException(readError);
		}
		assertBody(apiData);
		return apiData;
	}

	/**
	 * All of the assertion of http response should be placed here after it is asserted that
	 * the HttpResponse status code is 200 OK.
	 */
	public abstract Object assertBody(Object... args);
	
}
