// Stand-in for the host's type: marks a bundle that layers an override over a base.
package oracle.javatools.resourcebundle;

public interface ChainedResourceBundleMarker {
}
