// Stand-in for the host's class: a page of the application or project settings dialog.
package oracle.ide.model.panels;

import javax.swing.JPanel;

import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public abstract class ProjectSettingsTraversablePanel extends JPanel {
    public void onEntry(TraversableContext tc) {
        onProjectPanelEntry(tc);
    }

    protected abstract void onProjectPanelEntry(TraversableContext tc);

    public void onExit(TraversableContext tc) throws TraversalException {
    }

    /** The stand-in has no help system. */
    public void setHelpID(String helpID) {
    }

    public abstract String getDataKey();

    public abstract String[] getPropertyKeys();
}
