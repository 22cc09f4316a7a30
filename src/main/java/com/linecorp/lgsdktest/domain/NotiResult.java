package com.linecorp.lgsdktest.domain;

/**
 * A received push message: its text, its tracking id and the URI a tap on it opens.
 */
public class NotiResult {
	/**
	 * A plain holder. Each field stays null until its setter runs, and the setters accept null.
	 */
	private String payload;
	private String trackId;
	private String uri;

	public String getPayload() {
		return payload;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
	public String getTrackId() {
		return trackId;
	}
	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
}
