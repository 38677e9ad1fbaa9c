/*
 * Stand-in for the host speed-test server, which can't be had: the answer a plug-in gives to an
 * HTTP request, which the host sends back.
 */
package myspeedserver.server;

/**
 * An HTTP status, with a content type and body where there is one.
 */
public class HttpResponse {

	private final int m_status;
	private final String m_contentType;
	private final byte[] m_body;

	/**
	 * @param status HTTP status code
	 * @param contentType Content type of body
	 * @param body The bytes to send
	 */
	public HttpResponse(int status, String contentType, byte[] body) {
		m_status = status;
		m_contentType = contentType;
		m_body = body;
	}
	/**
	 * @param status HTTP status code, sent without a body
	 */
	public HttpResponse(int status) {
		this(status, null, null);
	}
	/**
	 * @return HTTP status code
	 */
	public int getStatus() {
		return m_status;
	}
	/**
	 * @return Content type, null without a body
	 */
	public String getContentType() {
		return m_contentType;
	}
	/**
	 * @return Body, null without one
	 */
	public byte[] getBody() {
		return m_body;
	}
}
