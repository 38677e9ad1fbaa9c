/*
 * Stand-in for the host speed-test server, which can't be had: a setting that a plug-in adds to
 * the host's test specifications.
 */
package myspeedserver.server;

/**
 * A test specification field, kept as given so that the host can list it.
 */
public class TestSpecConfigField {

	private final String m_name;
	private final int m_type;
	private final String m_default;
	private final String m_descriptor;

	/**
	 * @param plugin The plug-in that owns the field
	 * @param name Setting name
	 * @param type Kind of value
	 * @param def Default value
	 * @param descriptor Extra description of the allowed values
	 */
	public TestSpecConfigField(IPlugin plugin, String name, int type, String def, String descriptor) {
		m_name = name;
		m_type = type;
		m_default = def;
		m_descriptor = descriptor;
	}
	/**
	 * As the full constructor, without a descriptor.
	 */
	public TestSpecConfigField(IPlugin plugin, String name, int type, String def) {
		this(plugin, name, type, def, null);
	}
	public String toString() {
		return m_name + " type=" + m_type + " default=" + m_default + (m_descriptor == null ? "" : " descriptor=" + m_descriptor);
	}
}
