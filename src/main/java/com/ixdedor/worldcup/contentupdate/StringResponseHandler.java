/*
 * Turns an Apache HttpClient response into its body text for HttpCommunicator's requests. Statuses
 * below 300 return the entity read as UTF-8, or null when there is no entity.
 */
package com.ixdedor.worldcup.contentupdate;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Reads a response body as UTF-8 text; a status of 300 or more throws HttpResponseException.
 */
class StringResponseHandler implements ResponseHandler<String> {
	final HttpCommunicator communicator;

	StringResponseHandler(HttpCommunicator communicator) {
		this.communicator = communicator;
	}

	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		StatusLine status = response.getStatusLine();
		HttpEntity entity = response.getEntity();
		// Redirect statuses count as failures too, since the check is 300 or more.
		if (status.getStatusCode() >= 300) {
			// The body is drained before throwing, so the connection is released.
			EntityUtils.consume(entity);
			throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
		}
		return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
	}
}
