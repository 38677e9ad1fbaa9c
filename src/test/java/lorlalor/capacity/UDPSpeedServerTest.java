/*
 * Drives the capacity plug-in as the host does: each test enables it, gives it a settings line,
 * starts it and reads the bound UDP port back from getMSSOptions, then talks to the UDP server
 * from a client socket on 127.0.0.1. Uploads are checked through the plug-in's answer to
 * /getupstreamresult, downloads by receiving until the client's timeout, and port moves by trying
 * to bind the released port. Every test must call start, since tearDown shuts down m_plugin.
 */
package lorlalor.capacity;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import myspeedserver.server.HttpResponse;
import myspeedserver.server.KeyValueLine;

/**
 * The UDP capacity test server, joined to the plug-in as the host joins it, on 127.0.0.1.
 */
public class UDPSpeedServerTest {

	private capacity m_plugin;
	private final DatagramSocket m_client;

	public UDPSpeedServerTest() throws IOException {
		m_client = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		// A second without a packet makes receive throw SocketTimeoutException, which the download
		// test takes as the end of the download.
		m_client.setSoTimeout(1000);
	}

	@After
	public void tearDown() {
		m_plugin.shutdown();
		m_client.close();
	}

	private static int freePort() throws IOException {
		// Port 0 has the system pick a free port, and closing the socket leaves that port for the
		// server to bind.
		DatagramSocket socket = new DatagramSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}
	private static boolean isFree(int port) {
		try {
			// The bind succeeds only once no socket holds the port, so it shows the server has let
			// go of it.
			new DatagramSocket(port).close();
			return true;
		}
		catch(IOException e) {
			return false;
		}
	}
	private int start(String settings) {
		m_plugin = new capacity();
		m_plugin.setEnabled(true);
		m_plugin.setServerConfig(new KeyValueLine(settings));
		m_plugin.startup();
		m_plugin.startServer();
		// The tests expect cell [1][0] to hold the bound port as a string, and "-1" while nothing
		// is bound.
		return Integer.parseInt((String)m_plugin.getMSSOptions()[1][0]);
	}
	private void send(int port, ByteBuffer data) throws IOException {
		// capacity() sends the whole buffer whatever was written, so the 100-byte upload packets
		// carry 87 zero bytes after their 13-byte header.
		m_client.send(new DatagramPacket(data.array(), data.capacity(), InetAddress.getByName("127.0.0.1"), port));
	}
	private HttpResponse upstreamResult(long key) {
		return m_plugin.getHttpResponse(null, "/getupstreamresult", new KeyValueLine("key=" + key), new Vector(), new Vector(), false);
	}

	@Test
	public void mssOptionsGiveTheBoundPort() throws IOException {
		int port = freePort();
		assertEquals(port, start("allowudpcapacitytest=yes; udpcapacityport=" + port));
	}

	@Test
	public void recordsUploadPacketsAndAnswersThemOverHttp() throws Exception {
		int port = start("allowudpcapacitytest=yes; udpcapacityport=" + freePort());
		// stray packets are ignored
		send(port, ByteBuffer.allocate(3).put((byte)'U').putShort((short)7));
		send(port, ByteBuffer.allocate(13).put((byte)'X').putLong(7).putInt(3));
		for(int seq=0; seq<3; ++seq)
			send(port, ByteBuffer.allocate(100).put((byte)'U').putLong(7).putInt(seq));
		HttpResponse rsp = upstreamResult(7);
		// Packets are handled on the server's own thread, so the test polls every 20 ms, about two
		// seconds at most, until the body's leading count reaches 3.
		for(int tries=0; tries<100 && (rsp == null || rsp.getStatus() != 200 || ByteBuffer.wrap(rsp.getBody()).getInt() < 3); ++tries) {
			Thread.sleep(20);
			rsp = upstreamResult(7);
		}
		assertEquals(200, rsp.getStatus());
		ByteBuffer in = ByteBuffer.wrap(rsp.getBody());
		assertEquals(3, in.getInt());
		for(int seq=0; seq<3; ++seq) {
			assertEquals(seq, in.getInt());
			assertTrue(in.getInt() >= 0);
		}
		assertFalse(in.hasRemaining());
		// Key 8 sent nothing, so it has no recorded result.
		assertEquals(404, upstreamResult(8).getStatus());
		assertNull(m_plugin.getHttpResponse(null, "/other", new KeyValueLine("key=7"), new Vector(), new Vector(), false));
	}

	@Test
	public void downloadIsCappedByThePacketRate() throws IOException {
		// 20 packets a second for 500 ms lets through 10 at most
		int port = start("allowudpcapacitytest=yes; udpmaxpps=20; udpcapacityport=" + freePort());
		// 'D', key 5, then bandwidth 1000000, size 100 and duration 500 ms. The gap is the larger
		// of 1e9*100/1000000 = 0.1 ms and 1e9/20 = 50 ms, so packets 0 to 9 fit before 500 ms.
		send(port, ByteBuffer.allocate(21).put((byte)'D').putLong(5).putInt(1000000).putInt(100).putInt(500));
		int count = 0;
		try {
			for(;;) {
				DatagramPacket packet = new DatagramPacket(new byte[200], 200);
				m_client.receive(packet);
				ByteBuffer in = ByteBuffer.wrap(packet.getData(), 0, packet.getLength());
				assertEquals(100, packet.getLength());
				assertEquals('D', in.get());
				assertEquals(5, in.getLong());
				// UDP may drop packets, so a sequence number can run ahead of the count but never
				// fall behind it.
				assertTrue(in.getInt() >= count);
				++count;
			}
		}
		catch(SocketTimeoutException e) {
			// the download is over
		}
		assertTrue(count > 0 && count <= 10);
	}

	@Test
	public void movesAndStopsWithTheSettings() throws IOException {
		int first = start("allowudpcapacitytest=yes; udpcapacityport=" + freePort());
		int second = freePort();
		m_plugin.setServerConfig(new KeyValueLine("allowudpcapacitytest=yes; udpcapacityport=" + second));
		// stop waits for the receive thread, so the first port is already free when this returns.
		m_plugin.reconfigureServer();
		assertEquals(second + "", m_plugin.getMSSOptions()[1][0]);
		assertTrue(isFree(first));

		m_plugin.stopServer();
		assertEquals("-1", m_plugin.getMSSOptions()[1][0]);
		assertTrue(isFree(second));

		// a port in use leaves it unbound
		DatagramSocket taken = new DatagramSocket(second);
		// The bind fails on the taken port and the server stays unbound, which holds even after
		// the port is freed.
		m_plugin.reconfigureServer();
		taken.close();
		assertEquals("-1", m_plugin.getMSSOptions()[1][0]);

		// The same settings bind again once the port is free.
		m_plugin.reconfigureServer();
		assertEquals(second + "", m_plugin.getMSSOptions()[1][0]);
		// turning the UDP test off stops it
		m_plugin.setServerConfig(new KeyValueLine("allowudpcapacitytest=no"));
		m_plugin.reconfigureServer();
		assertTrue(isFree(second));
	}
}
