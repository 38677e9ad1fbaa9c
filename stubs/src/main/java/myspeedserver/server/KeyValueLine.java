/*
 * Stand-in for the host speed-test server, which can't be had: a settings line or Cookie header
 * read as name=value pairs.
 */
package myspeedserver.server;

import java.util.Hashtable;

/**
 * name=value pairs separated by ';', spaces trimmed.
 */
public class KeyValueLine {

	private final Hashtable m_values = new Hashtable();

	/**
	 * @param line Pairs such as "a=1; b=two"
	 */
	public KeyValueLine(String line) {
		String[] pairs = line.split(";");
		for(int i=0; i<pairs.length; ++i) {
			int eq = pairs[i].indexOf('=');
			if(eq > 0)
				m_values.put(pairs[i].substring(0, eq).trim(), pairs[i].substring(eq+1).trim());
		}
	}
	/**
	 * @return The value of name, or null when it is missing
	 */
	public String get(String name) {
		return (String)m_values.get(name);
	}
	/**
	 * @return The value of name as a number, or def when it is missing or not a number
	 */
	public long get(String name, long def) {
		try {
			return Long.parseLong(get(name));
		}
		catch(NumberFormatException e) {
			// Long.parseLong(null) throws this too, so a missing name lands here
			return def;
		}
	}
}
