// Stand-in for the host's class: reads what AppBundleInfoDT writes into adf-config.xml.
package oracle.javatools.resourcebundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ResourceBundleUtils {
    private static final String NS = "http://xmlns.oracle.com/adf/resourcebundle/config";

    private ResourceBundleUtils() {
    }

    /** applicationBundleName (text) and bundleList (its registrations), each only when present. */
    public static Map createConfigMap(Element adfConfigRoot) {
        Map<String, Object> map = new HashMap<String, Object>();
        Element config = first(adfConfigRoot, "adf-resourcebundle-config");
        if (config != null) {
            Element name = first(config, "applicationBundleName");
            if (name != null) {
                map.put("applicationBundleName", name.getTextContent().trim());
            }
            Element bundleList = first(config, "bundleList");
            if (bundleList != null) {
                List<BundleRegistrationInfo> list = new ArrayList<BundleRegistrationInfo>();
                NodeList ids = bundleList.getElementsByTagNameNS(NS, "bundleId");
                for (int i = 0; i < ids.getLength(); i++) {
                    Element id = (Element)ids.item(i);
                    list.add(new BundleRegistrationInfo(id.getTextContent().trim(),
                                                        Boolean.parseBoolean(id.getAttribute("override"))));
                }
                map.put("bundleList", list);
            }
        }
        return map;
    }

    private static Element first(Element parent, String localName) {
        NodeList list = parent.getElementsByTagNameNS(NS, localName);
        return list.getLength() == 0 ? null : (Element)list.item(0);
    }
}
