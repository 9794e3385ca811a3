/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.server.service.api.request;

import lombok.Data;

/**
 * index is the page, from 0; size is the number of rows of a page.
 */
@Data
public class PageDto {

    private Integer index;
    private Integer size;
}
