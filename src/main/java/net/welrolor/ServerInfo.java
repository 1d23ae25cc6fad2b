package net.welrolor;

import java.io.Serializable;

public class ServerInfo implements Serializable {

	/**
	 * The first argument becomes the name printed by toString; it has no getter.
	 */
	public ServerInfo(String ServerInfo, String countryCode, String udServer, String ipAddr, String expiryTimeInMillis) {
		this.ServerInfo = ServerInfo;
		this.countryCode = countryCode;
		this.udServer = udServer;
		this.ipAddr = ipAddr;
		this.expiryTimeInMillis = expiryTimeInMillis;
	}

    private String ServerInfo;
    private String countryCode;
    private String udServer;
    private String ipAddr;
    private String expiryTimeInMillis;

	public String getCountryCode() {
		return countryCode;
	}

	public String getUdServer() {
		return udServer;
	}

	/**
	 * Kept as a string; callers parse it if they need a number.
	 */
	public String getExpiryTimeInMillis() {
		return expiryTimeInMillis;
	}

	public String getIpAddr() { return ipAddr; }

	@Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(ServerInfo.class.getSimpleName()).append("{").append("name=")
            .append(this.ServerInfo)
            .append(", countryCode=").append(this.countryCode)
            .append(", udServer=").append(this.udServer)
            .append("}");
        return sb.toString();
    }
}
