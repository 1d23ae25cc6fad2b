/*
 * Holds the client settings (IP address, country code, server host and an expiry time in
 * milliseconds) as mutable fields with preset defaults. Getters and setters read and replace
 * single values. equals, hashCode and toString all cover the same four fields, so two configs with
 * equal fields compare equal and hash alike.
 */
package net.welrolor;

import java.util.Objects;

public class ClientConfig {

	private String ipAddr = "127.0.0.1";
	private String countryCode = "KR";
	private String udServer = "kr.server.example";
	/**
	 * 1000 * 60 * 60 = 3,600,000 ms, one hour; the product is computed in int and fits before it
	 * widens to long.
	 */
	private long expiryTimeInMillis = 1000 * 60 * 60;

    public String getCountryCode() {
        return countryCode;
    }

	public void setIpAddr(String ipAddr) { this.ipAddr = ipAddr; }

	public String getIpAddr() { return ipAddr;
	}

	public String getUdServer() {
        return udServer;
    }

    @Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Exact class match, so an instance of a subclass never equals a ClientConfig.
		if (ClientConfig.class != obj.getClass()) {
			return false;
		}
		ClientConfig other = (ClientConfig)obj;
		// String fields are compared with equals on this side, so a field set to null through a
		// setter makes this line throw NullPointerException.
		return this.ipAddr.equals(other.ipAddr) && this.countryCode.equals(other.countryCode)
				&& this.udServer.equals(other.udServer) && this.expiryTimeInMillis == other.expiryTimeInMillis;
	}

	@Override
	public int hashCode() {
		return Objects.hash(ipAddr, countryCode, udServer, expiryTimeInMillis);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(ClientConfig.class.getSimpleName())
				.append("{").append("ipAddr=").append(ipAddr)
				.append(", countryCode=").append(countryCode)
				.append(", udServer=").append(udServer)
				.append(", expiryTimeInMillis=").append(expiryTimeInMillis)
				.append("}");
		return sb.toString();
	}

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    public long getExpiryTimeInMillis() {
        return expiryTimeInMillis;
    }

	public void setUdServer(String udServer) {
		this.udServer = udServer;
	}

	public void setExpiryTimeInMillis(long expiryTimeInMillis) {
		this.expiryTimeInMillis = expiryTimeInMillis;
	}

}
