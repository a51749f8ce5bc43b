package com.branora.server.core.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Launcher window: "..." chooses the data folder, Start runs the server on it (inside this JVM, where it stays
 * running until the JVM ends). Needs a display.
 */
class LauncherTest {

    @Test
    void chosenDataFolderIsStartedAndServed(@TempDir Path dataDir) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Files.writeString(dataDir.resolve("branora.properties"), "PORT=" + port + "\nSERVER_PASSWORD=launcher-pass-1\n");

        Launcher.main(new String[0]);
        // Launcher.main returns before the window shows, so the test polls for a showing Launcher
        // frame and searches on the event dispatch thread.
        Launcher launcher = poll(() -> onEdt(() -> find(Frame.getFrames(), Launcher.class, Component::isShowing)));

        // "..." opens a folder chooser; choosing the data folder puts it into the data path field
        SwingUtilities.invokeLater(() -> find(launcher, AbstractButton.class, b -> "...".equals(b.getText())).doClick());
        // The click is queued rather than waited for, since the chooser it opens may keep it from
        // returning while the chooser is shown.
        JFileChooser chooser = poll(() -> onEdt(() -> find(Window.getWindows(), JFileChooser.class, Component::isShowing)));
        assertNotNull(chooser, "no folder chooser opened");
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(dataDir.toFile());
            chooser.approveSelection();
        });
        // The test takes the first text field in the window as the data path field.
        assertEquals(dataDir.toString(), onEdt(() -> find(launcher, JTextField.class, field -> true).getText()));

        SwingUtilities.invokeAndWait(() -> find(launcher, AbstractButton.class, b -> "Start".equals(b.getText())).doClick());
        HttpClient client = HttpClient.newHttpClient();
        HttpRequest app = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/app")).build();
        // While the server is still starting the connection fails, and null keeps the poll going.
        // After 60 seconds the status is null and the assert fails.
        Integer status = poll(() -> {
            try {
                return client.send(app, HttpResponse.BodyHandlers.discarding()).statusCode();
            } catch (IOException e) {
                return null;
            }
        });
        assertEquals(200, status);
        SwingUtilities.invokeAndWait(launcher::dispose);
    }

    /** Runs the call on the event dispatch thread and returns its result. */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeLater(task);
        // This blocks until the task has run, so it must not be called on the event dispatch
        // thread itself.
        return task.get();
    }

    /** Repeats the call until it gives a value, for at most 60 seconds. */
    private static <T> T poll(Callable<T> call) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        // The first try is made at once, with no sleep. Null is returned if there is still no
        // value after 60 seconds.
        T value = call.call();
        while (value == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            value = call.call();
        }
        return value;
    }

    /**
     * Depth first over the roots in order; the first match wins.
     */
    private static <T> T find(Component[] roots, Class<T> type, Predicate<T> test) {
        for (Component root : roots) {
            T found = find(root, type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first component of the type that passes the test, walking the component tree from root. */
    private static <T> T find(Component root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        // Components that are not containers have no children to search.
        return root instanceof Container container ? find(container.getComponents(), type, test) : null;
    }
}
