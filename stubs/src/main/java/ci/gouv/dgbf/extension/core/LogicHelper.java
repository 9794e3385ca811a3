/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class LogicHelper {

    public boolean or(boolean first, boolean second) {
        return first || second;
    }
}
