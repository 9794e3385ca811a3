/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.server.persistence;

import ci.gouv.dgbf.extension.server.service.api.request.PageDto;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.persistence.Query;

@ApplicationScoped
public class PersistenceHelper {

    /**
     * Keeps the rows of the page asked for; no page or no size keeps them all.
     */
    public void paginate(Query query, PageDto page) {
        if(page == null || page.getSize() == null)
            return;
        query.setMaxResults(page.getSize());
        if(page.getIndex() != null)
            query.setFirstResult(page.getIndex() * page.getSize());
    }
}
