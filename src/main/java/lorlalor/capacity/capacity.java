/*
 * Connects a UDP connection-capacity test to the host speed-test server as an IPlugin. Server-side
 * UDP limits are written to and read back from the static CapacityINI settings, and one
 * UDPSpeedServer reference is created in startup, reconfigured by startServer and
 * reconfigureServer, and stopped and dropped in shutdown. The class also declares the database,
 * test-spec and applet configuration fields the host asks for. Finished tests come back two ways:
 * getDatabaseResultSubstitutions turns per-step detail arrays into HTML tables, and
 * getHttpResponse serves a stored upstream result looked up by a cookie key.
 */
package lorlalor.capacity;

import java.util.Hashtable;
import java.util.Vector;

import myspeedserver.server.AppletConfigField;
import myspeedserver.server.DatabaseField;
import myspeedserver.server.DetailFile;
import myspeedserver.server.HttpResponse;
import myspeedserver.server.IPlugin;
import myspeedserver.server.KeyValueLine;
import myspeedserver.server.MySpeedClient;
import myspeedserver.server.TestSpecConfigField;

/**
 * Provides connection capacity testing utility from the agent.
 */
public class capacity extends IPlugin {

	/**
	 * Returned unchanged by getDatabaseMask; nothing else in this class reads it.
	 */
	public static final short DB_CAPACITY = 7;

	/**
	 * Non-null only between startup and shutdown, so every method that uses it checks for null
	 * first.
	 */
	private UDPSpeedServer m_udpServer;
	
	
	
	/* ====================================================================
	 * INITIALIZATION FUNCTIONS
	 * ==================================================================== */

	/**
	 * @return Plugin name: capacity
	 */
	public String getName() {
		return "capacity";
	}
	/**
	 * @return Plugin description: The Capacity plugin allows you test the
	 * maximum data capacity of the agent's Internet connection.
	 */
	public String getDescription() {
		return(
			"The Capacity plugin allows you test the " +
			"maximum data capacity of the agent's Internet connection."
		);
	}
	/**
	 * @return Plugin display name: Capacity
	 */
	public String getDisplayName() {
		return "Capacity";
	}
	/**
	 * @return Plugin short display name: MyCapacity
	 */
	public String getShortDisplayName() {
		return "MyCapacity";
	}
	/**
	 * @return Database mask: DB_CAPACITY
	 */
	public short getDatabaseMask() {
		return DB_CAPACITY;
	}
	/**
	 * @return Build number: 1
	 */
	public int getBuildNumber() {
		return 1;
	}
	/**
	 * @return Minimum required server version
	 */
	public int getMinRequiredServerVersion() {
		return -1;
	}
	/**
	 * @param kvl Sets the server configuration from the provided KeyValueLine object
	 */
	public void setServerConfig(KeyValueLine kvl) {
		// Only the exact lowercase value "yes" turns the test on; a missing key or any other text,
		// such as "YES", leaves the UDP server disabled.
		boolean capOK = ("yes".equals(kvl.get("allowudpcapacitytest")));
		CapacityINI.setUDPServerEnabled(capOK);
		// When the test is disabled the limits below are not written, so CapacityINI keeps
		// whatever limits it already held.
		if(capOK) {
			// The value is cast to int before clamping into 1..65535, with 8090 passed as the
			// fallback; for example 70000 becomes 65535 and 0 becomes 1.
			CapacityINI.setUDPSpeedServerPort(Math.max(1, Math.min(0xffff, (int)kvl.get("udpcapacityport", 8090L))));
			// The setting is kept in thousands and multiplied by 1000 here; getServerConfig
			// divides by 1000 again. With the fallback, 37500 is stored as 37,500,000.
			CapacityINI.setUDPMaxBandwidth(1000L*kvl.get("udpmaxbandwidth", 37500L));
			// Scaled by one million, so the fallback of 300 is stored as 300,000,000;
			// getServerConfig divides it back.
			CapacityINI.setUDPMaxTransferBytes(1000000L*kvl.get("udpmaxdata", 300L));
			// Cast to int with no clamping, unlike the port.
			CapacityINI.setUDPMaxPacketsPerSecond((int)kvl.get("udpmaxpps", 30000L));
		}
	}
	/**
	 * @return Server configuration parameters of this plugin
	 */
	public String[][] getServerConfig() {
		// A disabled plugin returns null, not an empty table.
		if(isEnabled()) {
			// Row 0 holds the names and row 1 the values, paired by index.
			String[][] params = new String[2][];
			params[0] = new String[]{"UDPCAPACITYTESTCHECKED", "UDPCAPACITYPORT", "UDPMAXBANDWIDTH", "UDPMAXDATA", "UDPMAXPPS"};
			// Bandwidth and data limits are divided back to the units setServerConfig read, so a
			// saved form shows the numbers that were entered; integer division drops any
			// remainder, e.g. a stored 37,500,999 shows as 37500.
			params[1] = new String[]{CapacityINI.isUDPServerEnabled() ? "checked" : "", CapacityINI.getUDPSpeedServerPort() + "", (CapacityINI.getUDPMaxBandwidth()/1000L) + "", (CapacityINI.getUDPMaxTransferBytes()/1000000L)+"", CapacityINI.getUDPMaxPacketsPerSecond() + ""};
			return params;
		}
		return null;
	}


