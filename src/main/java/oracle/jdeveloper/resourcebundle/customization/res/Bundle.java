/*
 * Supplies the English UI strings for the resource-bundle customization extension as a
 * ListResourceBundle, whose contents array pairs the key constants at the end of the class with
 * display text. Static helpers load the locale-appropriate bundle once through
 * ResourceBundle.getBundle and cache it. Callers then pass a key constant to get or res for plain
 * text, or to format to fill placeholders. Locale-specific classes provide their own arrays under
 * the same keys.
 */
package oracle.jdeveloper.resourcebundle.customization.res;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class Bundle extends ListResourceBundle {
    /**
     * Cached result of getBundle; stays null until the first lookup.
     */
    private static ResourceBundle _RB = null;

    public Bundle() {
        super();
    }

    /**
     * Each row is a key and its text; the DERIVE_BUNDLEID_ERROR_MESSAGE text has one {0}
     * placeholder for format to fill.
     */
    static final Object[][] _CONTENTS =
    // EN

        {
            { Bundle.EXTENSION_NAME, "resourcebundle-customization" },
            { Bundle.EXTENSION_OWNER, "Oracle" },

            { Bundle.ADD_BUTTON, "Add..." },
            { Bundle.REMOVE_BUTTON, "Remove" },
            { Bundle.BUNDLE_TABLE_LABEL, "Bundle" },
            { Bundle.OVERRIDE_PANEL_DESCRIPTIVE_TEXT, "Registers resource bundles" },
            { Bundle.DERIVE_BUNDLEID_ERROR_TITLE, "Error Determining Bundle Id" },
            { Bundle.DERIVE_BUNDLEID_ERROR_MESSAGE,
              "Could not determine bundle id for URL: {0}. Enter fully-qualified name for bundle (eg, package1.package2.MyBundle)." },
            { Bundle.PREFERENCE_LABEL, "Resource Bundles" },
            { Bundle.BUNDLE_COLUMN_LABEL, "Bundle" },
            { Bundle.OVERRIDE_COLUMN_LABEL, "Overridden" },

        };

    /**
     * The base name is resolved only on the first call, so the locale in use is the default locale
     * at that moment; later default-locale changes do not affect the cached bundle.
     */
    public final static ResourceBundle getBundle() {
        if (_RB == null) {
            _RB =
                    ResourceBundle.getBundle("oracle.jdeveloper.resourcebundle.customization.res.Bundle");
        }
        return _RB;
    }

    public static String get(String key) {
        // getString throws MissingResourceException when neither the chosen bundle nor its parents
        // define the key.
        return getBundle().getString(key);
    }

    /**
     * For example, format(DERIVE_BUNDLEID_ERROR_MESSAGE, "file:/a/B.properties") substitutes that
     * URL for {0} in the localized text.
     */
    public static String format(String key, Object... arguments) {
        return MessageFormat.format(get(key), arguments);
    }

    /**
     * Same lookup as get, under another name.
     */
    public static String res(String key) {
        return get(key);
    }

    /* @formatter:off */
    public Object[][] getContents() { return _CONTENTS; }


    /**
     * Each constant's value equals its name, and these strings are the keys used in every contents
     * array.
     */
    public static final String EXTENSION_NAME                   = "EXTENSION_NAME"; 
    public static final String EXTENSION_OWNER                 	= "EXTENSION_OWNER"; 

    public static final String ADD_BUTTON                     	= "ADD_BUTTON";
    public static final String REMOVE_BUTTON                    = "REMOVE_BUTTON";
    public static final String BUNDLE_TABLE_LABEL               = "BUNDLE_TABLE_LABEL";
    public static final String OVERRIDE_PANEL_DESCRIPTIVE_TEXT 	= "OVERRIDE_PANEL_DESCRIPTIVE_TEXT";
    public static final String DERIVE_BUNDLEID_ERROR_TITLE      = "DERIVE_BUNDLEID_ERROR_TITLE";
    public static final String DERIVE_BUNDLEID_ERROR_MESSAGE    = "DERIVE_BUNDLEID_ERROR_MESSAGE";
    public static final String PREFERENCE_LABEL                 = "PREFERENCE_LABEL";
    public static final String BUNDLE_COLUMN_LABEL              = "BUNDLE_COLUMN_LABEL";
    public static final String OVERRIDE_COLUMN_LABEL            = "OVERRIDE_COLUMN_LABEL";
}
