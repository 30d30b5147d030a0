// Stand-in for the host's class: where the IDE's extensions install their bundle factories.
package oracle.ide.resourcebundle;

import oracle.javatools.resourcebundle.AppBundleInfoFactory;
import oracle.javatools.resourcebundle.ChainedBundleFactory;
import oracle.javatools.resourcebundle.ResourceBundleManager;

public class ResourceBundleManagerDT extends ResourceBundleManager {
    private static ChainedBundleFactory _chainedBundleFactory;

    public static void setAppBundleInfoFactory(AppBundleInfoFactory factory) {
        _appBundleInfoFactory = factory;
    }

    public static void setChainedBundleFactory(ChainedBundleFactory factory) {
        _chainedBundleFactory = factory;
    }

    public static ChainedBundleFactory getChainedBundleFactory() {
        return _chainedBundleFactory;
    }
}
