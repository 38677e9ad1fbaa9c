/*
 * Stand-in for the host speed-test server, which can't be had: a short launcher that does the
 * host's part for one plug-in. It loads the plug-in, hands it its settings, starts it, prints what
 * it declares and serves its HTTP page.
 *
 * java -cp target/classes myspeedserver.server.PluginHost <plug-in class> "<settings line>" <http port> [detail file]
 */
package myspeedserver.server;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs one plug-in as the host server would.
 */
public class PluginHost {

	/**
	 * @param args Plug-in class, settings line, HTTP port and, optionally, a detail file of
	 * name=value lines
	 */
	public static void main(String[] args) throws Exception {
		final IPlugin plugin = (IPlugin)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		plugin.setEnabled(true);
		plugin.setServerConfig(new KeyValueLine(args[1]));
		plugin.startup();
		plugin.startServer();

		System.out.println("name=" + plugin.getName());
		System.out.println("displayname=" + plugin.getDisplayName());
		System.out.println("shortdisplayname=" + plugin.getShortDisplayName());
		System.out.println("description=" + plugin.getDescription());
		System.out.println("databasemask=" + plugin.getDatabaseMask());
		System.out.println("buildnumber=" + plugin.getBuildNumber());
		printPairs("serverconfig", plugin.getServerConfig());
		printPairs("mssoptions", plugin.getMSSOptions());
		printEach("databasefield", plugin.getDatabaseFields());
		printEach("testspecfield", plugin.getTestSpecConfigFields());
		printEach("appletfield", plugin.getAppletConfigFields());
		printEach("applettab", plugin.getAppletTabs());
		printEach("applettest", plugin.getAppletTests());
		System.out.println("agenttest=" + plugin.getAgentTestFriendlyName());

		if(args.length > 3) {
			// The host keeps a test's detail and its result row apart; one file serves as both here.
			Hashtable values = new Hashtable();
			for(String line : Files.readAllLines(Paths.get(args[3]))) {
				int eq = line.indexOf('=');
				if(eq > 0)
					values.put(line.substring(0, eq).trim(), line.substring(eq+1).trim());
			}
			printPairs("substitution", plugin.getDatabaseResultSubstitutions(new DetailFile(values), false, values));
		}

		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[2])), 0);
		server.createContext("/", exchange -> {
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			HttpResponse rsp = plugin.getHttpResponse(new MySpeedClient(), exchange.getRequestURI().getPath(), new KeyValueLine(cookie == null ? "" : cookie), new Vector(), new Vector(), false);
			if(rsp == null)
				rsp = new HttpResponse(404);
			if(rsp.getContentType() != null)
				exchange.getResponseHeaders().set("Content-Type", rsp.getContentType());
			exchange.sendResponseHeaders(rsp.getStatus(), rsp.getBody() == null ? -1 : rsp.getBody().length);
			OutputStream out = exchange.getResponseBody();
			if(rsp.getBody() != null)
				out.write(rsp.getBody());
			out.close();
		});
		server.start();
		System.out.println("serving HTTP on port " + args[2]);

		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			plugin.stopServer();
			plugin.shutdown();
		}));
	}

	/* a table of names in row 0 and values in row 1, as name=value lines */
	private static void printPairs(String title, Object[][] table) {
		if(table == null) {
			System.out.println(title + ": none");
			return;
		}
		for(int i=0; i<table[0].length; ++i)
			System.out.println(title + ": " + table[0][i] + "=" + table[1][i]);
	}
	private static void printEach(String title, Object[] items) {
		for(int i=0; i<items.length; ++i)
			System.out.println(title + ": " + items[i]);
	}
}
