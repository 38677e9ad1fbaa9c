/*
 * Stand-in for the host speed-test server, which can't be had: a result field that a plug-in
 * adds to the host's results database.
 */
package myspeedserver.server;

/**
 * A result database field, kept as given so that the host can list it.
 */
public class DatabaseField {

	private final String m_name;
	private final String m_title;
	private final String m_description;
	private final String m_units;
	private final short m_type;
	private final int m_goodValue;
	private final int m_badValue;
	private final boolean m_flag;
	private final int m_decimals;
	private final int m_divisor;

	/**
	 * @param plugin The plug-in that owns the field
	 * @param name Column name
	 * @param title Title shown for the column
	 * @param description What the column holds
	 * @param units Units of the shown value
	 * @param type Kind of value
	 * @param goodValue Threshold of a good value, -1 for none
	 * @param badValue Threshold of a bad value, -1 for none
	 * @param flag The plug-in's flag for the field
	 * @param decimals Decimal places shown
	 * @param divisor The stored value is divided by this for showing
	 */
	public DatabaseField(IPlugin plugin, String name, String title, String description, String units, short type, int goodValue, int badValue, boolean flag, int decimals, int divisor) {
		m_name = name;
		m_title = title;
		m_description = description;
		m_units = units;
		m_type = type;
		m_goodValue = goodValue;
		m_badValue = badValue;
		m_flag = flag;
		m_decimals = decimals;
		m_divisor = divisor;
	}
	/**
	 * As the full constructor, with no decimal places.
	 */
	public DatabaseField(IPlugin plugin, String name, String title, String description, String units, short type, int goodValue, int badValue, boolean flag, int divisor) {
		this(plugin, name, title, description, units, type, goodValue, badValue, flag, 0, divisor);
	}
	public String toString() {
		return m_name + " \"" + m_title + "\" \"" + m_description + "\" units=" + m_units + " type=" + m_type + " good=" + m_goodValue + " bad=" + m_badValue + " flag=" + m_flag + " decimals=" + m_decimals + " divisor=" + m_divisor;
	}
}
