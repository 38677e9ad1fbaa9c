package lorlalor.capacity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.concurrent.locks.LockSupport;

/**
 * The UDP capacity test server. It sends a test client the download packets it asks for and
 * records the upload packets it sends, within the limits held in CapacityINI. Packets are
 * big-endian: a type byte, 'D' or 'U', then the client's long key.
 */
public class UDPSpeedServer {

	/* 'D' or 'U', long key, int sequence number */
	private static final int HEADER_SIZE = 13;

	private DatagramSocket m_socket;
	private Thread m_receiver;
	/* UDPSpeedServerUpstreamResult by Long key */
	private final Hashtable m_upstreamResults = new Hashtable();


	/* ====================================================================
	 * SERVER CONTROL FUNCTIONS
	 * ==================================================================== */

	/**
	 * Binds the configured port when the UDP test is allowed, moving from another port where it
	 * was bound, and stops when it is not.
	 */
	public synchronized void reconfigure() {
		if(!CapacityINI.isUDPServerEnabled()) {
			stop();
			return;
		}
		int port = CapacityINI.getUDPSpeedServerPort();
		if(m_socket != null && m_socket.getLocalPort() == port)
			return;
		stop();
		final DatagramSocket socket;
		try {
			socket = new DatagramSocket(port);
		}
		catch(SocketException e) {
			System.err.println("capacity: cannot bind UDP port " + port + ": " + e.getMessage());
			return;
		}
		m_socket = socket;
		m_receiver = new Thread(() -> receive(socket), "capacity UDP " + port);
		m_receiver.start();
	}
	/**
	 * Closes the socket, which ends its receive thread and any download being sent from it, and
	 * waits for the receive thread, as the port is released only once its receive returns.
	 */
	public synchronized void stop() {
		if(m_socket == null)
			return;
		m_socket.close();
		m_socket = null;
		try {
			m_receiver.join();
		}
		catch(InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	/**
	 * @return The bound UDP port, or -1 while unbound
	 */
	public synchronized int getBindPort() {
		return m_socket == null ? -1 : m_socket.getLocalPort();
	}
	/**
	 * @param key The test client's key
	 * @return The upload packets recorded for key, or null when none arrived
	 */
	public UDPSpeedServerUpstreamResult getUpstreamResult(long key) {
		return (UDPSpeedServerUpstreamResult)m_upstreamResults.get(key);
	}


	/* ====================================================================
	 * PACKET HANDLING
	 * ==================================================================== */

	/* runs until the socket is closed */
	private void receive(final DatagramSocket socket) {
		byte[] buf = new byte[65536];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		while(!socket.isClosed()) {
			try {
				socket.receive(packet);
				ByteBuffer in = ByteBuffer.wrap(buf, 0, packet.getLength());
				byte type = in.get();
				final long key = in.getLong();
				if(type == 'U')
					addUpload(key, in.getInt());
				else if(type == 'D') {
					final int bandwidth = in.getInt(), size = in.getInt(), duration = in.getInt();
					final SocketAddress to = packet.getSocketAddress();
					new Thread(() -> sendDownload(socket, to, key, bandwidth, size, duration)).start();
				}
			}
			catch(BufferUnderflowException e) {
				// too short for its type: ignored like any other stray packet
			}
			catch(IOException e) {
				// closed by stop or a move to another port, which ends the loop
			}
		}
	}

	private void addUpload(long key, int seq) {
		UDPSpeedServerUpstreamResult result = (UDPSpeedServerUpstreamResult)m_upstreamResults.get(key);
		if(result == null) {
			result = new UDPSpeedServerUpstreamResult();
			m_upstreamResults.put(key, result);
		}
		result.addPacket(seq);
	}

	/* sends evenly paced packets of size bytes for duration milliseconds */
	private static void sendDownload(DatagramSocket socket, SocketAddress to, long key, int bandwidth, int size, int duration) {
		byte[] buf = new byte[Math.max(HEADER_SIZE, size)];
		ByteBuffer out = ByteBuffer.wrap(buf);
		out.put((byte)'D').putLong(key);
		// nanoseconds between packets: the requested rate capped by the bandwidth and packet rate limits
		double interval = Math.max(1e9*buf.length/Math.min(bandwidth, CapacityINI.getUDPMaxBandwidth()), 1e9/CapacityINI.getUDPMaxPacketsPerSecond());
		long start = System.nanoTime(), sent = 0;
		try {
			for(int seq=0; seq*interval < duration*1e6 && sent + buf.length <= CapacityINI.getUDPMaxTransferBytes(); ++seq) {
				for(long wait; (wait = start + (long)(seq*interval) - System.nanoTime()) > 0; )
					LockSupport.parkNanos(wait);
				out.putInt(HEADER_SIZE - 4, seq);
				socket.send(new DatagramPacket(buf, buf.length, to));
				sent += buf.length;
			}
		}
		catch(IOException e) {
			// the socket was closed by stop: the download ends with it
		}
	}
}
