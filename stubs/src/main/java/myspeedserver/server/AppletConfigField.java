/*
 * Stand-in for the host speed-test server, which can't be had: a text or setting that a plug-in
 * adds to the host's applet configuration.
 */
package myspeedserver.server;

/**
 * An applet configuration field, kept as given so that the host can list it.
 */
public class AppletConfigField {

	private final String m_name;
	private final byte m_type;
	private final String m_default;
	private final boolean m_flag;

	/**
	 * @param name Field name
	 * @param type Kind of value
	 * @param def Default value
	 * @param flag The plug-in's flag for the field
	 */
	public AppletConfigField(String name, byte type, String def, boolean flag) {
		m_name = name;
		m_type = type;
		m_default = def;
		m_flag = flag;
	}
	public String toString() {
		return m_name + " type=" + m_type + " flag=" + m_flag + " default=" + m_default;
	}
}
