// Stand-in for the host's class: an application's bundle registrations and override bundle.
package oracle.javatools.resourcebundle;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class AppBundleInfo {
    protected ResourceBundleWrapper _appOverrideBundle;
    protected List<BundleRegistrationInfo> _bundleOverrideList;
    protected boolean _dirty;
    protected URL _appBundleURL;

    public List<BundleRegistrationInfo> getBundleList() {
        return _bundleOverrideList == null ? new ArrayList<BundleRegistrationInfo>()
                                           : new ArrayList<BundleRegistrationInfo>(_bundleOverrideList);
    }

    /** Registers the id, or sets the flag of an id already registered. */
    public void addBundle(String bundleId, boolean override) {
        BundleRegistrationInfo info = find(bundleId);
        if (info == null) {
            if (_bundleOverrideList == null) {
                _bundleOverrideList = new ArrayList<BundleRegistrationInfo>();
            }
            _bundleOverrideList.add(new BundleRegistrationInfo(bundleId, override));
            _dirty = true;
        } else {
            updateBundle(bundleId, override);
        }
    }

    public void updateBundle(String bundleId, boolean override) {
        BundleRegistrationInfo info = find(bundleId);
        if (info != null && info.isOverridden() != override) {
            info.setOverridden(override);
            _dirty = true;
        }
    }

    public void removeBundle(String bundleId) {
        BundleRegistrationInfo info = find(bundleId);
        if (info != null) {
            _bundleOverrideList.remove(info);
            _dirty = true;
        }
    }

    public boolean isBundleOverridden(String bundleId) {
        BundleRegistrationInfo info = find(bundleId);
        return info != null && info.isOverridden();
    }

    public boolean isDirty() {
        return _dirty;
    }

    public abstract ResourceBundleWrapper getOrCreateAppOverrideBundle();

    public abstract void flush() throws Exception;

    private BundleRegistrationInfo find(String bundleId) {
        if (_bundleOverrideList != null) {
            for (BundleRegistrationInfo info : _bundleOverrideList) {
                if (info.getBundleId().equals(bundleId)) {
                    return info;
                }
            }
        }
        return null;
    }
}
