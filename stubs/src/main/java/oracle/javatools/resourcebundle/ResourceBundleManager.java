// Stand-in for the host's class: the bundle types and the installed application factory.
package oracle.javatools.resourcebundle;

import java.util.Collections;
import java.util.List;

import oracle.ide.resourcebundle.NodeResourceBundle;

public class ResourceBundleManager {
    private static final ResourceBundleManager _manager = new ResourceBundleManager();
    protected static AppBundleInfoFactory _appBundleInfoFactory;

    private final List<ResourceBundleType> _types =
        Collections.singletonList(new ResourceBundleType("xliffResourceBundleId", "XLIFF Resource Bundle",
                                                         ".xlf", NodeResourceBundle::new));

    public static ResourceBundleManager getResourceBundleManager() {
        return _manager;
    }

    public List<ResourceBundleType> getResourceBundleTypes() {
        return _types;
    }

    public static AppBundleInfoFactory getAppBundleInfoFactory() {
        return _appBundleInfoFactory;
    }
}
