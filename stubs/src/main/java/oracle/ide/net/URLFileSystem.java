// Stand-in for the host's class: file operations on URLs.
package oracle.ide.net;

import java.net.URL;

import oracle.ide.model.Node;

public final class URLFileSystem {
    private URLFileSystem() {
    }

    /** The folder holding the URL, with its trailing slash. */
    public static URL getParent(URL url) {
        String path = url.toExternalForm();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return URLFactory.newURL(url, path.substring(0, path.lastIndexOf('/') + 1));
    }

    public static String getFileName(URL url) {
        return Node.toFile(url).getName();
    }

    public static boolean exists(URL url) {
        return Node.toFile(url).exists();
    }
}
