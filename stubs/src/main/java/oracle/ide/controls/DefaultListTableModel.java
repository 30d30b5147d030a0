// Stand-in for the host's class: a table model that also takes a row as a List.
package oracle.ide.controls;

import java.util.List;

import javax.swing.table.DefaultTableModel;

public class DefaultListTableModel extends DefaultTableModel {
    public void addRow(List row) {
        addRow(row.toArray());
    }
}
