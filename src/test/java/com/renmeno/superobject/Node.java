/*
 * Starts a server process from the packaged distribution in a working folder of its own and talks
 * to it over loopback as a client would. The constructor copies the logging config, links the lib
 * folder, launches java -jar with three freshly picked ports and the given settings as system
 * properties, and blocks until the boot line appears in server.log. waitForLog reads that same
 * file and gives up early if the process has exited. call builds a frame with request, writes it
 * on a new socket and decodes the answer with read, while http sends plain HTTP to the HTTP port.
 * appJar and workDir prepare jars and folders, and close stops the process.
 */
package com.renmeno.superobject;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A server node started from the packaged folder (target/super-app-server) in its own working folder,
 * driven over 127.0.0.1 as a user would: SAP frames on TCP_PORT, HTTP on HTTP_PORT.
 */
public class Node implements AutoCloseable {
    /**
     * Relative to the test JVM's working directory, so tests must run from the module root.
     */
    static final Path DIST = Paths.get("target", "super-app-server").toAbsolutePath();

    public final Path dir;
    /**
     * The ports are chosen when the object is created and passed to the process as -D properties.
     */
    public final int tcpPort = freePort();
    public final int httpPort = freePort();
    public final int routerPort = freePort();
    private final Process process;
    private final Path log;

    /** Starts a node; settings are -D properties, e.g. "OPERATION_MODE", "master". */
    public Node(Path dir, Map<String, String> settings) throws Exception {
        this.dir = dir;
        Files.createDirectories(dir.resolve("config"));
        // Replaced on every start, so each node logs with the distribution's current config.
        Files.copy(DIST.resolve("config/log4j2.xml"), dir.resolve("config/log4j2.xml"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The link is created only when absent, because createSymbolicLink throws if the path
        // exists.
        if (!Files.exists(dir.resolve("lib"))) {
            Files.createSymbolicLink(dir.resolve("lib"), DIST.resolve("lib"));
        }
        // Launches the java binary of the test JVM's own runtime.
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-DTCP_PORT=" + tcpPort, "-DHTTP_PORT=" + httpPort, "-DSERVICE_ROUTER_PORT=" + routerPort, "-DLOG_LEVEL=INFO"));
        // The settings follow the fixed properties, one -D entry per map entry.
        settings.forEach((key, value) -> command.add("-D" + key + "=" + value));
        command.add("-jar");
        // Relative to the process directory, so it resolves through the lib link.
        command.add("lib/super-app-server-1.0.0.jar");
        log = dir.resolve("server.log");
        // stderr is merged into stdout and both go to server.log, the file that waitForLog and log
        // read.
        process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(log.toFile()).start();
        waitForLog("Boot Complete", 60);
    }

    public Node(Path dir) throws Exception {
        this(dir, Map.of());
    }

    public String log() throws IOException {
        return Files.readString(log);
    }

    public void waitForLog(String text, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Rereads the whole file on each 200 ms poll.
            if (Files.exists(log) && log().contains(text)) {
                return;
            }
            // A process that has exited ends the wait at once and reports the log.
            if (!process.isAlive()) {
                throw new IllegalStateException("node stopped:\n" + log());
            }
            Thread.sleep(200);
        }
        throw new IllegalStateException("no '" + text + "' in:\n" + log());
    }

    /** Sends one SAP request frame and returns the answer frame. */
    public MessageObject call(String target, JsonObject body) throws Exception {
        return call(target, body, null, new JsonObject());
    }

    public MessageObject call(String target, JsonObject body, byte[] binary, JsonObject header) throws Exception {
        return call(request(target, body, binary, header), SapConstants.SubProtocol.None);
    }

    /**
     * Opens one socket per call with a 120 s read timeout and closes it after the answer is read.
     */
    public MessageObject call(MessageObject request, SapConstants.SubProtocol subProtocol) throws Exception {
        request.getHeader().setSubProtocol(subProtocol);
        try (Socket socket = new Socket("127.0.0.1", tcpPort)) {
            socket.setSoTimeout(120_000);
            socket.getOutputStream().write(MessageObject.encode(request));
            return read(socket);
        }
    }

    public static MessageObject request(String target, JsonObject body, byte[] binary, JsonObject header) {
        HeaderObject headerObject = new HeaderObject();
        // Adds targetServiceName to the header object passed in.
        header.addProperty("targetServiceName", target);
        headerObject.setHeaderJson(header);
        headerObject.setMessageType(SapConstants.MessageType.REQUEST);
        DefaultBodyObject bodyObject = new DefaultBodyObject(body);
        // The body gets a byte buffer only when binary is given.
        if (binary != null) {
            bodyObject.setByteBuffer(ByteBuffer.wrap(binary));
        }
        return new MessageObject(headerObject, bodyObject);
    }

    public static MessageObject read(Socket socket) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // The first 64 bytes are fixed; three big-endian ints at offsets 24 to 35 give the lengths
        // of the parts that follow. Lengths 10, 200 and 0 give a frame of 274 bytes, which is then
        // read in full and decoded.
        byte[] fixed = new byte[64];
        in.readFully(fixed);
        ByteBuffer lengths = ByteBuffer.wrap(fixed, 24, 12);
        byte[] frame = new byte[64 + lengths.getInt() + lengths.getInt() + lengths.getInt()];
        System.arraycopy(fixed, 0, frame, 0, 64);
        in.readFully(frame, 64, frame.length - 64);
        return MessageObject.decode(frame);
    }

    public HttpResponse<String> http(String method, String path, String body) throws Exception {
        // A null body sends no body, and each request builds its own HTTP/1.1 client.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + httpPort + path))
                .timeout(Duration.ofSeconds(120))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .build();
        return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
                .send(request, HttpResponse.BodyHandlers.ofString());
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static int freePort() {
        // Port 0 lets the operating system pick a port; the socket is closed on return, which
        // releases it for the server process.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a jar of the compiled test classes of packages (e.g. "testapp") to the given file. */
    public static Path appJar(Path jar, String... packages) throws IOException {
        // Reads the compiled test classes, so the test build must have run first.
        Path classes = Paths.get("target", "test-classes").toAbsolutePath();
        Files.createDirectories(jar.getParent());
        try (var out = new java.util.jar.JarOutputStream(Files.newOutputStream(jar))) {
            for (String pkg : packages) {
                try (var files = Files.walk(classes.resolve(pkg))) {
                    // The cast turns the stream into an Iterable so the loop can copy each file.
                    // Entry names are relative to the classes folder and use '/' as the separator.
                    for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                        out.putNextEntry(new java.util.jar.JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                        out.write(Files.readAllBytes(file));
                        out.closeEntry();
                    }
                }
            }
        }
        return jar;
    }

    public static Path workDir(String name) throws IOException {
        Path dir = Paths.get("target", "it", name).toAbsolutePath();
        // Deletes the existing folder deepest paths first, because reverse order puts children
        // before their parents, then recreates it empty.
        if (Files.exists(dir)) {
            try (var files = Files.walk(dir)) {
                files.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        return Files.createDirectories(dir);
    }

    @Override
    public void close() throws Exception {
        // Asks the process to stop, waits up to 10 s, then kills it forcibly and waits for it to
        // exit.
        process.destroy();
        if (!process.waitFor(10, TimeUnit.SECONDS)) {
            process.destroyForcibly().waitFor();
        }
    }
}
