// Stand-in for the host's class: bundle ids of project files, and the read-only preference.
package oracle.ide.resourcebundle;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;

public final class ResourceBundleUtils {
    private ResourceBundleUtils() {
    }

    /** The dotted id of a bundle file under the project's src/ folder, else null. */
    public static String deriveBundleId(Project project, URL bundleURL) {
        String src = project.getBaseDirectory().toExternalForm() + "src/";
        String url = bundleURL.toExternalForm();
        int dot = url.lastIndexOf('.');
        if (!url.startsWith(src) || dot <= url.lastIndexOf('/')) {
            return null;
        }
        return url.substring(src.length(), dot).replace('/', '.');
    }

    public static boolean isBundleReadOnly(ResourceBundleWrapper bundle) {
        return ResourceBundlePreferences.getResourceBundlePreferences().getReadOnly();
    }
}
