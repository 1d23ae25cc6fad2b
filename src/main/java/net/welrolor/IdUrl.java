/*
 * Mutable pair of an id and a URL; both stay null until a setter or the two-argument constructor
 * fills them.
 */
package net.welrolor;

public class IdUrl {
	private String id = null;
	private String url = null;

    public IdUrl() {}

    public String getId() { return id; }
    public String getUrl() { return url; }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(IdUrl.class.getSimpleName())
				.append("{").append("id=").append(this.id)
				.append(", url=").append(this.url)
				.append("}");
		return sb.toString();
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public IdUrl(String id, String url) {
		this.id = id;
		this.url = url;
	}

}
