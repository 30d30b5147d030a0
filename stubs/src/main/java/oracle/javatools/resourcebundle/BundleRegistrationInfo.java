// Stand-in for the host's class: a registered bundle id and its overridden flag.
package oracle.javatools.resourcebundle;

public class BundleRegistrationInfo {
    private final String _bundleId;
    private boolean _overridden;

    public BundleRegistrationInfo(String bundleId, boolean overridden) {
        _bundleId = bundleId;
        _overridden = overridden;
    }

    public String getBundleId() {
        return _bundleId;
    }

    public boolean isOverridden() {
        return _overridden;
    }

    public void setOverridden(boolean overridden) {
        _overridden = overridden;
    }
}
