/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.server.service.impl;

import jakarta.ws.rs.core.Application;

/**
 * The REST application, served from the root path.
 */
public abstract class AbstractApplication extends Application {
}
