// Stand-in for the host's class: the folders of an application.
package oracle.jdeveloper.model;

import java.net.URL;

import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

public class ApplicationContent {
    private final Workspace _workspace;

    private ApplicationContent(Workspace workspace) {
        _workspace = workspace;
    }

    public static ApplicationContent getInstance(Workspace workspace) {
        return new ApplicationContent(workspace);
    }

    /** The .adf/META-INF/ folder beside the .jws file. */
    public URL getADFMetaInfURL() {
        return URLFactory.newURL(URLFileSystem.getParent(_workspace.getURL()), ".adf/META-INF/");
    }
}
