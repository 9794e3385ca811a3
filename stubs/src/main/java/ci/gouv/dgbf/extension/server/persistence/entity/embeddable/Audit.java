/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.server.persistence.entity.embeddable;

import jakarta.persistence.Embeddable;

import java.util.UUID;

/**
 * Who did an operation, and in which session.
 */
@Embeddable
public class Audit {

    public String who;
    public String session;

    public Audit setWho(String who) {
        this.who = who;
        return this;
    }

    /**
     * Takes the session given, or a new one when it is blank.
     */
    public Audit sessionIsNewIfBlank(String session) {
        this.session = session == null || session.isBlank() ? UUID.randomUUID().toString() : session;
        return this;
    }
}
