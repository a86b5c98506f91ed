package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the game's resource file host (not the real one): serves the files under
 * {@link #root} as they are, at http(s)://files.game.example/res/&lt;path&gt; (the query string is
 * ignored), e.g. res/version.txt and res/&lt;versionCode&gt;/PYGame/&lt;graphics&gt;/filelist.txt with the
 * files it lists. A missing file answers 404.
 */
public final class FileServer {
	public static final String PREFIX = "/res/";
	/**
	 * The directory served: at first the one that -Dstub.files names (none without it); a test may
	 * set another. It is kept in the system properties so that every class loader's copy of this
	 * class sees the same one.
	 */
	@SuppressWarnings("unchecked")
	public static final AtomicReference<File> root = (AtomicReference<File>) System.getProperties()
			.computeIfAbsent("stubserver.files.root", k -> new AtomicReference<File>(
					System.getProperty("stub.files") == null ? null : new File(System.getProperty("stub.files"))));

	private FileServer() {}

	public static void register(HttpServer server) {
		server.createContext(PREFIX, exchange -> {
			String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
			File dir = root.get();
			File file = new File(dir, path);
			boolean found = dir != null && file.isFile()
					&& file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
			StubServers.reply(exchange, found ? 200 : 404, found ? Files.readAllBytes(file.toPath()) : new byte[0]);
		});
	}
}
