package oracle.jdeveloper.resourcebundle.customization;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Workspace;
import oracle.javatools.resourcebundle.AppBundleInfo;
import oracle.javatools.resourcebundle.AppBundleInfoFactory;

/**
 * Design Time implementation of AppBundleInfoFactory. This will create
 * and hold instance of design time AppBundleInfo.
 */
public class AppBundleInfoFactoryDT extends AppBundleInfoFactory {
    /**
     * Instances are keyed by the workspace URL string, so Workspace objects with the same URL
     * share one instance for the life of the class.
     */
    private static Map<Object, AppBundleInfo> _appInfoMap =
        new HashMap<Object, AppBundleInfo>();

    // This method will check if the appInfoMap is having a existing
    // AppBundleInfo for the workspce.
    // If not found it will create a new AppBundleInfo for the workspace
    public AppBundleInfo createAppBundleInfo(Object object) throws InstantiationException {
        // A null or non-Workspace argument throws InstantiationException instead of returning a
        // default.
        if (object != null && object instanceof Workspace) {
            String key = ((Workspace)object).getURL().toExternalForm();
            if (!_appInfoMap.containsKey(key)){
                AppBundleInfoDT appBundleInfo = new AppBundleInfoDT((Workspace)object);
                _appInfoMap.put(key,appBundleInfo);
            }

            return  _appInfoMap.get(key);
        }
        else {
            throw new InstantiationException("workspace not passed to create design-time AppBundleInfo");
        }
    }
}
