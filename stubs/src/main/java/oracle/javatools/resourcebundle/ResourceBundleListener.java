// Stand-in for the host's type: told of bundle changes.
package oracle.javatools.resourcebundle;

public interface ResourceBundleListener {
}
