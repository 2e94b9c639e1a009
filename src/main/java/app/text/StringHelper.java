package app.text;

/**
 * Starts the builders that SQL statements and URLs are appended to.
 */
public class StringHelper {
    public static StringBuilder newBuilderOf(String start) {
        return new StringBuilder(start);
    }
}
