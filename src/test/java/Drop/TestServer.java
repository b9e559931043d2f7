package Drop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standin.ConsoleServer;

/**
 * The console server stand-in with the plug-in enabled under a folder of the test's own. Each
 * run returns what that console line printed.
 */
public class TestServer {
	public final File dataFolder;
	public final ConsoleServer server;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	public TestServer(File root) throws Exception {
		dataFolder = new File(root, "plugins/RandomDrops");
		server = new ConsoleServer(root, new PrintStream(output, true, "UTF-8"));
		server.start();
	}

	public String run(String line) {
		return capture(() -> server.handle(line));
	}

	/** What the action printed. */
	public String capture(Runnable action) {
		output.reset();
		action.run();
		return output.toString(StandardCharsets.UTF_8);
	}
}
