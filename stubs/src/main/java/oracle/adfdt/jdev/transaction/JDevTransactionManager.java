// Stand-in for the host's class: runs tasks on an XML node's document; a transaction marks the
// node dirty.
package oracle.adfdt.jdev.transaction;

import oracle.adfdt.transaction.Task;
import oracle.adfdt.transaction.TransactionManager;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;

public class JDevTransactionManager implements TransactionManager {
    private final JDevXmlContext _context;

    public JDevTransactionManager(JDevXmlContext context) {
        _context = context;
    }

    public void runTaskUnderReadLock(Task task) {
        XmlModel.DomModel dom = _context.getNode().getModel(null).getDomModel();
        dom.acquireReadLock();
        try {
            task.run();
        } finally {
            dom.releaseReadLock();
        }
    }

    public void runTaskUnderTransaction(String name, Task task) {
        task.run();
        _context.getNode().markDirty(true);
    }
}
