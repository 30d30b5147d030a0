// Stand-in for the host's class: a file chooser that answers URLs.
package oracle.ide.net;

import java.awt.Component;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFileChooser;

public class URLChooser {
    private final JFileChooser _chooser = new JFileChooser();

    public URLChooser() {
        _chooser.setMultiSelectionEnabled(true);
    }

    public void clearChooseableURLFilters() {
        _chooser.resetChoosableFileFilters();
    }

    public void addChooseableURLFilter(DefaultURLFilter filter) {
        _chooser.addChoosableFileFilter(filter);
    }

    public void setURLFilter(DefaultURLFilter filter) {
        _chooser.setFileFilter(filter);
    }

    /** 0 when the user approves. */
    public int showOpenDialog(Component parent, String title) {
        _chooser.setDialogTitle(title);
        return _chooser.showOpenDialog(parent);
    }

    public URL[] getSelectedURLs() {
        File[] files = _chooser.getSelectedFiles();
        URL[] urls = new URL[files.length];
        try {
            for (int i = 0; i < files.length; i++) {
                urls[i] = files[i].toURI().toURL();
            }
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        return urls;
    }
}
