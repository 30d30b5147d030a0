// Stand-in for the host's class: a chooser filter by file extension.
package oracle.ide.net;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DefaultURLFilter extends FileFilter {
    private final String _description;
    private final String _extension;

    public DefaultURLFilter(String description, String extension) {
        _description = description;
        _extension = extension;
    }

    public boolean accept(File file) {
        return file.isDirectory() || file.getName().endsWith(_extension);
    }

    public String getDescription() {
        return _description + " (*" + _extension + ")";
    }
}
