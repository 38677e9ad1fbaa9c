/*
 * Checks the capacity plug-in's fixed declarations, how its settings line is read and shown back,
 * and how it turns a test's stored detail values into HTML tables, calling each method as the host
 * does without starting any server. The declaration tests compare only the first word of each
 * item's toString, which for every field class is its name.
 */
package lorlalor.capacity;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

import myspeedserver.server.DetailFile;
import myspeedserver.server.KeyValueLine;

/**
 * The plug-in's declarations, settings and detail rendering, called as the host calls them.
 */
public class capacityTest {

	/* the first word of each item as the host lists it: its name */
	private static String names(Object[] items) {
		// An item such as "capacity.dcap type=... default=..." gives "capacity.dcap", and the
		// names are joined by single spaces.
		StringBuffer buffer = new StringBuffer();
		for(int i=0; i<items.length; ++i)
			buffer.append(i == 0 ? "" : " ").append(items[i].toString().split(" ")[0]);
		return buffer.toString();
	}

	@Test
	public void identifiesItself() {
		capacity plugin = new capacity();
		assertEquals("capacity", plugin.getName());
		assertEquals("Capacity", plugin.getDisplayName());
		assertEquals("MyCapacity", plugin.getShortDisplayName());
		assertTrue(plugin.getDescription().endsWith("data capacity of the agent's Internet connection."));
		assertEquals(7, plugin.getDatabaseMask());
		assertEquals(1, plugin.getBuildNumber());
		assertEquals(-1, plugin.getMinRequiredServerVersion());
	}

	@Test
	public void serverConfigShowsTheSettingsBack() {
		capacity plugin = new capacity();
		// Port 70000 is beyond the UDP range and is expected to be shown as 65535.
		plugin.setServerConfig(new KeyValueLine("allowudpcapacitytest=yes; udpcapacityport=70000; udpmaxbandwidth=100"));
		// The settings are shown only once the plug-in is enabled.
		assertNull(plugin.getServerConfig());
		plugin.setEnabled(true);
		// Row 1 holds the checkbox state, port and bandwidth limit, followed by two values this
		// line does not set.
		assertArrayEquals(new String[]{"checked", "65535", "100", "300", "30000"}, plugin.getServerConfig()[1]);
		// without "yes" the box is unchecked and the port and limits are kept
		plugin.setServerConfig(new KeyValueLine("allowudpcapacitytest=true; udpcapacityport=9000; udpmaxbandwidth=5"));
		// Only the checkbox cell differs from the row above.
		assertArrayEquals(new String[]{"", "65535", "100", "300", "30000"}, plugin.getServerConfig()[1]);
	}

	@Test
	public void declaresDatabaseFields() {
		assertEquals("dcapacity ucapacity dpackets upackets packetsize qos dmaxbandwidth umaxbandwidth errors", names(new capacity().getDatabaseFields()));
	}

	@Test
	public void declaresTestSpecFields() {
		assertEquals("dodownload doupload testtime udppacketsize udpinitialbandwidth udpinitialubandwidth udpmaxbandwidth udpmaxubandwidth confirmations uploadwait losswait significantloss noloss overrun", names(new capacity().getTestSpecConfigFields()));
	}

	@Test
	public void declaresAppletConfigFields() {
		String names = names(new capacity().getAppletConfigFields());
		// 53 fields are expected, and only the first two names and the last are checked.
		assertEquals(53, names.split(" ").length);
		assertTrue(names.startsWith("capacity.dcap capacity.ucap "));
		assertTrue(names.endsWith(" capacity.ppsverbose"));
	}

	@Test
	public void namesTheAppletTabAndTests() {
		capacity plugin = new capacity();
		assertArrayEquals(new String[]{"capacity"}, plugin.getAppletTabs());
		assertArrayEquals(new String[]{"capacity"}, plugin.getAppletTests());
		assertEquals("maximum connection capacity", plugin.getAgentTestFriendlyName());
	}

	@Test
	public void rendersTheDetailTables() {
		Hashtable values = new Hashtable();
		// Each value is a comma-separated array; this one has two entries while the achieved array
		// has one, so the second row has no achieved value.
		values.put("dtg", "125000,250000");
		values.put("dac", "125000");
		values.put("dlo", "0,2.5");
		values.put("utg", "62500");
		values.put("uac", "50000");
		values.put("ulo", "1");
		Hashtable result = new Hashtable();
		result.put("packetsize", "1000");
		String[][] subs = new capacity().getDatabaseResultSubstitutions(new DetailFile(values), false, result);
		assertEquals("CAPACITYTABLES", subs[0][0]);
		String html = subs[1][0];
		// bits per second and packets per second; a missing achieved value shows as '-'
		assertTrue(html.contains("<tr><td>1000000</td><td>125</td><td>1000000</td><td>125</td><td>0.0</td></tr>"));
		assertTrue(html.contains("<tr><td>2000000</td><td>250</td><td>-</td><td>-</td><td>2.5</td></tr>"));
		// The upload row must follow the "Upload" heading, and 62500 / 1000 = 62.5 is shown as 62.
		assertTrue(html.indexOf("Upload") < html.indexOf("<tr><td>500000</td><td>62</td><td>400000</td><td>50</td><td>1.0</td></tr>"));

		// without the packet size no packets per second can be worked out
		html = new capacity().getDatabaseResultSubstitutions(new DetailFile(values), false, new Hashtable())[1][0];
		assertTrue(html.contains("<tr><td>500000</td><td>-</td><td>400000</td><td>-</td><td>1.0</td></tr>"));
		// nor from a packet size recorded as zero
		result.put("packetsize", "0");
		html = new capacity().getDatabaseResultSubstitutions(new DetailFile(values), false, result)[1][0];
		assertTrue(html.contains("<tr><td>500000</td><td>-</td><td>400000</td><td>-</td><td>1.0</td></tr>"));

		// Without a detail file the table is replaced by a message.
		assertEquals("No detail capacity data present for this test", new capacity().getDatabaseResultSubstitutions(null, false, result)[1][0]);
	}
}
