/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.Collection;
import java.util.StringJoiner;

/**
 * Inputs and outputs are name and value pairs: name, value, name, value...
 */
@ApplicationScoped
public class LogMessageFormatter {

    public String formatDone(String name, String action, Object[] inputs, Object[] outputs) {
        return String.format("%s : %s.%s%s", name, action, formatPairs(" Entrées : ", inputs), formatPairs(" Sorties : ", outputs));
    }

    public String formatDone(String name, String action, Object[] inputs, String outputName, Object outputValue) {
        return formatDone(name, action, inputs, new Object[]{outputName, outputValue});
    }

    public String formatDoneGetCollectionBy(String name, String by, Object[] inputs, Collection<?> collection) {
        return formatDone(name, "obtention par " + by, inputs, "nombre", collection == null ? null : collection.size());
    }

    String formatPairs(String label, Object[] pairs) {
        if(pairs == null || pairs.length == 0)
            return "";
        var joiner = new StringJoiner(", ", label, ".");
        for(int index = 0; index < pairs.length; index += 2)
            joiner.add(pairs[index] + " = " + (index + 1 < pairs.length ? pairs[index + 1] : null));
        return joiner.toString();
    }
}
