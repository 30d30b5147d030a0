// Stand-in for the host's class: a table that can hide model columns.
package oracle.javatools.controls.nicetable;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class NiceTable extends JTable {
    private boolean _sorted;
    private boolean _columnSelectorAvailable;

    public void setSorted(boolean sorted) {
        _sorted = sorted;
    }

    public void setColumnSelectorAvailable(boolean available) {
        _columnSelectorAvailable = available;
    }

    /** Those model columns are not shown. */
    public void setHiddenColumns(int[] modelColumns) {
        for (TableColumn column : new ArrayList<TableColumn>(Collections.list(getColumnModel().getColumns()))) {
            for (int hidden : modelColumns) {
                if (column.getModelIndex() == hidden) {
                    getColumnModel().removeColumn(column);
                }
            }
        }
    }
}
