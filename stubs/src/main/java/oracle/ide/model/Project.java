// Stand-in for the host's class: a project (.jpr) of an application.
package oracle.ide.model;

import java.net.URL;

import oracle.ide.net.URLFileSystem;

public class Project extends Node {
    public Project(URL url) {
        super(url);
    }

    public URL getBaseDirectory() {
        return URLFileSystem.getParent(getURL());
    }
}
