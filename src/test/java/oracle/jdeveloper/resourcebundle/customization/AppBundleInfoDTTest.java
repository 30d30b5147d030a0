/*
 * Checks how application bundle registrations are stored in the ADF configuration file. Each test
 * builds an application folder with TestApp and opens it as the active workspace. It then drives
 * DefaultChainedBundleFactory, AppBundleInfoDT or AppBundleInfoFactoryDT, calls
 * NodeFactory.saveAll and parses the written XML back from disk to compare. The @Before step runs
 * the addin's initialize so its factories are in place before a test uses them. The
 * TemporaryFolder rule gives every test a fresh folder, so no files carry over between tests.
 */
package oracle.jdeveloper.resourcebundle.customization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.javatools.resourcebundle.AppBundleInfo;
import oracle.javatools.resourcebundle.BundleRegistrationInfo;
import oracle.javatools.resourcebundle.ChainedBundleFactory;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppBundleInfoDTTest {
    /**
     * Namespace of the adf-resourcebundle-config element that TestApp writes. Lookups through it
     * match only elements in that namespace, so the root's kept element and other adf-config
     * content are never picked up.
     */
    private static final String NS = "http://xmlns.oracle.com/adf/resourcebundle/config";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void start() {
        // CustomizationAddinTest shows that this installs AppBundleInfoFactoryDT and
        // DefaultChainedBundleFactory, which the tests below rely on.
        new CustomizationAddin().initialize();
    }

    /**
     * Flattens registrations to "id=overridden" strings in list order, so a whole list is compared
     * in one assertEquals and order counts. For example, com.acme.Res with override true gives
     * "com.acme.Res=true".
     */
    private static List<String> ids(List<BundleRegistrationInfo> list) {
        List<String> ids = new ArrayList<String>();
        for (BundleRegistrationInfo info : list) {
            ids.add(info.getBundleId() + "=" + info.isOverridden());
        }
        return ids;
    }

    /**
     * Returns the text of the first matching element. When none exists, item(0) is null and the
     * test fails with a NullPointerException rather than an assertion message.
     */
    private static String text(Document document, String localName) {
        return document.getElementsByTagNameNS(NS, localName).item(0).getTextContent();
    }

    @Test
    public void registrationsAreWrittenToAdfConfig() throws Exception {
        // An empty bundle list still writes a config with an empty adf-resourcebundle-config
        // element, whereas null writes no config at all.
        TestApp app = new TestApp(tmp.newFolder("MyApp"), "").open();
        ChainedBundleFactory factory = new DefaultChainedBundleFactory();
        factory.addBundle("com.acme.Res");
        factory.addBundle("com.acme.Other");
        factory.flushChanges();
        // Bundles added through the chained factory are expected to be registered as overridden
        // and kept in the order they were added.
        assertEquals(List.of("com.acme.Res=true", "com.acme.Other=true"), ids(factory.getBundleList()));
        // The removal needs its own flushChanges before saveAll, or the written file would still
        // list both bundles.
        factory.removeBundle("com.acme.Other");
        factory.flushChanges();
        NodeFactory.saveAll();

        Document config = app.parse(TestApp.CONFIG);
        // The unrelated kept element from TestApp's config must survive the rewrite.
        assertEquals(1, config.getElementsByTagName("kept").getLength());
        // With no applicationBundleName in the file, the expected name is built from the
        // application MyApp: resourcebundles/xliffBundles/MyAppOverrideBundle.
        assertEquals("resourcebundles/xliffBundles/MyAppOverrideBundle", text(config, "applicationBundleName"));
        NodeList ids = config.getElementsByTagNameNS(NS, "bundleId");
        assertEquals(1, ids.getLength());
        assertEquals("com.acme.Res", ids.item(0).getTextContent());
        assertEquals("true", ((Element)ids.item(0)).getAttribute("override"));
    }

    @Test
    public void registrationsAreReadFromAnExistingFile() throws Exception {
        TestApp app = new TestApp(tmp.newFolder("MyApp"),
                                  "<applicationBundleName>custom/Names</applicationBundleName><bundleList>" +
                                  "<bundleId override=\"true\">com.acme.Res</bundleId>" +
                                  "<bundleId override=\"false\">com.acme.Other</bundleId></bundleList>").open();
        AppBundleInfo info = new AppBundleInfoDT(app.workspace);
        assertEquals(List.of("com.acme.Res=true", "com.acme.Other=false"), ids(info.getBundleList()));
        assertTrue(info.isBundleOverridden("com.acme.Res"));
        assertFalse(info.isBundleOverridden("com.acme.Other"));
        // Reading the registrations alone must leave the info clean.
        assertFalse(info.isDirty());
        // the name read from the file is the override bundle's and is written back unchanged
        info.getOrCreateAppOverrideBundle();
        // The bundle file is made at the configured name plus .xlf, not at the default path.
        assertTrue(app.file("custom/Names.xlf").exists());
        info.addBundle("com.acme.Third", false);
        info.flush();
        NodeFactory.saveAll();
        assertEquals("custom/Names", text(app.parse(TestApp.CONFIG), "applicationBundleName"));
        // The two registrations read from the file plus the one added make three.
        assertEquals(3, app.parse(TestApp.CONFIG).getElementsByTagNameNS(NS, "bundleId").getLength());
    }

    @Test
    public void activeProjectsWebInfConfigIsTheFallback() throws Exception {
        // with neither file, a new one is made in META-INF
        TestApp fresh = new TestApp(tmp.newFolder("Fresh"), null).open();
        // A new factory instance is used for the add and another for the flush. The test therefore
        // relies on the pending addition being held outside the factory object.
        new DefaultChainedBundleFactory().addBundle("com.acme.Res");
        new DefaultChainedBundleFactory().flushChanges();
        NodeFactory.saveAll();
        assertEquals("com.acme.Res", text(fresh.parse(TestApp.CONFIG), "bundleId"));

        // This application's Model project has a WEB-INF config while the META-INF one is missing.
        // The registration must go to the WEB-INF file, and no META-INF file may be created.
        TestApp app = new TestApp(tmp.newFolder("MyApp"), null);
        app.write("Model/WEB-INF/adf-config.xml", "<adf-config xmlns=\"http://xmlns.oracle.com/adf/config\"/>");
        app.open();
        new DefaultChainedBundleFactory().addBundle("com.acme.Res");
        new DefaultChainedBundleFactory().flushChanges();
        NodeFactory.saveAll();
        assertFalse(app.file(TestApp.CONFIG).exists());
        assertEquals("com.acme.Res", text(app.parse("Model/WEB-INF/adf-config.xml"), "bundleId"));
    }

    @Test
    public void overrideBundleIsCreatedEmptyAndKeepsLaterEntries() throws Exception {
        TestApp app = new TestApp(tmp.newFolder("MyApp"), "").open();
        ResourceBundleWrapper created = new AppBundleInfoDT(app.workspace).getOrCreateAppOverrideBundle();
        assertTrue(created.keySet().isEmpty());
        // The new override bundle is written as a file with a single empty body.
        assertEquals(1, app.parse(TestApp.OVERRIDE).getElementsByTagNameNS("*", "body").getLength());

        TestApp later = new TestApp(tmp.newFolder("Later"), "").open();
        // A pre-existing override file must be loaded as it is, not replaced with an empty one.
        later.write(TestApp.OVERRIDE, TestApp.xliff("<trans-unit id=\"title\"><source>Welcome</source></trans-unit>"));
        ResourceBundleWrapper kept = new AppBundleInfoDT(later.workspace).getOrCreateAppOverrideBundle();
        assertEquals("Welcome", kept.getString("title"));
        assertEquals("Welcome", later.parse(TestApp.OVERRIDE).getElementsByTagNameNS("*", "source").item(0).getTextContent());
    }

    @Test
    public void factoryKeepsOneInfoPerApplication() throws Exception {
        TestApp app = new TestApp(tmp.newFolder("MyApp"), "").open();
        AppBundleInfoFactoryDT factory = new AppBundleInfoFactoryDT();
        AppBundleInfo first = factory.createAppBundleInfo(app.workspace);
        // open() makes a new Workspace object for the same file. The factory must therefore reuse
        // the info per application rather than per object.
        assertSame(first, factory.createAppBundleInfo(app.open().workspace));
        // Both null and a Project are expected to be refused with InstantiationException. The fail
        // message names the argument that was wrongly accepted.
        for (Object notAnApplication : new Object[] { null, new Project(app.file("Model/Model.jpr").toURI().toURL()) }) {
            try {
                factory.createAppBundleInfo(notAnApplication);
                fail(String.valueOf(notAnApplication));
            } catch (InstantiationException expected) {
            }
        }
    }
}
