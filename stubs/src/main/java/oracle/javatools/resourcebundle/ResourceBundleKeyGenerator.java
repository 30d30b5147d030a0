// Stand-in for the host's type: makes keys for new bundle entries.
package oracle.javatools.resourcebundle;

public interface ResourceBundleKeyGenerator {
}
