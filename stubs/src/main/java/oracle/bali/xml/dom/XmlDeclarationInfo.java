// Stand-in for the host's class: an XML declaration's version, encoding and standalone flag.
package oracle.bali.xml.dom;

public class XmlDeclarationInfo {
    public static final String VERSION_1_0 = "1.0";

    private final String _encoding;

    /** Files are written as XML 1.0, standalone; only the encoding is kept. */
    public XmlDeclarationInfo(String version, String encoding, Boolean standalone) {
        _encoding = encoding;
    }

    public String getEncoding() {
        return _encoding;
    }
}
