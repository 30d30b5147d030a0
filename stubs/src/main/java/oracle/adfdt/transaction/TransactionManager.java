// Stand-in for the host's type: runs tasks on an XML document.
package oracle.adfdt.transaction;

public interface TransactionManager {
    void runTaskUnderReadLock(Task task);

    void runTaskUnderTransaction(String name, Task task);
}
