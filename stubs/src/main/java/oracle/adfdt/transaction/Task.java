// Stand-in for the host's type: work run under a lock or transaction.
package oracle.adfdt.transaction;

public interface Task {
    void run();
}
