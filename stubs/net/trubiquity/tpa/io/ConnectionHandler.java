// Stand-in for the net.trubiquity SDK; not the real library.
package net.trubiquity.tpa.io;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.trubiquity.tpa.io.codec.JSONCodec;
import net.trubiquity.tpa.objects.identity.IIdentityToken;
import net.trubiquity.tpa.router.ServiceException;

public class ConnectionHandler {
	private final String baseUrl;

	public ConnectionHandler(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public HttpURLConnection getConnection(IIdentityToken token, String relativeUrl, String method) throws ServiceException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + relativeUrl).openConnection();
			connection.setRequestMethod(method);
			connection.setRequestProperty(token.getHeaderName(), token.toString());
			connection.setDoOutput("POST".equals(method));
			return connection;
		} catch (IOException e) {
			throw new ServiceException(500, e);
		}
	}

	public JSONCodec getCodec(Class<?> type) {
		return CodecFactory.create(new Class<?>[] { type });
	}

	public int getResponseCode(HttpURLConnection connection) throws IOException {
		return connection.getResponseCode();
	}
}
