// Stand-in for the host's message routing: sends each port's messages to the JMS queue of that name.
package atg.dms.patchbay;

import javax.jms.*;

public class MessageSourceContext {

    Session mSession;
    MessageProducer mProducer;

    public MessageSourceContext(Session pSession) throws JMSException {
        mSession = pSession;
        mProducer = pSession.createProducer(null);
    }

    public ObjectMessage createObjectMessage(String pPortName) throws JMSException {
        return mSession.createObjectMessage();
    }

    public void sendMessage(String pPortName, Message pMessage) throws JMSException {
        mProducer.send(mSession.createQueue(pPortName), pMessage);
    }
}
