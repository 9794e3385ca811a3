/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.List;

@ApplicationScoped
public class StringHelper {

    /**
     * Joins the strings with the separator; the last two with lastSeparator when it is not null.
     */
    public String concatenate(List<String> strings, String separator, String lastSeparator) {
        if(strings == null || strings.isEmpty())
            return "";
        if(lastSeparator == null || strings.size() == 1)
            return String.join(separator, strings);
        return String.join(separator, strings.subList(0, strings.size() - 1)) + lastSeparator + strings.get(strings.size() - 1);
    }

    public boolean isNotBlank(String string) {
        return string != null && !string.isBlank();
    }
}
