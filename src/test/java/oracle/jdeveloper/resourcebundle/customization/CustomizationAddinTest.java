/*
 * Checks the addin's startup and its localized texts against the packaged META-INF/extension.xml
 * manifest. start() clears the factories and registries that the addin fills. It then instantiates
 * the manifest's single addin class by reflection and calls initialize, so each check sees what
 * one startup installs. Preferences come from system properties, and texts come from the Bundle
 * class, whose cached field is reset by reflection when the locale changes. The @After step clears
 * those properties, restores Locale.US, resets the cache and starts the addin again, so later
 * tests find the normal setup.
 */
package oracle.jdeveloper.resourcebundle.customization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.Addin;
import oracle.ide.resourcebundle.ResourceBundleManagerDT;
import oracle.javatools.resourcebundle.ResourceBundleManager;
import oracle.jdeveloper.resourcebundle.customization.res.Bundle;
import oracle.mds.dt.MDSDesignTime;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomizationAddinTest {
    /**
     * The parser is not namespace-aware, so getElementsByTagName matches plain tag names in the
     * manifest.
     */
    private static Element manifest() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(CustomizationAddinTest.class.getResourceAsStream("/META-INF/extension.xml")).getDocumentElement();
    }

    /**
     * Reads the attribute from the first element with that tag in document order. A missing
     * attribute gives an empty string.
     */
    private static String rskey(Element manifest, String tag) {
        return ((Element)manifest.getElementsByTagName(tag).item(0)).getAttribute("rskey");
    }

    /** Starts the addins the manifest names, as the host does. */
    private static void start() throws Exception {
        // Nulling the factories first means a startup that installs nothing shows as null, not as
        // an instance left from an earlier start.
        ResourceBundleManagerDT.setAppBundleInfoFactory(null);
        ResourceBundleManagerDT.setChainedBundleFactory(null);
        MDSDesignTime.getInstance().getCustomizationRegistry().getReadOnlyExemptions().clear();
        MDSDesignTime.getInstance().getMarPackagingRegistry().getFileTypes().clear();
        NodeList addins = manifest().getElementsByTagName("addin");
        // Exactly one addin is expected. Its class name is trimmed because the element's text may
        // contain surrounding whitespace.
        assertEquals(1, addins.getLength());
        ((Addin)Class.forName(addins.item(0).getTextContent().trim()).getDeclaredConstructor().newInstance()).initialize();
    }

    @After
    public void restore() throws Exception {
        System.clearProperty("resourcebundle.readOnly");
        System.clearProperty("resourcebundle.writeToOverride");
        // Back to English, as other tests find buttons by their English labels.
        Locale.setDefault(Locale.US);
        resetBundle();
        start();
    }

    @Test
    public void startInstallsWhatThePreferencesAllow() throws Exception {
        start();
        assertTrue(ResourceBundleManager.getAppBundleInfoFactory() instanceof AppBundleInfoFactoryDT);
        assertTrue(ResourceBundleManagerDT.getChainedBundleFactory() instanceof DefaultChainedBundleFactory);
        assertTrue(MDSDesignTime.getInstance().getCustomizationRegistry().getReadOnlyExemptions().contains("adf-config.xml"));
        assertTrue(MDSDesignTime.getInstance().getMarPackagingRegistry().getFileTypes().contains(".xlf"));

        // Each preference on its own is expected to leave out the chained factory and the
        // adf-config.xml exemption. The application info factory and .xlf packaging are still
        // expected to be installed.
        for (String property : new String[] { "resourcebundle.readOnly=true", "resourcebundle.writeToOverride=false" }) {
            // readOnly is cleared so that the second pass, writeToOverride=false, is tested
            // without the first pass's readOnly=true.
            System.clearProperty("resourcebundle.readOnly");
            System.setProperty(property.split("=")[0], property.split("=")[1]);
            start();
            assertTrue(property, ResourceBundleManager.getAppBundleInfoFactory() instanceof AppBundleInfoFactoryDT);
            assertNull(property, ResourceBundleManagerDT.getChainedBundleFactory());
            assertTrue(property, MDSDesignTime.getInstance().getCustomizationRegistry().getReadOnlyExemptions().isEmpty());
            assertTrue(property, MDSDesignTime.getInstance().getMarPackagingRegistry().getFileTypes().contains(".xlf"));
        }
    }

    private static void resetBundle() throws Exception {
        // Nulls the static _RB field. The test relies on the next Bundle.get loading the texts
        // again for the current default locale.
        Field cached = Bundle.class.getDeclaredField("_RB");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /**
     * A button with text is collected and not searched further. A button with empty text fails the
     * first test and is searched like any other container.
     */
    private static List<String> buttonTexts(Container container) {
        List<String> texts = new ArrayList<String>();
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && !((AbstractButton)child).getText().isEmpty()) {
                texts.add(((AbstractButton)child).getText());
            } else if (child instanceof Container) {
                texts.addAll(buttonTexts((Container)child));
            }
        }
        return texts;
    }

    @Test
    public void textsFollowTheDefaultLocale() throws Exception {
        Element manifest = manifest();
        // The first page element must name BundleOverridePanel as its traversable class.
        Element page = (Element)manifest.getElementsByTagName("page").item(0);
        assertEquals(BundleOverridePanel.class.getName(),
                     page.getElementsByTagName("traversable-class").item(0).getTextContent().trim());

        Locale.setDefault(Locale.JAPANESE);
        resetBundle();
        assertEquals("resourcebundle-カスタマイズ", Bundle.get(rskey(manifest, "name")));
        // The owner text is expected to be the same in every locale.
        assertEquals("Oracle", Bundle.get(rskey(manifest, "owner")));
        assertEquals("リソース・バンドル", Bundle.get(rskey(page, "label")));
        // The panel is built after the reset, so its buttons take the Japanese texts.
        assertEquals(List.of("追加...", "削除"), buttonTexts(new BundleOverridePanel()));

        Locale.setDefault(Locale.US);
        resetBundle();
        assertEquals("resourcebundle-customization", Bundle.get(rskey(manifest, "name")));
        assertEquals("Resource Bundles", Bundle.get(rskey(page, "label")));
        assertEquals(List.of("Add...", "Remove"), buttonTexts(new BundleOverridePanel()));
    }
}
