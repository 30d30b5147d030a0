/*
 * Builds the on-disk application that the other tests use and opens it as the active workspace.
 * The constructor writes empty MyApp.jws and Model/Model.jpr files, plus a config when a bundle
 * list is given. It also writes a base bundle with greeting and farewell units, each noted
 * desc=base. open() must be called next to create the Workspace. The other helpers resolve, write,
 * read and parse paths relative to the application folder. bundle() opens a base XLIFF file and
 * wraps it with the chained factory installed at the time of the call.
 */
package oracle.jdeveloper.resourcebundle.customization;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.Ide;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Workspace;
import oracle.ide.resourcebundle.NodeResourceBundle;
import oracle.ide.resourcebundle.ResourceBundleManagerDT;
import oracle.javatools.resourcebundle.ResourceBundleManager;
import oracle.javatools.resourcebundle.ResourceBundleType;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;

import org.w3c.dom.Document;

/** An application folder as the README makes it, opened as the active application. */
final class TestApp {
    static final String CONFIG = ".adf/META-INF/adf-config.xml";
    static final String RES = "Model/src/com/acme/Res.xlf";
    /**
     * The default override path for an application named MyApp. MyApp.jws is written whatever the
     * folder is called, so the path holds in every folder.
     */
    static final String OVERRIDE = "resourcebundles/xliffBundles/MyAppOverrideBundle.xlf";

    final File dir;
    /**
     * Null until open() is called; each later open() replaces it with a new object for the same
     * file.
     */
    Workspace workspace;

    TestApp(File dir, String bundleList) throws IOException {
        this.dir = dir;
        write("MyApp.jws", "");
        write("Model/Model.jpr", "");
        // Null writes no config at all, while an empty string writes one with an empty
        // registration element. The kept element lets tests check that unrelated content survives
        // a rewrite.
        if (bundleList != null) {
            write(CONFIG, "<adf-config xmlns=\"http://xmlns.oracle.com/adf/config\"><kept/>" +
                  "<adf-resourcebundle-config xmlns=\"http://xmlns.oracle.com/adf/resourcebundle/config\">" +
                  bundleList + "</adf-resourcebundle-config></adf-config>");
        }
        write(RES, xliff("<trans-unit id=\"greeting\"><source>Hello</source><note from=\"desc\">base</note></trans-unit>" +
                         "<trans-unit id=\"farewell\"><source>Goodbye</source><note from=\"desc\">base</note></trans-unit>"));
    }

    /**
     * Wraps the given units in a single file and body under the XLIFF 1.2 namespace.
     */
    static String xliff(String units) {
        return "<xliff version=\"1.2\" xmlns=\"urn:oasis:names:tc:xliff:document:1.2\"><file><body>" + units +
            "</body></file></xliff>";
    }

    TestApp open() throws IOException {
        workspace = new Workspace(file("MyApp.jws").toURI().toURL());
        // Makes this application the active one, replacing whatever an earlier open() had set.
        Ide.setActiveWorkspace(workspace);
        return this;
    }

    File file(String path) {
        return new File(dir, path);
    }

    void write(String path, String text) throws IOException {
        // Creates missing parent folders first; Files.write then replaces any existing file.
        file(path).getParentFile().mkdirs();
        Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    String read(String path) throws IOException {
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
    }

    Document parse(String path) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace-aware so that lookups by namespace and local name find the config and XLIFF
        // elements.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(file(path));
    }

    /** The bundle file as the host opens it, wrapped by the installed chained factory. */
    NodeResourceBundle bundle(String path, String bundleId) throws Exception {
        // Takes the first registered bundle type, so the tests depend on that type handling these
        // .xlf files.
        ResourceBundleType type = ResourceBundleManager.getResourceBundleManager().getResourceBundleTypes().get(0);
        NodeResourceBundle base = (NodeResourceBundle)type.getResourceBundleWrapperInstance();
        base.setResourceBundleNode(NodeFactory.findOrCreate(file(path).toURI().toURL()));
        base.setBundleId(bundleId);
        // Requires a chained factory to be installed. After a startup with either preference set,
        // the getter returns null and this line throws NullPointerException.
        ResourceBundleWrapper chained = ResourceBundleManagerDT.getChainedBundleFactory().getBundle(base, Locale.ROOT);
        return (NodeResourceBundle)chained;
    }
}
