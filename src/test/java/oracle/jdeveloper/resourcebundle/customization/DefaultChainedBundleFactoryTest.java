/*
 * Exercises the bundle that DefaultChainedBundleFactory chains over a base XLIFF bundle. Before
 * each test the addin is installed and an application with an empty registration list is opened.
 * TestApp.bundle then wraps the base file, whose greeting=Hello and farewell=Goodbye units each
 * carry a desc=base note. Tests read, write and search through the chained bundle. After closing
 * it and saving all nodes, they check that edits went to the override file and config while the
 * base file stayed as written. The @After step clears the read-only property, so it cannot leak
 * into later tests.
 */
package oracle.jdeveloper.resourcebundle.customization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import oracle.ide.model.NodeFactory;
import oracle.ide.resourcebundle.NodeResourceBundle;
import oracle.javatools.resourcebundle.ResourceBundleOperationResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultChainedBundleFactoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TestApp app;
    private NodeResourceBundle bundle;

    @Before
    public void openBundle() throws Exception {
        new CustomizationAddin().initialize();
        app = new TestApp(tmp.newFolder("MyApp"), "").open();
        bundle = app.bundle(TestApp.RES, "com.acme.Res");
    }

    @After
    public void writable() {
        System.clearProperty("resourcebundle.readOnly");
    }

    /**
     * Passes only when getString throws MissingResourceException; a returned value fails with the
     * key as the message.
     */
    private static void assertMissing(NodeResourceBundle bundle, String key) {
        try {
            bundle.getString(key);
            fail(key);
        } catch (MissingResourceException expected) {
        }
    }

    @Test
    public void readsPreferTheOverride() throws Exception {
        // Base file text kept so that it can be compared unchanged after the edits are saved.
        String base = app.read(TestApp.RES);
        assertEquals("Hello", bundle.getString("greeting"));
        assertEquals(Set.of("greeting", "farewell"), bundle.keySet());

        // After the update, reads of greeting must come from the override while farewell still
        // comes from the base. keySet stays the two keys, with no duplicate for greeting.
        assertTrue(bundle.updateEntry("greeting", "Hi", null));
        assertEquals("Hi", bundle.getString("greeting"));
        assertEquals("Goodbye", bundle.getString("farewell"));
        assertEquals(Set.of("greeting", "farewell"), bundle.keySet());
        // Text search works on substrings of the visible values. "Hi" finds greeting, "Hello"
        // finds nothing because greeting now reads Hi, and "Good" finds farewell through the base.
        assertEquals(Set.of("greeting"), bundle.findKeysLikeText("Hi"));
        assertEquals(Set.of(), bundle.findKeysLikeText("Hello"));
        assertEquals(Set.of("farewell"), bundle.findKeysLikeText("Good"));
        // Closed and saved before the base file is compared, so the check covers what was actually
        // written.
        bundle.close();
        NodeFactory.saveAll();
        assertEquals(base, app.read(TestApp.RES));
    }

    @Test
    public void writesGoOnlyToTheOverride() throws Exception {
        // the warning is handed back, not shown
        PrintStream err = System.err;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        System.setErr(new PrintStream(shown));
        ResourceBundleOperationResult added;
        try {
            added = bundle.addEntryNoDialog("title", "Welcome", null);
        } finally {
            System.setErr(err);
        }
        assertTrue(added.getResult());
        assertTrue(added.getWarning().contains("title"));
        assertEquals("", shown.toString());
        bundle.close();
        NodeFactory.saveAll();
        // The new unit lands only in the override file. Res, unregistered at the start, is now
        // registered as overridden, and the base file never gains the key.
        assertTrue(app.read(TestApp.OVERRIDE).contains("<trans-unit id=\"title\"><source>Welcome</source>"));
        assertTrue(app.read(TestApp.CONFIG).contains("<bundleId override=\"true\">com.acme.Res</bundleId>"));
        assertFalse(app.read(TestApp.RES).contains("title"));

        assertTrue(bundle.deleteEntry("title"));
        assertMissing(bundle, "title");
        // greeting exists only in the base, so deleting it must return false and keep its value.
        assertFalse(bundle.deleteEntry("greeting"));
        assertEquals("Hello", bundle.getString("greeting"));

        // a bundle that is not overridden: nothing to delete, and nothing is written
        app.write("Model/src/com/acme/Other.xlf", TestApp.xliff("<trans-unit id=\"a\"><source>A</source></trans-unit>"));
        // com.acme.Other is not registered, so it has no override to delete from. The failed
        // delete must not register it either.
        NodeResourceBundle other = app.bundle("Model/src/com/acme/Other.xlf", "com.acme.Other");
        assertFalse(other.deleteEntry("a"));
        assertEquals("A", other.getString("a"));
        assertFalse(app.read(TestApp.CONFIG).contains("com.acme.Other"));
    }

    @Test
    public void readOnlyPreferenceRefusesEveryWrite() throws Exception {
        String config = app.read(TestApp.CONFIG);
        // Set after the bundle was opened, so the preference is expected to be checked on each
        // write, not when the bundle was created.
        System.setProperty("resourcebundle.readOnly", "true");
        ResourceBundleOperationResult added = bundle.addEntryNoDialog("title", "Welcome", null);
        assertFalse(added.getResult());
        assertTrue(added.getWarning().contains("read-only"));
        assertFalse(bundle.addEntry("title", "Welcome", null));
        assertFalse(bundle.updateEntry("greeting", "Hi", null));
        assertFalse(bundle.deleteEntry("greeting"));
        // The bundle must also report that it cannot create resources.
        assertFalse(bundle.allowsCreateResource());
        NodeFactory.saveAll();
        assertEquals("Hello", bundle.getString("greeting"));
        // Nothing reaches disk: the config is unchanged and no override file exists.
        assertEquals(config, app.read(TestApp.CONFIG));
        assertFalse(app.file(TestApp.OVERRIDE).exists());
    }

    @Test
    public void metadataAndFindersAnswerFromTheOverrideFirst() throws Exception {
        // Metadata comes from the unit's note, read as key "desc" with value "base".
        assertEquals(Map.of("desc", "base"), bundle.getMetadata("greeting"));
        assertTrue(bundle.updateEntry("greeting", "Hi", Map.of("desc", "override")));
        assertTrue(bundle.addEntry("title", "Welcome", Map.of("desc", "override")));

        assertEquals(Map.of("desc", "override"), bundle.getMetadata("greeting"));
        assertEquals(Map.of("desc", "base"), bundle.getMetadata("farewell"));
        // greeting's override metadata hides its base metadata, so only farewell still matches
        // desc=base.
        assertEquals(Set.of("farewell"), bundle.findKeysByMetaData(Map.of("desc", "base")));
        assertEquals(Set.of("greeting", "title"), bundle.findKeysByMetaData(Map.of("desc", "override")));
        assertEquals(Set.of("greeting"), bundle.findKeysByText("Hi"));
        assertEquals(Set.of(), bundle.findKeysByText("Hello"));
        // Each of greeting, farewell and title contains "e", so the key search across base and
        // override returns all three.
        assertEquals(Set.of("greeting", "farewell", "title"), bundle.findKeysLikeKey("e"));
    }
}