	/* ====================================================================
	 * SERVER CONTROL FUNCTIONS
	 * ==================================================================== */

	protected boolean startup() {
		// Each call builds a new server object; the settings are applied later, when startServer
		// calls reconfigureServer.
		m_udpServer = new UDPSpeedServer();
		return true;
	}
	protected boolean shutdown() {
		// The server is stopped before its reference is cleared, because once the field is null no
		// method here can reach it to stop it.
		stopServer();
		m_udpServer = null;
		return true;
	}
	/**
	 * @return True
	 */
	public boolean startServer() {
		// Start and reconfigure share one path; true is returned even when the plugin is disabled
		// or startup has not run and nothing was reconfigured.
		reconfigureServer();
		return true;
	}
	/**
	 * @return True
	 */
	public boolean stopServer() {
		// The null check makes this a no-op before startup and after shutdown, which matters
		// because shutdown calls it.
		if(m_udpServer != null)
			m_udpServer.stop();
		return true;
	}
	/**
	 * Reconfigures the UDP speed server if the plugin is enabled
	 */
	public void reconfigureServer() {
		// Skipped when the plugin is disabled or no server object exists.
		if(isEnabled() && m_udpServer != null)
			m_udpServer.reconfigure();
	}


	/* ====================================================================
	 * GET MSSOPTIONS
	 * ==================================================================== */

	public Object[][] getMSSOptions() {
		if(isEnabled()) {
			// The port comes from the running server's own getBindPort rather than from
			// CapacityINI; -1 is sent when there is no server object.
			int bindPort = m_udpServer == null ? -1 : m_udpServer.getBindPort();
			Object[][] output = new Object[2][];
			output[0] = new String[]{"capacity.port", "capacity.maxbw", "capacity.maxpps", "capacity.maxxfer"};
			// Unlike getServerConfig, the stored values are sent without scaling, so the fallback
			// bandwidth goes out as 37500000 and the transfer limit as 300000000.
			output[1] = new Object[]{bindPort+"", CapacityINI.getUDPMaxBandwidth()+"", CapacityINI.getUDPMaxPacketsPerSecond()+"", CapacityINI.getUDPMaxTransferBytes()+""};
			return output;
		}
		else
			return null;
	}


	/* ====================================================================
	 * DATABASE FIELDS
	 * ==================================================================== */

