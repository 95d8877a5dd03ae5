// Stand-in for the application centre, documents and update servers: serves the files of one folder by the path of
// the request, for any host name (it is used as the JVM's http proxy, so requests hold absolute URIs).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class FileServer {

	/**
	 * Starts the server on 127.0.0.1.
	 * @param pRoot	- folder of the files served
	 * @param pPort	- port, 0 for a free one
	 */
	public static HttpServer start(File pRoot, int pPort) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", pPort), 0);
		server.createContext("/", exchange -> serve(pRoot.getCanonicalFile(), exchange));
		server.start();
		return server;
	}

	private static void serve(File pRoot, HttpExchange pExchange) throws IOException {
		try {
			File file = new File(pRoot, pExchange.getRequestURI().getPath()).getCanonicalFile();
			if (file.isDirectory()) file = new File(file, "index.html");
			String method = pExchange.getRequestMethod();
			if (!file.isFile() || !file.toPath().startsWith(pRoot.toPath())
					|| !(method.equals("GET") || method.equals("HEAD"))) {
				pExchange.sendResponseHeaders(404, -1);
				return;
			}
			String type = URLConnection.guessContentTypeFromName(file.getName());
			pExchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
			if (method.equals("HEAD")) {
				pExchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
				pExchange.sendResponseHeaders(200, -1);
				return;
			}
			pExchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
			try (OutputStream out = pExchange.getResponseBody()) {
				Files.copy(file.toPath(), out);
			}
		} finally {
			pExchange.close();
		}
	}

	/**
	 * args: &lt;root folder&gt; &lt;port&gt;; prints "port=&lt;n&gt;" once listening.
	 */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("port=" + server.getAddress().getPort());
		System.out.flush();
	}
}
