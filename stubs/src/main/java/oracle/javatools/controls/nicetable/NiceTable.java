// Stand-in for the host's class: a table that can hide model columns.
package oracle.javatools.controls.nicetable;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class NiceTable extends JTable {
    /** The stand-in has no sorting and no column selector. */
    public void setSorted(boolean sorted) {
    }

    public void setColumnSelectorAvailable(boolean available) {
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
