// Stand-in for the host's message routing: what a message source offers it.
package atg.dms.patchbay;

public interface MessageSource {

    void setMessageSourceContext(MessageSourceContext pMessageSourceContext);

    void startMessageSource();

    void stopMessageSource();
}
