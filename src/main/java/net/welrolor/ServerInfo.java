/*
 * Serializable, constructor-filled record of a server entry: a name, a country code and three
 * server addresses, read through getters. Nothing changes the fields after construction.
 */
package net.welrolor;

import java.io.Serializable;

public class ServerInfo implements Serializable {

	public ServerInfo(String name, String countryCode, String udServer, String sessionServer, String validationServer) {
		this.name = name;
		this.countryCode = countryCode;
		this.udServer = udServer;
		this.sessionServer = sessionServer;
		this.validationServer = validationServer;
	}

    private String name;
    private String countryCode;
    private String udServer;
    private String sessionServer;
    private String validationServer;

	public String getCountryCode() {
		return countryCode;
	}

	public String getUdServer() {
		return udServer;
	}

	public String getValidationServer() {
		return validationServer;
	}

	public String getSessionServer() { return sessionServer; }

	/**
	 * Only name, countryCode and udServer are printed; the session and validation servers are left
	 * out of the text.
	 */
	@Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(ServerInfo.class.getSimpleName()).append("{").append("name=")
            .append(this.name)
            .append(", countryCode=").append(this.countryCode)
            .append(", udServer=").append(this.udServer)
            .append("}");
        return sb.toString();
    }
}
