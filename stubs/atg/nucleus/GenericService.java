// Stand-in for the host framework's service base class: logging switches and log lines only.
package atg.nucleus;

public class GenericService {

    boolean mLoggingDebug;

    public void setLoggingDebug(boolean pLoggingDebug) {
        mLoggingDebug = pLoggingDebug;
    }

    public boolean isLoggingDebug() {
        return mLoggingDebug;
    }

    /**
     * Fixed true here; the host's service lets warning logging be switched off.
     */
    public boolean isLoggingWarning() {
        return true;
    }

    public boolean isLoggingError() {
        return true;
    }

    public void logDebug(String pMessage) {
        System.err.println("**** debug\t" + pMessage);
    }

    public void logWarning(String pMessage) {
        System.err.println("**** Warning\t" + pMessage);
    }

    public void logError(Throwable pError) {
        System.err.println("**** Error\t" + pError);
    }
}
