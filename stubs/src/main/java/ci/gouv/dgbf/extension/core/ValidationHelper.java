/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

import java.time.LocalDateTime;

/**
 * Each validation adds its reason to messages and returns true when the value is bad.
 */
@ApplicationScoped
public class ValidationHelper {

    public boolean validateNullByName(Object validator, Object value, String name, StringList messages) {
        return addIfBad(value == null, String.format("%s : valeur obligatoire.", name), messages);
    }

    public boolean validateFuturByName(Object validator, LocalDateTime value, String name, StringList messages) {
        return addIfBad(value != null && value.isAfter(LocalDateTime.now()), String.format("%s : ne peut être dans le futur.", name), messages);
    }

    public <T extends Comparable<T>> boolean validateGreaterThanByName(Object validator, T value, T limit, String name, String limitName, StringList messages) {
        return addIfBad(value != null && limit != null && value.compareTo(limit) > 0, String.format("%s : ne peut être après %s.", name, limitName), messages);
    }

    public boolean addIfBad(boolean bad, String message, StringList messages) {
        if(bad)
            messages.add(message);
        return bad;
    }
}
