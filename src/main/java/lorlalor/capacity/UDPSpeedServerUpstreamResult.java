package lorlalor.capacity;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The upload packets that one key's test client has sent to the UDP speed server, in arrival
 * order. It is read over HTTP while packets may still arrive.
 */
public class UDPSpeedServerUpstreamResult {

	/* arrival time of the key's first packet, which created this result */
	private final long m_start = System.currentTimeMillis();
	/* sequence number and arrival milliseconds of each packet, two ints a packet */
	private int[] m_packets = new int[256];
	private int m_count;

	/**
	 * Records a packet that has just arrived.
	 * @param seq Its sequence number
	 */
	public synchronized void addPacket(int seq) {
		if(2*m_count == m_packets.length)
			m_packets = Arrays.copyOf(m_packets, 2*m_packets.length);
		m_packets[2*m_count] = seq;
		m_packets[2*m_count+1] = (int)(System.currentTimeMillis() - m_start);
		++m_count;
	}

	/**
	 * @param fromSeq Lowest sequence number to include, -1 for no lower bound
	 * @param toSeq Highest sequence number to include, -1 for no upper bound
	 * @return Big-endian int count, then int sequence number and int arrival milliseconds of
	 * each packet within the range, in arrival order
	 */
	public synchronized byte[] getResultData(int fromSeq, int toSeq) {
		ByteBuffer out = ByteBuffer.allocate(4 + 4*2*m_count);
		out.putInt(0);
		for(int i=0; i<m_count; ++i) {
			int seq = m_packets[2*i];
			if((fromSeq == -1 || seq >= fromSeq) && (toSeq == -1 || seq <= toSeq))
				out.putInt(seq).putInt(m_packets[2*i+1]);
		}
		// the count is known only once the range has been applied
		out.putInt(0, (out.position() - 4)/8);
		return Arrays.copyOf(out.array(), out.position());
	}
}
