/*
 * Tests CCMessageSource against an in-memory ActiveMQ broker, with setUp giving each test a new
 * connection, session and CustomerContact queue consumer, and tearDown closing the connection.
 * Assertions check what arrived on the queue and that no transaction stays open on the manager.
 */
package atg.cc.dms;

import static org.junit.Assert.*;

import atg.dms.patchbay.MessageSourceContext;

import java.io.*;
import java.util.List;

import javax.jms.*;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.geronimo.transaction.manager.TransactionManagerImpl;
import org.junit.*;

public class CCMessageSourceTest {

    Connection mConnection;
    Session mSession;
    MessageConsumer mConsumer;
    TransactionManagerImpl mTransactionManager;
    CCMessageSource mSource = new CCMessageSource();

    @Before
    public void setUp() throws Exception {
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://localhost?broker.persistent=false");
        factory.setTrustedPackages(List.of("atg.cc.dms"));
        mConnection = factory.createConnection();
        mConnection.start();
        mSession = mConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        mConsumer = mSession.createConsumer(mSession.createQueue("CustomerContact"));
        mSource.setTransactionManager(mTransactionManager = new TransactionManagerImpl());
        mSource.setMessageSourceContext(new MessageSourceContext(mSession));
    }

    @After
    public void tearDown() throws Exception {
        mConnection.close();
    }

    void fire() {
        mSource.fireCustomerContactMessage(new CustomerContactMessage());
    }

    @Test
    public void firesOnlyWhileStartedInsideEndedTransaction() throws Exception {
        // Of the three fires, only the one between start and stop should arrive, so the first
        // receive gets it and the last 300 ms receive must time out with null.
        fire();
        mSource.startMessageSource();
        fire();
        mSource.stopMessageSource();
        fire();
        ObjectMessage om = (ObjectMessage) mConsumer.receive(2000);
        assertEquals("atg.cc.CustomerContact", om.getJMSType());
        assertTrue(om.getObject() instanceof CustomerContactMessage);
        assertNull(om.getObjectProperty("ATG_JMS_DELIVERY_DATE"));
        // Null means the transaction begun around the send was committed and no longer bound to
        // this thread.
        assertNull(mTransactionManager.getTransaction());
        assertNull(mConsumer.receive(300));
    }

    @Test
    public void setsDeliveryDate() throws Exception {
        mSource.startMessageSource();
        mSource.fireObjectMessage(new CustomerContactMessage(), "CustomerContact", "atg.cc.CustomerContact", 0L);
        // The delivery date passed to fireObjectMessage, here 0, is expected back as the
        // ATG_JMS_DELIVERY_DATE property.
        assertEquals(0L, mConsumer.receive(2000).getObjectProperty("ATG_JMS_DELIVERY_DATE"));
    }

    @Test
    public void errorPathsAreLoggedAndEndTransaction() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // The GenericService stub writes log lines to standard error, so capturing it lets the
        // test see the logged exception.
        System.setErr(new PrintStream(err));
        mSource.startMessageSource();
        // A commit that throws makes ending the transaction fail, and fire is expected to log this
        // rather than throw.
        mSource.setTransactionManager(new TransactionManagerImpl() {
            public void commit() {
                throw new SecurityException();
            }
        });
        fire();
        assertTrue(err.toString().contains("SecurityException"));
        mSource.setTransactionManager(mTransactionManager);
        // A closed session makes the send fail, yet the transaction must still be ended.
        mSession.close();
        fire();
        assertNull(mTransactionManager.getTransaction());
    }
}
