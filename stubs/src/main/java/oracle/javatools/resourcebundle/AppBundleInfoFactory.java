// Stand-in for the host's class: makes the AppBundleInfo of an application.
package oracle.javatools.resourcebundle;

public abstract class AppBundleInfoFactory {
    public abstract AppBundleInfo createAppBundleInfo(Object object) throws InstantiationException;
}
