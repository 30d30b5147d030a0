// Stand-in for the host's class: layers bundles and keeps the application's registrations.
package oracle.javatools.resourcebundle;

import java.util.List;
import java.util.Locale;

public abstract class ChainedBundleFactory {
    public abstract ResourceBundleWrapper getBundle(ResourceBundleWrapper baseDocument, Locale locale);

    public abstract ResourceBundleWrapper getBundle(String bundleId);

    public abstract List<BundleRegistrationInfo> getBundleList();

    public abstract void addBundle(String bundleId);

    public abstract void flushChanges();

    public abstract void removeBundle(String bundleId);
}
