// Stand-in for the host's class: the IDE's bundle preferences, read from the system properties
// resourcebundle.readOnly (default false) and resourcebundle.writeToOverride (default true).
package oracle.ide.resourcebundle;

public class ResourceBundlePreferences {
    private static final ResourceBundlePreferences _preferences = new ResourceBundlePreferences();

    public static ResourceBundlePreferences getResourceBundlePreferences() {
        return _preferences;
    }

    public boolean getReadOnly() {
        return Boolean.parseBoolean(System.getProperty("resourcebundle.readOnly", "false"));
    }

    public boolean getWriteToOverride() {
        return Boolean.parseBoolean(System.getProperty("resourcebundle.writeToOverride", "true"));
    }
}
