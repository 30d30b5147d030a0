// Stand-in for the host's class: the IDE's dialogs.
package oracle.ide.dialogs;

import oracle.ide.net.URLChooser;

public final class DialogUtil {
    private DialogUtil() {
    }

    public static URLChooser newURLChooser() {
        return new URLChooser();
    }
}
