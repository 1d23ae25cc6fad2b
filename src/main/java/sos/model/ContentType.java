/*
 * Kinds of upload resource, each with a numeric code and a name. fromCode scans the values in
 * order and returns the first code match, e.g. 4 gives EVIDEO, while an unknown code such as 5
 * throws IllegalArgumentException.
 */
package sos.model;

/**
 * <PRE>
 * 업로드 리소스 종류
 * </PRE>
 **/
public enum ContentType {

	IMAGE(0				, "image"),
	AUDIO(1				, "audio"),
	VIDEO(2				, "video"),
	FILE(3				, "file"),
    EVIDEO(4            ,"evideo");

	private int code;
	private String name;

	private ContentType(final int code, final String name){
		this.code = code;
		this.name = name;
	}

    public static final ContentType fromCode(final int code) {
        ContentType[] types = ContentType.values().clone();
        for (ContentType type : types) if (type.getCode() == code) return type;

        throw new IllegalArgumentException(ContentType.class.getSimpleName() + "[Invalid Code : " + code + "]");
    }

	public String getName() {
		return name;
	}

	public int getCode() {
		return code;
	}
}
