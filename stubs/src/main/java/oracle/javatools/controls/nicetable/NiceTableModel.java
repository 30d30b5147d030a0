// Stand-in for the host's type: a table model with alignment and sorting per column.
package oracle.javatools.controls.nicetable;

import java.util.Comparator;

public interface NiceTableModel {
    int getColumnAlignment(int column);

    Comparator getColumnSortComparator(int column);
}
