// Stand-in for the host's class: the IDE's active application, set by the host example.
package oracle.ide;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

public final class Ide {
    private static Workspace _activeWorkspace;

    private Ide() {
    }

    public static void setActiveWorkspace(Workspace workspace) {
        _activeWorkspace = workspace;
    }

    public static Workspace getActiveWorkspace() {
        return _activeWorkspace;
    }

    public static Project getActiveProject() {
        return _activeWorkspace == null ? null : _activeWorkspace.getActiveProject();
    }
}
