// Host example: does the IDE's part so that the extension can be tried here; a stand-in, not the IDE.
// It reads the extension manifest, starts the addins, opens APP.jws, runs one command and saves
// every dirty node (the IDE's Save All).
package oracle.ide;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.TraversableContext;
import oracle.ide.resourcebundle.NodeResourceBundle;
import oracle.ide.resourcebundle.ResourceBundleManagerDT;
import oracle.ide.resourcebundle.ResourceBundleUtils;
import oracle.javatools.resourcebundle.BundleRegistrationInfo;
import oracle.javatools.resourcebundle.ChainedBundleFactory;
import oracle.javatools.resourcebundle.ResourceBundleManager;
import oracle.javatools.resourcebundle.ResourceBundleOperationResult;
import oracle.javatools.resourcebundle.ResourceBundleType;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class HostExample {
    private static final String USAGE =
        "usage: HostExample APP.jws settings | bundles | register ID | unregister ID\n" +
        "       HostExample APP.jws BUNDLE.xlf keys | get KEY | find TEXT | add KEY TEXT | update KEY TEXT | delete KEY";

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println(USAGE);
            System.exit(2);
        }
        Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(HostExample.class.getResourceAsStream("/META-INF/extension.xml")).getDocumentElement();
        ResourceBundle texts = ResourceBundle.getBundle(manifest.getAttribute("rsbundle-class"));
        System.out.println(text(manifest, "name", texts) + " (" + text(manifest, "owner", texts) + ")");
        NodeList addins = manifest.getElementsByTagName("addin");
        for (int i = 0; i < addins.getLength(); i++) {
            ((Addin)newInstance(addins.item(i).getTextContent())).initialize();
        }

        Workspace workspace = new Workspace(new File(args[0]).getAbsoluteFile().toURI().toURL());
        Ide.setActiveWorkspace(workspace);
        if (args[1].equals("settings")) {
            settings((Element)manifest.getElementsByTagName("page").item(0), texts, workspace);
        } else if (args[1].endsWith(".xlf") && args.length > 2) {
            bundle(workspace, args);
        } else {
            registrations(args);
        }
        NodeFactory.saveAll();
        System.exit(0);
    }

    private static String text(Element parent, String tag, ResourceBundle texts) {
        return texts.getString(((Element)parent.getElementsByTagName(tag).item(0)).getAttribute("rskey"));
    }

    private static Object newInstance(String className) throws Exception {
        return Class.forName(className.trim()).getDeclaredConstructor().newInstance();
    }

    /** The Application Properties dialog holding the settings page. */
    private static void settings(Element page, ResourceBundle texts, Workspace workspace) throws Exception {
        ProjectSettingsTraversablePanel panel =
            (ProjectSettingsTraversablePanel)newInstance(page.getElementsByTagName("traversable-class").item(0).getTextContent());
        TraversableContext context = new TraversableContext();
        context.put(panel.getDataKey(), workspace);
        panel.onEntry(context);
        int answer = JOptionPane.showConfirmDialog(null, panel, text(page, "label", texts),
                                                   JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            panel.onExit(context);
            ((ApplyListener)panel).apply(new ApplyEvent(panel));
        } else {
            ((ApplyListener)panel).cancel(new ApplyEvent(panel));
        }
    }

    private static ChainedBundleFactory chainedFactory() {
        ChainedBundleFactory factory = ResourceBundleManagerDT.getChainedBundleFactory();
        if (factory == null) {
            System.out.println("No chained bundle factory is installed.");
        }
        return factory;
    }

    /** The chained factory's registration calls for the active application. */
    private static void registrations(String[] args) {
        ChainedBundleFactory factory = chainedFactory();
        if (factory == null) {
            return;
        }
        if (args[1].equals("bundles")) {
            for (BundleRegistrationInfo info : factory.getBundleList()) {
                System.out.println(info.getBundleId() + (info.isOverridden() ? " (overridden)" : ""));
            }
        } else if (args[1].equals("register") && args.length > 2) {
            factory.addBundle(args[2]);
            factory.flushChanges();
        } else if (args[1].equals("unregister") && args.length > 2) {
            factory.removeBundle(args[2]);
            factory.flushChanges();
        } else {
            System.err.println(USAGE);
        }
    }

    /** The bundle file as the IDE opens it, wrapped by the installed chained factory. */
    private static void bundle(Workspace workspace, String[] args) throws Exception {
        URL url = URLFactory.newURL(URLFileSystem.getParent(workspace.getURL()), args[1]);
        ResourceBundleType type = ResourceBundleManager.getResourceBundleManager().getResourceBundleTypes().get(0);
        NodeResourceBundle base = (NodeResourceBundle)type.getResourceBundleWrapperInstance();
        base.setResourceBundleNode(NodeFactory.findOrCreate(url));
        base.setType(type.getId());
        for (Iterator it = workspace.getChildren(); it.hasNext() && base.getBundleId() == null; ) {
            base.setBundleId(ResourceBundleUtils.deriveBundleId((Project)it.next(), url));
        }
        ChainedBundleFactory factory = ResourceBundleManagerDT.getChainedBundleFactory();
        NodeResourceBundle bundle =
            factory == null ? base : (NodeResourceBundle)factory.getBundle(base, Locale.getDefault());
        String key = args.length > 3 ? args[3] : "";
        String text = args.length > 4 ? args[4] : "";
        switch (args[2]) {
        case "keys":
            System.out.println(String.join("\n", new TreeSet<String>(bundle.keySet())));
            break;
        case "get":
            try {
                System.out.println(bundle.getString(key));
            } catch (MissingResourceException e) {
                System.out.println("no key " + key);
            }
            break;
        case "find":
            System.out.println(String.join("\n", new TreeSet<String>(bundle.findKeysLikeText(key))));
            break;
        case "add":
            ResourceBundleOperationResult result = bundle.addEntryNoDialog(key, text, null);
            System.out.println("added: " + result.getResult() +
                               (result.getWarning() == null ? "" : " (" + result.getWarning() + ")"));
            break;
        case "update":
            System.out.println("updated: " + bundle.updateEntry(key, text, null));
            break;
        case "delete":
            System.out.println("deleted: " + bundle.deleteEntry(key));
            break;
        default:
            System.err.println(USAGE);
        }
        bundle.close();
    }
}
