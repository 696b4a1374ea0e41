// Stand-in for Firebase Storage's com.google.firebase.storage.FirebaseStorage: objects are files
// in one folder (system property "firebase.storage.dir", default <java.io.tmpdir>/firebase-storage),
// served read-only over HTTP on 127.0.0.1 (an ephemeral port, started on first use) so that
// download URLs load with Glide or HttpURLConnection.
package com.google.firebase.storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.file.Files;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    private static HttpServer server;

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** gs://bucket/path (any bucket) or a download URL of this stand-in, http://127.0.0.1:port/path. */
    public StorageReference getReferenceFromUrl(String url) {
        URI uri = URI.create(url);
        if ("gs".equals(uri.getScheme()) || "http".equals(uri.getScheme()) && "127.0.0.1".equals(uri.getHost())) {
            return getReference().child(uri.getPath() == null ? "" : uri.getPath());
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed: " + url);
    }

    static File dir() {
        String def = new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath();
        return new File(System.getProperty("firebase.storage.dir", def));
    }

    /** The download URL of the object at path, starting the HTTP server on first use. */
    static synchronized String downloadUrl(String path) throws IOException {
        if (server == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            s.createContext("/", FirebaseStorage::serve);
            // Threads inherit daemon status: started from a daemon thread, the server's thread
            // does not keep the JVM alive.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = s;
        }
        try {
            return new URI("http", null, "127.0.0.1", server.getAddress().getPort(), "/" + path, null, null)
                    .toASCIIString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        File root = dir().getCanonicalFile();
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (file.isFile() && file.toPath().startsWith(root.toPath())) {
            byte[] body = Files.readAllBytes(file.toPath());
            String type = URLConnection.guessContentTypeFromName(file.getName());
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
