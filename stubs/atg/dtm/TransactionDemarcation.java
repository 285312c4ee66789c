// Stand-in for the host's transaction demarcation: begins a transaction and commits it at end; the
// mode is not interpreted.
package atg.dtm;

import javax.transaction.TransactionManager;

public class TransactionDemarcation {

    TransactionManager mTransactionManager;

    public void begin(TransactionManager pTransactionManager, int pMode)
            throws TransactionDemarcationException {
        try {
            pTransactionManager.begin();
            mTransactionManager = pTransactionManager;
        } catch (Exception e) {
            throw new TransactionDemarcationException(e);
        }
    }

    public void end() throws TransactionDemarcationException {
        try {
            if (mTransactionManager != null)
                mTransactionManager.commit();
        } catch (Exception e) {
            throw new TransactionDemarcationException(e);
        }
    }
}
