// Stand-in for the MFX file server; not the real server. It stores uploaded chunks in a folder and
// serves them back, on 127.0.0.1 only.
package mfxserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Paths are matched by their end: .../upload, .../GetFile and .../ConfirmPackageUpload; files are
 * kept as folder/packageID/fileName.
 */
public class MFXServer {
	private final HttpServer server;
	private final File folder;

	/**
	 * Starts the server on the port (0 for any free one), storing files in the folder.
	 */
	public MFXServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * The base URL, ending with "/".
	 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = new byte[0];
		int status = 404;
		try {
			if (path.endsWith("/upload")) {
				status = upload(exchange);
			} else if (path.endsWith("/GetFile")) {
				Map<String, String> query = new HashMap<String, String>();
				for (String pair : exchange.getRequestURI().getQuery().split("&")) {
					String[] entry = pair.split("=", 2);
					query.put(entry[0], entry.length > 1 ? entry[1] : "");
				}
				File file = new File(new File(folder, query.get("packageID")), new File(query.get("fileName")).getName());
				if (file.isFile()) {
					byte[] content = Files.readAllBytes(file.toPath());
					body = Arrays.copyOfRange(content, (int) Math.min(Long.parseLong(query.get("startByte")), content.length), content.length);
					status = 200;
				}
			} else if (path.endsWith("/ConfirmPackageUpload")) {
				String packageId = new Gson().fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), String.class);
				String[] files = new File(folder, packageId).list();
				status = files != null && files.length > 0 ? 200 : 404;
			}
		} catch (Exception e) {
			status = 400;
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * Writes the "attachement" part at the StartByte of the "data" part's chunk JSON.
	 */
	private int upload(final HttpExchange exchange) throws Exception {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		FileItemIterator items = new FileUpload().getItemIterator(new RequestContext() {
			public String getCharacterEncoding() {
				return "UTF-8";
			}

			public String getContentType() {
				return exchange.getRequestHeaders().getFirst("Content-Type");
			}

			public int getContentLength() {
				return -1;
			}

			public InputStream getInputStream() {
				return exchange.getRequestBody();
			}
		});
		while (items.hasNext()) {
			FileItemStream item = items.next();
			parts.put(item.getFieldName(), item.openStream().readAllBytes());
		}
		if (!parts.containsKey("data") || !parts.containsKey("attachement")) {
			return 400;
		}
		JsonObject chunk = new Gson().fromJson(new String(parts.get("data"), StandardCharsets.UTF_8), JsonObject.class);
		File file = new File(new File(folder, chunk.get("PackageID").getAsString()), chunk.get("FileName").getAsString());
		file.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.seek(chunk.get("StartByte").getAsLong());
			out.write(parts.get("attachement"));
		}
		return 200;
	}
}
