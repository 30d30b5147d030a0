// Stand-in for the host's class: an IDE document bound to a file URL.
package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

public class Node {
    private final URL _url;
    private boolean _dirty;

    public Node(URL url) {
        _url = url;
    }

    public URL getURL() {
        return _url;
    }

    public void markDirty(boolean dirty) {
        _dirty = dirty;
    }

    public boolean isDirty() {
        return _dirty;
    }

    /** Writes the file, creating its parent folders. */
    public void save() throws IOException {
        File file = toFile(_url);
        file.getParentFile().mkdirs();
        write(file);
        _dirty = false;
    }

    /** Saves the node when it is dirty. */
    public void close() throws IOException {
        if (_dirty) {
            save();
        }
    }

    /** What the node's kind writes; a plain node has no content of its own. */
    protected void write(File file) throws IOException {
    }

    public static File toFile(URL url) {
        try {
            return new File(url.toURI());
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(url.toString(), e);
        }
    }
}
