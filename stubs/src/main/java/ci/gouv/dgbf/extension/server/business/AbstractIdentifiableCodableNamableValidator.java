/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.LogicHelper;
import ci.gouv.dgbf.extension.core.ValidationHelper;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiableCodableNamable;

import jakarta.inject.Inject;

public abstract class AbstractIdentifiableCodableNamableValidator<T extends AbstractIdentifiableCodableNamable> {

    @Inject protected ValidationHelper validationHelper;
    @Inject protected LogicHelper logicHelper;
}
