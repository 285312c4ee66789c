package atg.cc.dms;

import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.transaction.TransactionManager;

/**
 * This is a message sender service.
 *
 */
public class CCMessageSource extends GenericService implements MessageSource {

    public static String CLASS_VERSION = "$Id: //product/CC/version/10.0.3/DynamoAccess/classes/atg/cc/dms/CCMessageSource.java#2 $$Change: 651448 $";

    boolean mSendingMessages = false;
    MessageSourceContext mMessageSourceContext;
    TransactionManager mTransactionManager;

    /**
     * Fill in the source context.
     */
    public void setMessageSourceContext(MessageSourceContext pMessageSourceContext) {
        mMessageSourceContext = pMessageSourceContext;
    }

    /**
     * Get the source context.
     */
    public MessageSourceContext getMessageSourceContext() {
        return mMessageSourceContext;
    }

    /**
     * Set the transaction manager
     */
    public void setTransactionManager(TransactionManager pTransactionManager) {
        mTransactionManager = pTransactionManager;
    }

    /**
     * Get the transaction manager
     */
    public TransactionManager getTransactionManager() {
        return mTransactionManager;
    }

    /**
     * Turn on message firing.
     */
    public void startMessageSource() {
        mSendingMessages = true;
    }

    /**
     * Turn off message firing.
     */
    public void stopMessageSource() {
        mSendingMessages = false;
    }

    /**
     * Fire a CustomerContactMessage message.
     */
    public void fireCustomerContactMessage(CustomerContactMessage pMessage) {
        fireObjectMessage(pMessage, "CustomerContact", "atg.cc.CustomerContact");
    }

    /**
     * Fire the given object with the given port/type for delivery right now
     */
    protected void fireObjectMessage(Serializable pMsg, String pPortName, String pMsgType) {
        fireObjectMessage(pMsg, pPortName, pMsgType, -1L);
    }

    /**
     * Send an object message of type pMsgType to output port pPortName with contents
     * pMsg.  If pDeliveryTime is not -1, delay delivery until that time.
     */
    protected void fireObjectMessage(Serializable pMsg, String pPortName, String pMsgType,
            long pDeliveryTime) {
        // Each guard drops the message without throwing.
        if (mMessageSourceContext == null) {
            if (isLoggingDebug()) {
                logDebug("source context is null");
            }
            return;
        }
        if (mTransactionManager == null) {
            if (isLoggingWarning()) {
                logWarning("transaction manager is null");
            }
            return;
        }
        // Messages fired before startMessageSource or after stopMessageSource are dropped, since
        // the flag starts false.
        if (!mSendingMessages) {
            if (isLoggingDebug()) {
                logDebug("not sending messages");
            }
            return;
        }

        if (isLoggingDebug()) {
            logDebug("firing JMS message of type " + pMsgType + " to output port " + pPortName + ", message = " + pMsg + (pDeliveryTime == -1L ? "" : (", delivery time " + pDeliveryTime)));
        }

        TransactionDemarcation td = null;
        try {
            td = new TransactionDemarcation();
            // The demarcation is begun before the message is created, so creating and sending both
            // happen inside it; the finally block ends it whether the send succeeded or failed.
            td.begin(mTransactionManager, 3);
            // The same port name is used to create the message and to send it.
            ObjectMessage om = mMessageSourceContext.createObjectMessage(pPortName);
            om.setJMSType(pMsgType);
            om.setObject(pMsg);
            // Only -1 means send now; any other value, including 0 or a negative one, is set as
            // the delivery date.
            if (pDeliveryTime != -1L) {
                om.setObjectProperty("ATG_JMS_DELIVERY_DATE", new Long(pDeliveryTime));
            }
            mMessageSourceContext.sendMessage(pPortName, om);
        } catch (JMSException jmse) {
                if (isLoggingError()) {
                    logError(jmse);
                }
        } catch (TransactionDemarcationException tde) {
                if (isLoggingError()) {
                    logError(tde);
                }
        } finally {
            try {
                // td is still null only if its constructor threw, in which case there is nothing
                // to end. A failure while ending is logged.
                if (td != null)
                    td.end();
            } catch (TransactionDemarcationException tde) {
                if (isLoggingError()) {
                    logError(tde);
                }
            }
        }
    }

}
