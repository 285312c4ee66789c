// Stand-in for the host's transaction demarcation: a failure of the transaction manager.
package atg.dtm;

public class TransactionDemarcationException extends Exception {

    public TransactionDemarcationException(Throwable pCause) {
        super(pCause);
    }
}
