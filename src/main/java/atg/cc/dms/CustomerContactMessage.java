package atg.cc.dms;

import java.io.Serializable;

/**
 * The body of a customer contact message.
 */
public class CustomerContactMessage implements Serializable {
}
