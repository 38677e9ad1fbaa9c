package lorlalor.capacity;

/**
 * The capacity settings that capacity.setServerConfig stores. The UDP server's threads read them
 * while the host may set them, so each is volatile.
 */
public class CapacityINI {

	private static volatile boolean m_udpServerEnabled = false;
	private static volatile int m_udpSpeedServerPort = 8090;
	private static volatile long m_udpMaxBandwidth = 37500000L;
	private static volatile long m_udpMaxTransferBytes = 300000000L;
	private static volatile int m_udpMaxPacketsPerSecond = 30000;

	/**
	 * @param enabled Whether the UDP capacity test is allowed
	 */
	public static void setUDPServerEnabled(boolean enabled) {
		m_udpServerEnabled = enabled;
	}
	/**
	 * @return Whether the UDP capacity test is allowed
	 */
	public static boolean isUDPServerEnabled() {
		return m_udpServerEnabled;
	}
	/**
	 * @param port UDP port of the capacity test server
	 */
	public static void setUDPSpeedServerPort(int port) {
		m_udpSpeedServerPort = port;
	}
	/**
	 * @return UDP port of the capacity test server
	 */
	public static int getUDPSpeedServerPort() {
		return m_udpSpeedServerPort;
	}
	/**
	 * @param bytesPerSecond Highest download rate sent to a client, in bytes a second
	 */
	public static void setUDPMaxBandwidth(long bytesPerSecond) {
		m_udpMaxBandwidth = bytesPerSecond;
	}
	/**
	 * @return Highest download rate sent to a client, in bytes a second
	 */
	public static long getUDPMaxBandwidth() {
		return m_udpMaxBandwidth;
	}
	/**
	 * @param bytes Most bytes sent for one download request
	 */
	public static void setUDPMaxTransferBytes(long bytes) {
		m_udpMaxTransferBytes = bytes;
	}
	/**
	 * @return Most bytes sent for one download request
	 */
	public static long getUDPMaxTransferBytes() {
		return m_udpMaxTransferBytes;
	}
	/**
	 * @param packetsPerSecond Highest download packet rate sent to a client
	 */
	public static void setUDPMaxPacketsPerSecond(int packetsPerSecond) {
		m_udpMaxPacketsPerSecond = packetsPerSecond;
	}
	/**
	 * @return Highest download packet rate sent to a client
	 */
	public static int getUDPMaxPacketsPerSecond() {
		return m_udpMaxPacketsPerSecond;
	}
}
