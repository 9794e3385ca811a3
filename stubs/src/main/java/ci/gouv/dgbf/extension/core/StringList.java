/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.core;

import java.util.ArrayList;

/**
 * List of texts, such as the reasons collected by the validations.
 */
public class StringList extends ArrayList<String> {
}
