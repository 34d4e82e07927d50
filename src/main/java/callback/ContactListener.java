/*
 * Delivers contact info, a single name string and a contact summary through three callbacks.
 */
package callback;

import app.health.device.sdk.metric.ContactInfo;
import app.health.device.sdk.metric.ContactSummary;

public interface ContactListener {
    void onContact(ContactInfo info);
    void onName(String name);
    void onSummary(ContactSummary summary);
}
