/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.server.persistence;

import ci.gouv.dgbf.extension.core.LogMessageFormatter;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiableCodableNamable;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import lombok.Getter;

public abstract class AbstractIdentifiableCodableNamablePersistence<T extends AbstractIdentifiableCodableNamable> {

    @Inject protected LogMessageFormatter logMessageFormatter;
    /**
     * Label of the entity in log messages.
     */
    @Getter protected String name;

    /**
     * Not itself the callback, so that a subclass that overrides initialize is still initialized.
     */
    @PostConstruct
    void postConstruct() {
        initialize();
    }

    protected void initialize() {
        name = getClass().getSimpleName();
    }
}
