// An example doing the host's part: it configures and starts CCMessageSource.
package atg.cc.dms;

import atg.dms.patchbay.MessageSourceContext;

import java.util.List;

import javax.jms.*;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.geronimo.transaction.manager.TransactionManagerImpl;

/**
 * Shows the host's part of using CCMessageSource: wire it to a JMS session and transaction
 * manager, start it, fire messages and read them back from the queue.
 */
public class CCMessageSourceExample {

    public static void main(String[] pArgs) throws Exception {
        // The vm: URL runs a broker inside this JVM, and broker.persistent=false keeps queued
        // messages in memory only.
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://localhost?broker.persistent=false");
        // ActiveMQ refuses to deserialize ObjectMessage bodies from untrusted packages, so without
        // this line getObject below fails for CustomerContactMessage.
        factory.setTrustedPackages(List.of("atg.cc.dms"));
        Connection connection = factory.createConnection();
        connection.start();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        CCMessageSource source = new CCMessageSource();
        source.setLoggingDebug(true);
        source.setTransactionManager(new TransactionManagerImpl());
        source.setMessageSourceContext(new MessageSourceContext(session));
        source.startMessageSource();
        source.fireCustomerContactMessage(new CustomerContactMessage());
        source.stopMessageSource();
        // Fired after stop; the test expects this message not to be sent.
        source.fireCustomerContactMessage(new CustomerContactMessage());
        // Created after the sends, which still works because the queue holds messages until a
        // consumer takes them.
        MessageConsumer consumer = session.createConsumer(session.createQueue("CustomerContact"));
        ObjectMessage om;
        while ((om = (ObjectMessage) consumer.receive(1000)) != null) {
            System.out.println(om.getJMSType() + " " + om.getObject());
        }
        connection.close();
    }
}
