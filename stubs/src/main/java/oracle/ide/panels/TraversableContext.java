// Stand-in for the host's class: what the settings dialog hands its pages.
package oracle.ide.panels;

import java.util.HashMap;
import java.util.Map;

public class TraversableContext {
    private final Map<String, Object> _data = new HashMap<String, Object>();

    public void put(String key, Object value) {
        _data.put(key, value);
    }

    public Object find(String key) {
        return _data.get(key);
    }
}
