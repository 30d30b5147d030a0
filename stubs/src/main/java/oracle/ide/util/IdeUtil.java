// Stand-in for the host's class: IDE-wide settings.
package oracle.ide.util;

public final class IdeUtil {
    private IdeUtil() {
    }

    public static String getIdeIanaEncoding() {
        return "UTF-8";
    }
}