	private final DatabaseField m_fieldDCapacity = new DatabaseField(
		this,
		"dcapacity",
		"D/load capacity (Kbps)",
		"The connection's download capacity",
		"Kbps",
		(short) 1,
		5000000,
		1000000,
		true,
		0,
		1000
	);
	private final DatabaseField m_fieldDMaxBandwidth = new DatabaseField(
		this,
		"dmaxbandwidth",
		"D/load max limit (Kbps)",
		"The test's maximum permitted download bandwidth",
		"Kbps",
		(short) 1,
		-1,
		-1,
		true,
		0,
		1000
	);
	private final DatabaseField m_fieldUCapacity = new DatabaseField(
		this,
		"ucapacity",
		"U/load capacity (Kbps)",
		"The connection's upload capacity",
		"Kbps",
		(short) 1,
		5000000,
		1000000,
		true,
		0,
		1000
	);
	private final DatabaseField m_fieldUMaxBandwidth = new DatabaseField(
		this,
		"umaxbandwidth",
		"U/load max limit (Kbps)",
		"The test's maximum permitted upload bandwidth",
		"Kbps",
		(short) 1,
		-1,
		-1,
		true,
		0,
		1000
	);
	private final DatabaseField m_fieldDPackets = new DatabaseField(
		this,
		"dpackets",
		"D/load packets",
		"The connection's download packet capacity (packets per second)",
		"Pkts/s",
		(short) 2,
		-1,
		-1,
		false,
		1
	);
	private final DatabaseField m_fieldUPackets = new DatabaseField(
		this,
		"upackets",
		"U/load packets",
		"The connection's upload packet capacity (packets per second)",
		"Pkts/s",
		(short) 2,
		-1,
		-1,
		false,
		1
	);
	private final DatabaseField m_fieldPacketSize = new DatabaseField(
		this,
		"packetsize",
		"Packet size",
		"The packet size used in the test",
		"bytes",
		(short) 2,
		-1,
		-1,
		true,
		1
	);
	private final DatabaseField m_fieldQOS = new DatabaseField(
		this,
		"qos",
		"QOS",
		"The connection's quality of service",
		"%",
		(short) 2,
		75,
		45,
		true,
		1
	);
	private final DatabaseField m_fieldErrors = new DatabaseField(
		this,
		"errors",
		"Errors",
		"Errors encountered",
		"",
		(short) 3,
		0,
		0,
		false,
		1
	);
	/**
	 * Index order here is the order the host receives, which differs from declaration order: the
	 * two max-bandwidth fields come after QOS.
	 */
	private final DatabaseField[] m_fields = new DatabaseField[] {
		m_fieldDCapacity,
		m_fieldUCapacity,
		m_fieldDPackets,
		m_fieldUPackets,
		m_fieldPacketSize,
		m_fieldQOS,
		m_fieldDMaxBandwidth,
		m_fieldUMaxBandwidth,
		m_fieldErrors
	};
	/**
	 * Hands out this array itself, so a caller that changes an element changes the plugin's field
	 * list.
	 */
	public DatabaseField[] getDatabaseFields() {
		return m_fields;
	}


	/* ====================================================================
	 * TEST SPEC FIELDS
	 * ==================================================================== */

