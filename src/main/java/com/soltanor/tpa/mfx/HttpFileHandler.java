/*
 * Talks to a file-exchange HTTP service rooted at the base URL given to the constructor.
 * postWithFileAsync posts one chunk as a multipart request to "/upload", pairing ChunkData's JSON
 * with the raw bytes. confirmPackageUpload posts a package id to ConfirmPackageUpload through a
 * ConnectionHandler and returns the status code. getConnection opens a token-carrying connection
 * on the same base URL, and printResponseHeader logs a connection's response headers in arrival
 * order. Every instance reconfigures log4j from the classpath, and each confirmation call replaces
 * the shared connectionHandler field.
 */
package com.soltanor.tpa.mfx;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import net.trubiquity.tpa.io.CodingException;
import net.trubiquity.tpa.io.ConnectionHandler;
import net.trubiquity.tpa.log.impl.LogEntry;
import net.trubiquity.tpa.logging.ILog;
import net.trubiquity.tpa.logging.Severity;
import net.trubiquity.tpa.objects.identity.IIdentityToken;
import net.trubiquity.tpa.objects.identity.Name;
import net.trubiquity.tpa.resources.Resources;
import net.trubiquity.tpa.router.ServiceException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class HttpFileHandler {
	
	private ConnectionHandler connectionHandler = null;
	Logger logger = Logger.getLogger(HttpFileHandler.class);
	private String baseUrl = "";
	String CRLF = "\r\n";
	private static final String BOUNDARY = "448bcaed-821c-4e9b-b90e-90f1ef0b4567";
	
	public HttpFileHandler(String mfxUrl)
	{
		// Runs on every construction, so each new handler reloads log4j.properties from the
		// classpath.
		PropertyConfigurator.configure(getClass().getClassLoader().getResource("log4j.properties"));
		baseUrl = mfxUrl;
	}
	/**
	 * Despite its name this blocks until the response arrives, and closes its own client before
	 * returning. It returns true only on HTTP 200. It returns false on any other status, or when
	 * an IOException is caught and printed.
	 */
	public boolean postWithFileAsync(IIdentityToken uToken, ChunkData chunkData, byte[] fileContent, String fileName ) throws IOException{


		CloseableHttpClient httpclient = HttpClients.createDefault();

		CloseableHttpResponse response = null;
		HttpEntity resEntity  = null;

	 try {
	     HttpPost httppost = new HttpPost(baseUrl + "/upload");
	     
	     httppost.addHeader( "accept", "application/json" );
	     // A null uToken sends no token header, as in getConnection.
	     if (uToken != null) {
	    	 httppost.addHeader(uToken.getHeaderName(), uToken.toString());
	     }

	     String jsonToSend = JsonHelper.toJSON(chunkData);

	     MultipartEntityBuilder builder = MultipartEntityBuilder.create();

	     // The text part holds the chunk metadata as UTF-8 JSON. The binary part holds the bytes,
	     // sent under fileName.
	     builder.addTextBody("data", jsonToSend, ContentType.create("text/plain", "UTF-8"));
	     builder.addBinaryBody("attachement", fileContent, ContentType.DEFAULT_BINARY, fileName);
	     httppost.setEntity(builder.build());


	     response = httpclient.execute(httppost);
	     
	     if(response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK)
	     {
	    	 return false;
	     }
	 }
	 catch (IOException e) {
		
		e.printStackTrace();// NOSONAR
		return false;
	 }
	 finally {
	    EntityUtils.consume(resEntity);    	    
	    // Runs in finally, so the client is closed on every path, including the early false
	    // returns.
	    httpclient.close();
	 }
	
	return true;
	    	    
	}
	
	/**
	 * Returns the server's response code for the confirmation, or -1 if encoding or the connection
	 * fails; the exceptions are printed.
	 */
	public int confirmPackageUpload(IIdentityToken uToken, String packageId) {
		// Stays -1 when encoding, connecting or reading the response throws, because each catch
		// only prints.
		int responseCode = -1;
		
		try {
			// A fresh handler per call overwrites the field, so the field only ever holds the
			// latest one.
			connectionHandler = new ConnectionHandler(baseUrl);
			HttpURLConnection connection = connectionHandler.getConnection(uToken, "ConfirmPackageUpload", "POST");
			// The package id is written to the request body before the response code is read,
			// which sends the request.
			connectionHandler.getCodec(String.class).encode(packageId, connection.getOutputStream());
			
			// get response
			long startTime = System.currentTimeMillis();
			responseCode = connectionHandler.getResponseCode(connection);
			ILog logger = (ILog) Resources.getInstance().get(ILog.class);
			// Logs only when an ILog is registered in Resources and has Debug enabled; otherwise
			// the timing is discarded.
			if (logger != null && logger.isEnabled(Severity.Debug)) {
				logger.log(new LogEntry(new Name("TrucoreIdentity"), Severity.Debug, new StringBuffer("TrucoreIdentity login ").append(responseCode).append(" ").append(System.currentTimeMillis() - startTime).append("ms").toString(), "ConfirmPackageUpload", getClass().getName() + ":" + getClass().getPackage().getName()));
			}
			
		} catch (CodingException e1) {
			e1.printStackTrace();
			
		} catch (IOException e1) {
			e1.printStackTrace();
			
		} catch ( ServiceException e1) {
			e1.printStackTrace();
			
		}
		
		return responseCode;
	}

	
	public static void main(String[] args) throws IOException {
		final ChunkData data = new ChunkData();
		data.FileName = "abc.xml";
		data.PackageID = "weirw-23498234-91023";
		// Sends a three-byte sample chunk with no token to an empty base URL.
		new HttpFileHandler("").postWithFileAsync(null, data, "123".getBytes(), "abc.xml");
	}
	  public HttpURLConnection getConnection(IIdentityToken token, String relativeURL, String method) throws ServiceException {
			try {
				HttpURLConnection con = (HttpURLConnection)new URL(baseUrl + relativeURL).openConnection();				
				con.setRequestMethod(method);
				if (token != null) {
					con.setRequestProperty(token.getHeaderName(), token.toString());
				}
				return con;
				
			} catch (IOException e) {
				throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
			}
		}
	  
	   /**
		 * print the http response header
		 */
		public void printResponseHeader(HttpURLConnection connect) throws UnsupportedEncodingException{
			logger.info("DownLoad response header");
			Map <String,String> header = getHttpResponseHeader(connect);
			for(Map.Entry<String,String> entry: header.entrySet())
			{
				// HttpURLConnection gives the status line at index 0 with a null key, so it prints
				// without a "key:" prefix.
				String key = entry.getKey() != null ? entry.getKey() + ":" : "";
				logger.info(key + entry.getValue());
			}
		}
		
		/**
		 * Get the HTTP Response header
		 */
		private Map<String,String> getHttpResponseHeader(HttpURLConnection connect) throws UnsupportedEncodingException
		{
			Map<String,String> header = new LinkedHashMap<String, String>();
			// Walks header indexes until getHeaderField returns null. The LinkedHashMap keeps
			// arrival order. A repeated key keeps its first position but holds the last value.
			for(int i = 0;;i++)
			{
				String value = connect.getHeaderField(i);
				if(value == null) 
				   break;
				header.put(connect.getHeaderFieldKey(i), value);
			}
			return header;
		}

}
