// Stand-in for the host's class: an application (.jws) and its projects, the .jpr files one
// folder below it; the first in name order is active.
package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class Workspace extends Node {
    private final List<Project> _projects = new ArrayList<Project>();

    public Workspace(URL url) throws IOException {
        super(url);
        TreeSet<File> files = new TreeSet<File>();
        File[] folders = toFile(url).getParentFile().listFiles(File::isDirectory);
        for (File folder : folders == null ? new File[0] : folders) {
            File[] jprs = folder.listFiles((dir, name) -> name.endsWith(".jpr"));
            for (File jpr : jprs == null ? new File[0] : jprs) {
                files.add(jpr);
            }
        }
        for (File jpr : files) {
            _projects.add(new Project(jpr.toURI().toURL()));
        }
    }

    public String getShortLabel() {
        return toFile(getURL()).getName();
    }

    public Iterator getChildren() {
        return _projects.iterator();
    }

    public Project getActiveProject() {
        return _projects.isEmpty() ? null : _projects.get(0);
    }
}