	private final TestSpecConfigField m_testDoDownloadTest = new TestSpecConfigField(
		this,
		"dodownload",
		3,
		"yes"
	);
	private final TestSpecConfigField m_testDoUploadTest = new TestSpecConfigField(
		this,
		"doupload",
		3,
		"yes"
	);
	private final TestSpecConfigField m_testTimeout = new TestSpecConfigField(
		this,
		"testtime",
		1,
		"8000"
	);
	private final TestSpecConfigField m_testPacketSize = new TestSpecConfigField(
		this,
		"udppacketsize",
		1,
		"1000"
	);
	private final TestSpecConfigField m_testInitialDBandwidth = new TestSpecConfigField(
		this,
		"udpinitialbandwidth",
		1,
		"1500"
	);
	private final TestSpecConfigField m_testInitialUBandwidth = new TestSpecConfigField(
		this,
		"udpinitialubandwidth",
		1,
		"80"
	);
	/**
	 * The two max-bandwidth fields are the only test-spec fields here built with an empty default
	 * and a fifth argument, and both pass the same string.
	 */
	private final TestSpecConfigField m_testUdpMaxDBandwidth = new TestSpecConfigField(
		this,
		"udpmaxbandwidth",
		1,
		"",
		"MaxUDPBandwidth-d-1000-12500000"
	);
	private final TestSpecConfigField m_testUdpMaxUBandwidth = new TestSpecConfigField(
		this,
		"udpmaxubandwidth",
		1,
		"",
		"MaxUDPBandwidth-d-1000-12500000"
	);
	private final TestSpecConfigField m_testConfirmations = new TestSpecConfigField(
		this,
		"confirmations",
		1,
		"2"
	);
	private final TestSpecConfigField m_testLossWait = new TestSpecConfigField(
		this,
		"losswait",
		1,
		"1000"
	);
	private final TestSpecConfigField m_testUploadWait = new TestSpecConfigField(
		this,
		"uploadwait",
		1,
		"5000"
	);
	private final TestSpecConfigField m_testSignificantLoss = new TestSpecConfigField(
		this,
		"significantloss",
		5,
		"5"
	);
	private final TestSpecConfigField m_testNoLoss = new TestSpecConfigField(
		this,
		"noloss",
		5,
		"0.1"
	);
	private final TestSpecConfigField m_testOverrun = new TestSpecConfigField(
		this,
		"overrun",
		1,
		"25"
	);
	/**
	 * Host order again differs from declaration order: uploadwait is listed before losswait.
	 */
	private final TestSpecConfigField[] m_testFields = new TestSpecConfigField[] {
		m_testDoDownloadTest,
		m_testDoUploadTest,
		m_testTimeout,
		m_testPacketSize,
		m_testInitialDBandwidth,
		m_testInitialUBandwidth,
		m_testUdpMaxDBandwidth,
		m_testUdpMaxUBandwidth,
		m_testConfirmations,
		m_testUploadWait,
		m_testLossWait,
		m_testSignificantLoss,
		m_testNoLoss,
		m_testOverrun
	};
	public TestSpecConfigField[] getTestSpecConfigFields() {
		// Returns this shared array instance.
		return m_testFields;
	}


	/* ====================================================================
	 * RESULT HANDLING
	 * ==================================================================== */

