/*
 * Stand-in for the host speed-test server, which can't be had: the plug-in API that it loads
 * plug-ins through, with only what the capacity plug-in and the launcher use.
 */
package myspeedserver.server;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A plug-in that the host loads by class name. It starts disabled.
 */
public abstract class IPlugin {

	private volatile boolean m_enabled;

	/**
	 * @return Whether the host has enabled this plug-in
	 */
	public boolean isEnabled() {
		return m_enabled;
	}
	/**
	 * @param enabled Enables or disables this plug-in
	 */
	public void setEnabled(boolean enabled) {
		m_enabled = enabled;
	}

	public abstract String getName();
	public abstract String getDescription();
	public abstract String getDisplayName();
	public abstract String getShortDisplayName();
	public abstract short getDatabaseMask();
	public abstract int getBuildNumber();
	public abstract int getMinRequiredServerVersion();
	public abstract void setServerConfig(KeyValueLine kvl);
	public abstract String[][] getServerConfig();
	protected abstract boolean startup();
	protected abstract boolean shutdown();
	public abstract boolean startServer();
	public abstract boolean stopServer();
	public abstract void reconfigureServer();
	public abstract Object[][] getMSSOptions();
	public abstract DatabaseField[] getDatabaseFields();
	public abstract TestSpecConfigField[] getTestSpecConfigFields();
	public abstract String[][] getDatabaseResultSubstitutions(DetailFile detail, boolean isMulti, Hashtable result);
	public abstract HttpResponse getHttpResponse(MySpeedClient client, String url, KeyValueLine cookie, Vector device, Vector action, boolean air);
	public abstract AppletConfigField[] getAppletConfigFields();
	public abstract String[] getAppletTabs();
	public abstract String[] getAppletTests();
	public abstract String getAgentTestFriendlyName();
}
