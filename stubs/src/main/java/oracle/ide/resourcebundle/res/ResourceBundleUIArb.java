// Stand-in for the host's class: the IDE's bundle texts, by number.
package oracle.ide.resourcebundle.res;

import java.text.MessageFormat;

public final class ResourceBundleUIArb {
    private ResourceBundleUIArb() {
    }

    public static String getString(int id) {
        switch (id) {
        case 50:
            return "Select Resource Bundles";
        case 56:
            return "The key \"{0}\" is written to the application override bundle.";
        default:
            throw new IllegalArgumentException("no text " + id);
        }
    }

    public static String format(int id, Object... arguments) {
        return MessageFormat.format(getString(id), arguments);
    }
}
