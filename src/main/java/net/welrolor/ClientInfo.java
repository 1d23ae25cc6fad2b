/*
 * Mutable holder for a client code, version and user id, with a combined "code/version" form for
 * display or headers.
 */
package net.welrolor;

public class ClientInfo {
	private String code;
	private String version;
	private String userId;

    public ClientInfo() {
    }

	public String getCode() {
		return code;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(ClientInfo.class.getSimpleName())
				.append("{").append("code=").append(this.code)
				.append(", version=").append(this.version)
				.append(", userId=").append(this.userId)
				.append("}");
		return sb.toString();
	}

	/**
	 * userId is left null; it is filled in later through setUserId.
	 */
	public ClientInfo(String code, String version) {
		this.code = code;
		this.version = version;
		this.userId = null;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * For code "A" and version "1.0" this yields "A/1.0"; a null field prints as "null".
	 */
	public String getCodeAndVersion() {
		return String.format("%s/%s", code, version);
	}

	public String getUserId() {
		return userId;
	}

}