	/* packet size from the result, or -1 if absent */
	private int getPacketSize(Hashtable result) {
		// A null result or an absent key gives -1. A non-numeric string makes Integer.parseInt
		// throw NumberFormatException, and a non-String value gives ClassCastException; neither is
		// caught here or in the caller.
		String pSizeS = result == null ? null : (String)result.get("packetsize");
		if(pSizeS == null) return -1;
		else return Integer.parseInt(pSizeS);
	}
	public String[][] getDatabaseResultSubstitutions(DetailFile detail, boolean isMulti, Hashtable result) {
		StringBuffer buffer = new StringBuffer();
		// The packet size is read only when detail exists; without detail no table rows are
		// produced, so -1 is never used.
		int iPacketSize = detail == null ? -1 : getPacketSize(result);

		// Each direction has three arrays keyed by short names; the loops pair target, achieved
		// and loss entries by the same index i.
		int[] dTarg = detail == null ? null : detail.getKeyAsIntArray("dtg");
		int[] dAct = detail == null ? null : detail.getKeyAsIntArray("dac");
		float[] dLoss = detail == null ? null : detail.getKeyAsFloatArray("dlo");

		int[] uTarg = detail == null ? null : detail.getKeyAsIntArray("utg");
		int[] uAct = detail == null ? null : detail.getKeyAsIntArray("uac");
		float[] uLoss = detail == null ? null : detail.getKeyAsFloatArray("ulo");

		// The message appears only when both directions lack targets; if only one direction has
		// data, both tables are drawn and the other has just its header row.
		if((dTarg == null || dTarg.length == 0) && (uTarg == null || uTarg.length == 0))
			buffer.append("No detail capacity data present for this test");
		else {
			int i, tmpV;

			buffer.append("Download<br><table class=\"routedetailtable\">");
			buffer.append("<tr><td><b>Target Bandwidth</b></td><td><b>Target Packets Per Second</b></td><td><b>Achieved Bandwidth</b></td><td><b>Achieved Packets Per Second</b></td><td><b>% Loss</b></td></tr>");
			// The row count follows the target array. Shorter achieved or loss arrays give "-"
			// through safeAccess, and entries past the target array's length are never shown.
			for(i=0; dTarg != null && i<dTarg.length; ++i) {
				buffer.append("<tr>");
				// The bytes2bits flag multiplies the stored value by 8 in int arithmetic; a stored
				// value above 268,435,455 wraps to a negative number and so prints as "-".
				tmpV = safeAccess(dTarg, i, -1, true);
				buffer.append("<td>" + (tmpV >= 0 ? tmpV + "" : "-") + "</td>");
				// Turns the scaled value back into packets per second. safeAccess has already
				// multiplied the stored value by 8, so dividing by 8*packetSize gives
				// stored/packetSize. Example: a stored 125000 with packet size 1000 shows 1000000
				// in the bandwidth column and 1000000/(8*1000) = 125 here. A -1 from a missing
				// value or an unknown or zero packet size stays -1 and prints as "-".
				tmpV = (iPacketSize > 0 && tmpV >= 0) ? tmpV/(8*iPacketSize) : -1;
				buffer.append("<td>" + (tmpV >= 0 ? tmpV + "" : "-") + "</td>");
				tmpV = safeAccess(dAct, i, -1, true);
				buffer.append("<td>" + (tmpV >= 0 ? tmpV + "" : "-") + "</td>");
				tmpV = (iPacketSize > 0 && tmpV >= 0) ? tmpV/(8*iPacketSize) : -1;
				buffer.append("<td>" + (tmpV >= 0 ? tmpV + "" : "-") + "</td>");
				// Loss is printed with Java's default float text, e.g. 2.5; the -1 fail value and
				// any other negative value print as "-".
				float tmpF = safeAccess(dLoss, i, -1);
				buffer.append("<td>" + (tmpF >= 0 ? tmpF + "" : "-") + "</td>");
				buffer.append("</tr>");
			}
			buffer.append("</table><br><br>");
			buffer.append("Upload<br><table class=\"routedetailtable\">");
			buffer.append("<tr><td><b>Target Bandwidth</b></td><td><b>Target Packets Per Second</b></td><td><b>Acheived Bandwidth</b></td><td><b>Achieved Packets Per Second</b></td><td><b>% Loss</b></td></tr>");
			// Mirrors the download loop, row for row, using the u-prefixed arrays.
			for(i=0; uTarg != null && i<uTarg.length; ++i) {
				buffer.append("<tr>");
				tmpV = safeAccess(uTarg, i, -1, true);
				buffer.append("<td>" + (tmpV >= 0 ? tmpV + "" : "-") + "</td>");
				tmpV = (iPacketSize > 0 && tmpV >= 0) ? tmpV/(8*iPacketSize) : -1;
				buffer.append("<td>" + (tmpV >= 0 ? tmpV + "" : "-") + "</td>");
				tmpV = safeAccess(uAct, i, -1, true);
				buffer.append("<td>" + (tmpV >= 0 ? tmpV + "" : "-") + "</td>");
				tmpV = (iPacketSize > 0 && tmpV >= 0) ? tmpV/(8*iPacketSize) : -1;
				buffer.append("<td>" + (tmpV >= 0 ? tmpV + "" : "-") + "</td>");
				float tmpF = safeAccess(uLoss, i, -1);
				buffer.append("<td>" + (tmpF >= 0 ? tmpF + "" : "-") + "</td>");
				buffer.append("</tr>");
			}
			buffer.append("</table>");
		}

		// A single substitution key carries either both HTML tables or the no-data message.
		String[] keys = new String[]{"CAPACITYTABLES"};
		String[] values = new String[]{buffer.toString()};

		return new String[][] {keys, values};
	}

	/**
	 * Returns failvalue for a null array or an index past the end. With bytes2bits set, the
	 * element is multiplied by 8 in int arithmetic.
	 */
	private static int safeAccess(int[] a, int i, int failvalue, boolean bytes2bits) {
		if(a == null) return failvalue;
		// Only the upper bound is checked; both loops pass i starting at 0 and counting up, so it
		// is never negative.
		if(a.length <= i) return failvalue;
		return bytes2bits ? 8*a[i] : a[i];
	}
	/**
	 * Float counterpart used for loss values; it has no scaling option.
	 */
	private static float safeAccess(float[] a, int i, float failvalue) {
		if(a == null) return failvalue;
		if(a.length <= i) return failvalue;
		return a[i];
	}

