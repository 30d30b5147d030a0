/*
 * Drives the bundle override page the way the host does. The @Before step installs the addin and
 * writes a config registering com.acme.Res as overridden and com.acme.Other as not. It then enters
 * a new BundleOverridePanel with that application. Helpers walk the Swing component tree to find
 * the table and buttons, and render rows as "id=flag" strings. Tests edit the table, call cancel
 * or apply, and save all nodes. They then compare the files and a freshly entered page, which
 * shows what the page reads back from the application.
 */
package oracle.jdeveloper.resourcebundle.customization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import oracle.ide.controls.DefaultListTableModel;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.model.NodeFactory;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.controls.nicetable.NiceTable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BundleOverridePanelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TestApp app;
    private BundleOverridePanel panel;

    @Before
    public void openPage() throws Exception {
        new CustomizationAddin().initialize();
        app = new TestApp(tmp.newFolder("MyApp"),
                          "<bundleList><bundleId override=\"true\">com.acme.Res</bundleId>" +
                          "<bundleId override=\"false\">com.acme.Other</bundleId></bundleList>").open();
        panel = enter(new BundleOverridePanel());
    }

    /** The page as the host shows it: the application under the page's data key, then onEntry. */
    private BundleOverridePanel enter(BundleOverridePanel page) {
        // A new context each time: the page finds the application only under its own data key.
        TraversableContext context = new TraversableContext();
        context.put(page.getDataKey(), app.workspace);
        // onEntry loads the rows from the application. Calling it again on the same page reloads
        // them, which aRemovalIsAppliedOnlyOnce relies on.
        page.onEntry(context);
        return page;
    }

    /**
     * Depth-first in component order, so get(0) is the first match in layout order. Recursion
     * continues into a matching child too, so nested matches are also returned.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container)child, type));
            }
        }
        return found;
    }

    /**
     * Matches the exact label, so it depends on the English texts that the default Locale.US
     * gives. An absent button fails the test with its label as the message.
     */
    private JButton button(String text) {
        for (JButton button : find(panel, JButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Column 0 holds the bundle id and column 1 the Overridden flag; for example, the first setup
     * row gives "com.acme.Res=true".
     */
    private static List<String> rows(NiceTable table) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < table.getRowCount(); i++) {
            rows.add(table.getValueAt(i, 0) + "=" + table.getValueAt(i, 1));
        }
        return rows;
    }

    @Test
    public void pageShowsTheRegisteredBundles() {
        assertEquals("Registers resource bundles", find(panel, JWrappedLabel.class).get(0).getText());
        assertEquals("Bundle", find(panel, JLabel.class).get(0).getText());
        NiceTable table = find(panel, NiceTable.class).get(0);
        assertEquals(2, table.getColumnCount());
        assertEquals("Bundle", table.getColumnName(0));
        assertEquals("Overridden", table.getColumnName(1));
        assertEquals(Boolean.class, table.getColumnClass(1));
        assertEquals(List.of("com.acme.Res=true", "com.acme.Other=false"), rows(table));

        assertTrue(button("Add...").isEnabled());
        // Remove follows the selection: disabled with no row selected, enabled once one is.
        assertFalse(button("Remove").isEnabled());
        table.setRowSelectionInterval(0, 0);
        assertTrue(button("Remove").isEnabled());
        table.clearSelection();
        assertFalse(button("Remove").isEnabled());
    }

    @Test
    public void editsStayInTheTableUntilOk() throws Exception {
        // Raw file text kept so that the file after cancel can be compared character for
        // character.
        String before = app.read(TestApp.CONFIG);
        NiceTable table = find(panel, NiceTable.class).get(0);
        // Row 1 is com.acme.Other; column 1 is its Overridden flag, now set to true.
        table.setValueAt(Boolean.TRUE, 1, 1);
        table.setRowSelectionInterval(0, 0);
        button("Remove").doClick();
        // Both edits show in the table at once, before anything is applied.
        assertEquals(List.of("com.acme.Other=true"), rows(table));

        panel.cancel(new ApplyEvent(panel));
        NodeFactory.saveAll();
        // Cancel must leave the config untouched and must not create the override bundle.
        assertEquals(before, app.read(TestApp.CONFIG));
        assertFalse(app.file(TestApp.OVERRIDE).exists());
        // A newly entered page still shows the original two registrations.
        assertEquals(List.of("com.acme.Res=true", "com.acme.Other=false"), rows(find(enter(new BundleOverridePanel()), NiceTable.class).get(0)));
    }

    @Test
    public void okWritesTheTableAndCreatesTheOverrideBundle() throws Exception {
        NiceTable table = find(panel, NiceTable.class).get(0);
        table.setValueAt(Boolean.TRUE, 1, 1);
        table.setRowSelectionInterval(0, 0);
        button("Remove").doClick();
        // a row as the Add button makes it
        ((DefaultListTableModel)table.getModel()).addRow(List.of("com.acme.New", Boolean.FALSE, "A"));

        // OK is expected to write the whole table: com.acme.Res gone, com.acme.Other now
        // overridden, com.acme.New added as not overridden.
        panel.apply(new ApplyEvent(panel));
        NodeFactory.saveAll();
        assertTrue(app.file(TestApp.OVERRIDE).exists());
        String config = app.read(TestApp.CONFIG);
        // The config text is the failure message, so a failing check shows the whole file.
        assertFalse(config, config.contains("com.acme.Res"));
        assertTrue(config, config.contains("<bundleId override=\"true\">com.acme.Other</bundleId>"));
        assertTrue(config, config.contains("<bundleId override=\"false\">com.acme.New</bundleId>"));
        // Rows read back keep table order: the surviving row first, then the added one.
        assertEquals(List.of("com.acme.Other=true", "com.acme.New=false"), rows(find(enter(new BundleOverridePanel()), NiceTable.class).get(0)));
    }

    @Test
    public void aRemovalIsAppliedOnlyOnce() throws Exception {
        NiceTable table = find(panel, NiceTable.class).get(0);
        table.setRowSelectionInterval(0, 0);
        button("Remove").doClick();
        ((DefaultListTableModel)table.getModel()).addRow(List.of("com.acme.Res", Boolean.TRUE, "A"));
        panel.apply(new ApplyEvent(panel));
        // the same page entered again, and OK without changes
        enter(panel).apply(new ApplyEvent(panel));
        NodeFactory.saveAll();
        // The expected list still holds com.acme.Res, so the second OK must not remove it again.
        assertEquals(List.of("com.acme.Other=false", "com.acme.Res=true"), rows(find(enter(new BundleOverridePanel()), NiceTable.class).get(0)));
    }
}
