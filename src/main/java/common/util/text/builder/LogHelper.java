package common.util.text.builder;

/**
 * Builds the short texts written to the log.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static String buildString(StringBuilder builder, Object value, String suffix) {
        // The builder passed in is changed and also read out. A null value is appended as "null".
        return builder.append(value).append(suffix).toString();
    }

    public static String concat(String first, String second) {
        // A null half becomes the text "null" and does not throw.
        return first + second;
    }

    public static StringBuilder joinToBuilder(String first, String second) {
        // The result is open for more appends, unlike concat.
        return new StringBuilder(first).append(second);
    }

    /** Appends the class's simple name and the text, e.g. "ProfileArticlesPresenter isLastPage: ". */
    public static StringBuilder appendTag(Class<?> tag, StringBuilder builder, String text) {
        return builder.append(tag.getSimpleName()).append(' ').append(text);
    }
}
