/*
 * Starts the server in a separate Java process for tests and drives it over HTTP. start writes
 * branora.properties with a free port and the fixed server password over any existing values,
 * launches the process through java, and polls /app until it answers. The returned instance keeps
 * the port that uri, get, post and send all use. serverToken, createAccount and signIn chain those
 * calls, and createAccount fetches a fresh server token for each account. stop runs a second
 * process with -shutdown and waits for the first; close forces the process down whatever its
 * state.
 */
package com.branora.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.branora.server.context.config.ConfigProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * Runs the server as BranoraApp does (its main with -datadir) in a JVM of its own, on a data folder and a free port,
 * and talks to it over HTTP.
 */
public class TestServer implements AutoCloseable {

    /**
     * Written into every started server's configuration and sent again by serverToken, so tests
     * get the server token without reading the file back.
     */
    public static final String SERVER_PASSWORD = "server-pass-1";

    /**
     * Shared by every instance; each request names its own host and port through uri.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    public final Path dataDir;
    public final int port;
    private final Process process;

    /** An HTTP answer: status code and body. */
    public record Response(int status, String body) {
    }

    private TestServer(Path dataDir, int port, Process process) {
        this.dataDir = dataDir;
        this.port = port;
        this.process = process;
    }

    /**
     * Starts the server on the data folder; the settings ("KEY=value") go into branora.properties over the defaults.
     */
    public static TestServer start(Path dataDir, String... settings) throws Exception {
        File configFile = dataDir.resolve("branora.properties").toFile();
        // With no file yet, the defaults are written first so the settings below override them. An
        // existing file, such as one in a copied data folder, keeps its other values.
        if (!configFile.exists()) {
            ConfigProperties.INSTANCE.createDefaultFile(configFile);
        }
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(configFile)) {
            properties.load(in);
        }
        int port;
        // Binding port 0 lets the OS pick an unused port. The socket is closed right away so the
        // server process can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        properties.setProperty("PORT", "" + port);
        properties.setProperty("SERVER_PASSWORD", SERVER_PASSWORD);
        for (String setting : settings) {
            // Limit 2 splits only at the first '=', so a value may itself contain '=': "A=b=c"
            // gives key A and value "b=c".
            String[] keyValue = setting.split("=", 2);
            properties.setProperty(keyValue[0], keyValue[1]);
        }
        // The file must be written before launch, because the process is given only -datadir.
        try (FileOutputStream out = new FileOutputStream(configFile)) {
            properties.store(out, null);
        }
        Process process = java(dataDir, "-datadir=" + dataDir).start();
        TestServer server = new TestServer(dataDir, port, process);
        // Waits up to 60 seconds for a first answer. Any HTTP status counts as started, since only
        // an IOException causes a retry.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                server.get("/app");
                return server;
            } catch (IOException e) {
                // A process that has exited will never answer, so the wait ends early and the
                // output collected in server.out goes into the exception.
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("server did not start: " + Files.readString(dataDir.resolve("server.out")));
                }
                Thread.sleep(200);
            }
        }
    }

    /** A JVM that runs BranoraApp with the arguments, its output in server.out of the data folder. */
    public static ProcessBuilder java(Path dataDir, String... args) {
        // Reuses the running JVM's executable and classpath so the child sees the same classes,
        // and falls back to "java" when the executable is unknown.
        List<String> command = new java.util.ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java"),
                "-cp", System.getProperty("java.class.path"), BranoraApp.class.getName()));
        command.addAll(List.of(args));
        // stderr is merged in and output is appended rather than truncated, so server.out gathers
        // the output of every run on the same folder, -shutdown runs included.
        return new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(dataDir.resolve("server.out").toFile()));
    }

    /** Stops the server through -shutdown and waits until it has exited; returns its exit code. */
    public int stop() throws Exception {
        // The shutdown helper gets up to 60 seconds and its exit status is not checked; the server
        // process then gets another 60 seconds.
        java(dataDir, "-datadir=" + dataDir, "-shutdown").start().waitFor(60, TimeUnit.SECONDS);
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            // Killed before throwing so a hung server does not outlive the test.
            process.destroyForcibly();
            throw new IllegalStateException("server did not stop");
        }
        return process.exitValue();
    }

    public boolean isRunning() {
        return process.isAlive();
    }

    @Override
    public void close() {
        process.destroyForcibly();
    }

    public Response get(String path) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(uri(path)).GET());
    }

    public Response post(String path, String body) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(uri(path)).POST(HttpRequest.BodyPublishers.ofString(body)));
    }

    public Response send(HttpRequest.Builder request) throws IOException, InterruptedException {
        HttpResponse<String> response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
        return new Response(response.statusCode(), response.body());
    }

    public URI uri(String path) {
        // The path must start with '/' and already carry any encoded query; it is appended to the
        // host and port as is.
        return URI.create("http://127.0.0.1:" + port + path);
    }

    public static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The server access token for the configured server password. */
    public String serverToken() throws Exception {
        // The whole response body is the token; it is not parsed.
        Response response = post("/server-api/server/auth", "{\"password\":\"" + SERVER_PASSWORD + "\"}");
        assertEquals(200, response.status(), response.body());
        return response.body();
    }

    /** Registers an internal account through the server API. */
    public void createAccount(String username, String password) throws Exception {
        Response response = post("/server-api/accountreg/create?access_token=" + serverToken(),
                "{\"username\":\"" + username + "\",\"passwordNew\":\"" + password + "\",\"email\":\"" + username
                        + "@example.org\",\"authType\":\"INTERNAL\",\"status\":\"ENABLED\",\"comment\":\"\"}");
        // The body is passed as the assertion message so a failure shows the server's answer.
        assertEquals(201, response.status(), response.body());
    }

    /** Signs the account in and returns its access token. */
    public String signIn(String username, String password) throws Exception {
        // As in serverToken, the whole body is returned as the token.
        Response response = post("/account-api/" + username + "/account/auth?staysignedin=false", "{\"password\":\"" + password + "\"}");
        assertEquals(200, response.status(), response.body());
        return response.body();
    }
}
