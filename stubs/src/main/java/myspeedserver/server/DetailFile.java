/*
 * Stand-in for the host speed-test server, which can't be had: the detail values that it stores
 * with a test's result.
 */
package myspeedserver.server;

import java.util.Hashtable;

/**
 * A stored test's detail values by name, an array written comma-separated.
 */
public class DetailFile {

	private final Hashtable m_values;

	/**
	 * @param values Detail values by name
	 */
	public DetailFile(Hashtable values) {
		m_values = values;
	}
	/**
	 * @return The comma-separated value of name as ints, or null when it is missing
	 */
	public int[] getKeyAsIntArray(String name) {
		String[] parts = getParts(name);
		if(parts == null) return null;
		int[] out = new int[parts.length];
		for(int i=0; i<parts.length; ++i)
			out[i] = Integer.parseInt(parts[i].trim());
		return out;
	}
	/**
	 * @return The comma-separated value of name as floats, or null when it is missing
	 */
	public float[] getKeyAsFloatArray(String name) {
		String[] parts = getParts(name);
		if(parts == null) return null;
		float[] out = new float[parts.length];
		for(int i=0; i<parts.length; ++i)
			out[i] = Float.parseFloat(parts[i].trim());
		return out;
	}

	/* the parts of a comma-separated value; none for an empty one, null for a missing one */
	private String[] getParts(String name) {
		String value = (String)m_values.get(name);
		if(value == null) return null;
		return value.trim().length() == 0 ? new String[0] : value.split(",");
	}
}
