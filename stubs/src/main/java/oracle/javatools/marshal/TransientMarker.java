// Stand-in for the host's class: an unchecked failure marker.
package oracle.javatools.marshal;

public class TransientMarker extends RuntimeException {
}
