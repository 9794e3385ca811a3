/* Stand-in for the client of the logging server, which cannot be had here: each entry goes to this service's own log. */
package ci.gouv.dgbf.system.logging.server.api;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.logging.Level;
import java.util.logging.Logger;

@ApplicationScoped
public class LogClient {

    private static final Logger LOGGER = Logger.getLogger(LogClient.class.getName());

    /**
     * Records one entry: the message, who did it and in which session.
     */
    public void create(String message, String who, String session) {
        LOGGER.log(Level.INFO, "Journal : {0} | auteur : {1} | session : {2}", new Object[]{message, who, session});
    }
}