	public HttpResponse getHttpResponse(MySpeedClient client, String url, KeyValueLine cookie, Vector device, Vector action, boolean air) {
		// Only this one URL is handled; any other URL gets null from this method.
		if("/getupstreamresult".equals(url)) {
			// The lookup key comes from the cookie, with 0 passed as the fallback when the cookie
			// lacks it.
			long key = cookie.get("key", 0L);
			// Without a server object the lookup is skipped and the request gets a 404, the same
			// as for an unknown key.
			UDPSpeedServerUpstreamResult rsp = (m_udpServer == null) ? null : m_udpServer.getUpstreamResult(key);
			// The stored result is sent as binary octet-stream data with status 200.
			return rsp != null ? new HttpResponse(200, "application/octet-stream", rsp.getResultData(-1, -1)) : new HttpResponse(404);
		}
		else
			return null;
	}


	/* ====================================================================
	 * APPLET CONFIGURATION FIELDS
	 * ==================================================================== */

	private final AppletConfigField[] m_appletFields = new AppletConfigField[] {
		new AppletConfigField("capacity.dcap",                  (byte) 2, "Download capacity",                                      false),
		new AppletConfigField("capacity.ucap",                  (byte) 2, "Upload capacity",                                        false),
		new AppletConfigField("capacity.datarate",              (byte) 2, "Data rate",                                              false),
		new AppletConfigField("capacity.ploss",                 (byte) 2, "Packet Loss (%)",                                        false),
		new AppletConfigField("capacity.target",                (byte) 2, "Target",                                                 false),
		new AppletConfigField("capacity.achieved",              (byte) 2, "Achieved",                                               false),
		new AppletConfigField("capacity.sup",                   (byte) 2, "Show Up",                                                false),
		new AppletConfigField("capacity.sdown",                 (byte) 2, "Show Down",                                              false),
		new AppletConfigField("capacity.adv_dcapacity",         (byte) 2, "Download capacity",                                      false),
		new AppletConfigField("capacity.adv_dpackets",          (byte) 2, "Download packets per second",                            false),
		new AppletConfigField("capacity.adv_qos",               (byte) 2, "Quality of service",                                     false),
		new AppletConfigField("capacity.adv_ucapacity",         (byte) 2, "Upload capacity",                                        false),
		new AppletConfigField("capacity.adv_upackets",          (byte) 2, "Upload packets per second",                              false),
		new AppletConfigField("capacity.adv_packetsize",        (byte) 2, "Packet size",                                            false),
		new AppletConfigField("capacity.backgroundoverlay",     (byte) 2, "",                                                       false),
		new AppletConfigField("capacity.conclusions",           (byte) 2, "dcapacity\nucapacity\nqos",                              false),
		new AppletConfigField("capacity.dcapacitybad",          (byte) 2, "Your <b><a href=tab_capacity>download capacity</a></b> of %0 is low.", false),
		new AppletConfigField("capacity.dcapacitybadnum",       (byte) 1, "55000",                                                  false),
		new AppletConfigField("capacity.dcapacitygood",         (byte) 2, "Your <b><a href=tab_capacity>download capacity</a></b> of %0 is acceptable.", false),
		new AppletConfigField("capacity.dcapacitynone",         (byte) 2, "Your download capacity could not be measured.",          false),
		new AppletConfigField("capacity.dcapacitywarn",         (byte) 2, "Your <b><a href=tab_capacity>download capacity</a></b> of %0 is reasonably low.", false),
		new AppletConfigField("capacity.dcapacitywarnnum",      (byte) 1, "75000",                                                  false),
		new AppletConfigField("capacity.downloadgraph",         (byte) 2, "Download capacity",                                      false),
		new AppletConfigField("capacity.losstabinstruction",    (byte) 2, "Roll mouse over lines for more info",                    false),
		new AppletConfigField("capacity.losstabdownload",       (byte) 2, "Downstream results",                                     false),
		new AppletConfigField("capacity.losstabupload",         (byte) 2, "Upstream results",                                       false),
		new AppletConfigField("capacity.losstabplot",           (byte) 2, "Plot: ",                                                 false),
		new AppletConfigField("capacity.losstablegend",         (byte) 2, "Legend",                                                 false),
		new AppletConfigField("capacity.losstabtooltip1",       (byte) 2, "Sent %0 of data and lost %1% of packets.",               false),
		new AppletConfigField("capacity.losstabtooltip2",       (byte) 2, "Achieved speed of %0.",                                  false),
		new AppletConfigField("capacity.losstabxaxis",          (byte) 2, "Data rate (bps)",                                        false),
		new AppletConfigField("capacity.losstabyaxis",          (byte) 2, "Packet Loss (%)",                                        false),
		new AppletConfigField("capacity.qosbad",                (byte) 2, "Your <b><a href=tab_capacity>Quality of Service</a></b> was measured at %0%, which shows that your connection is unable to produce a constant stream of data.", false),
		new AppletConfigField("capacity.qosbadnum",             (byte) 1, "55",                                                     false),
		new AppletConfigField("capacity.qosgood",               (byte) 2, "Your <b><a href=tab_capacity>Quality of Service</a></b> was measured at %0%, which shows that your connection can produce a constant stream of data.", false),
		new AppletConfigField("capacity.qosnone",               (byte) 2, "We were unable to measure your connection's <b>Quality of Service</b>, which would describe how well it produces a constant stream of data.", false),
		new AppletConfigField("capacity.qoswarn",               (byte) 2, "Your <b><a href=tab_capacity>Quality of Service</a></b> was measured at %0%, which shows that your connection can produce a relatively constant stream of data.", false),
		new AppletConfigField("capacity.qoswarnnum",            (byte) 1, "85",                                                     false),
		new AppletConfigField("capacity.rateachieved",          (byte) 2, "Data rate acheived",                                     false),
		new AppletConfigField("capacity.rateattempted",         (byte) 2, "Data rate attempted",                                    false),
		new AppletConfigField("capacity.showlosslegend",        (byte) 3, "yes",                                                    false),
		new AppletConfigField("capacity.tableloss",             (byte) 2, "%0% loss",                                               false),
		new AppletConfigField("capacity.ucapacitybad",          (byte) 2, "Your <b><a href=tab_capacity>upload capacity</a></b> of %0 is low.", false),
		new AppletConfigField("capacity.ucapacitybadnum",       (byte) 1, "55000",                                                  false),
		new AppletConfigField("capacity.ucapacitygood",         (byte) 2, "Your <b><a href=tab_capacity>upload capacity</a></b> of %0 is acceptable.", false),
		new AppletConfigField("capacity.ucapacitynone",         (byte) 2, "Your upload capacity could not be measured.",            false),
		new AppletConfigField("capacity.ucapacitywarn",         (byte) 2, "Your <b><a href=tab_capacity>upload capacity</a></b> of %0 is reasonably low.", false),
		new AppletConfigField("capacity.ucapacitywarnnum",      (byte) 1, "75000",                                                  false),
		new AppletConfigField("capacity.morethan",              (byte) 2, "more than",                                              false),
		new AppletConfigField("capacity.showstats",             (byte) 2, "header/Capacity test statistics\ndcapacity\ndpackets\nucapacity\nupackets\nqos\npacketsize", false),
		new AppletConfigField("capacity.uploadgraph",           (byte) 2, "Upload capacity",                                        false),
		new AppletConfigField("capacity.ppsterse",              (byte) 2, "(%0 pps)",                                               false),
		new AppletConfigField("capacity.ppsverbose",            (byte) 2, "(%0 packets/sec)",                                       false)
	};
	/**
	 * Returns the shared array. The type-1 entries hold numeric strings, the type-2 entries hold
	 * text (some with %0 and %1 placeholders), and the one type-3 entry holds "yes".
	 */
	public AppletConfigField[] getAppletConfigFields() {
		return m_appletFields;
	}


	/* ====================================================================
	 * APPLET
	 * ==================================================================== */

	public String[] getAppletTabs() {
		// Uses the same "capacity" name that getName returns, as does getAppletTests.
		return new String[] {"capacity"};
	}
	public String[] getAppletTests() {
		return new String[] {"capacity"};
	}
	public String getAgentTestFriendlyName() {
		// A lowercase phrase, unlike the capitalised display names above.
		return "maximum connection capacity";
	}


}
