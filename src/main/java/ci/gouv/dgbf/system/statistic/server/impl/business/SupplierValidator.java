/*
 * Checks supplier filter input and reports whether anything was wrong, adding readable messages to
 * the caller's StringList. Each check returns true for a problem and the results are OR-ed, so a
 * later passing check never clears an earlier failure.
 */
package ci.gouv.dgbf.system.statistic.server.impl.business;

import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.core.TimeHelper;
import ci.gouv.dgbf.extension.server.business.AbstractIdentifiableCodableNamableValidator;
import ci.gouv.dgbf.system.statistic.server.api.Report;
import ci.gouv.dgbf.system.statistic.server.api.SupplierFilterDto;
import ci.gouv.dgbf.system.statistic.server.impl.persistence.Supplier;
import ci.gouv.dgbf.system.statistic.server.impl.persistence.SupplierPersistence;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.Getter;

@ApplicationScoped
public class SupplierValidator extends AbstractIdentifiableCodableNamableValidator<Supplier> {
    
    private static final Logger LOGGER = Logger.getLogger(SupplierValidator.class.getName());
    
    @Inject @Getter private SupplierPersistence persistence;
    @Inject TimeHelper timeHelper;

    /* Report validation */
    boolean validateReport(Report report, StringList messages) {
        // Returns true when the report is null, with the message labelled rapport.
        return validationHelper.validateNullByName(this,report, "rapport", messages);
    }
    
    /* Filter validation */
    boolean validateFilter(SupplierFilterDto filter, StringList messages) {
        // A null filter stops here, so its fields are never read.
        boolean bad = validationHelper.validateNullByName(this,filter, "filtre", messages);
        if(!bad) {
            // The report result replaces bad, which is still false at this point.
            bad = validateReport(filter.getReport(), messages);
            // Date
            if(filter.getFromDate() != null)
                bad = logicHelper.or(validationHelper.validateFuturByName(this,filter.getFromDate(), "date début", messages),bad);
            if(filter.getToDate() != null)
                bad = logicHelper.or(validationHelper.validateFuturByName(this,filter.getToDate(), "date fin", messages),bad);
            // Ordering is compared only when both bounds are set, using millisecond counts from
            // timeHelper, under the labels date début and date fin.
            if(filter.getFromDate() != null && filter.getToDate() != null)
                bad = logicHelper.or(validationHelper.validateGreaterThanByName(this,timeHelper.getNumberOfMillisecond( filter.getFromDate()),timeHelper.getNumberOfMillisecond( filter.getToDate()), "date début","date fin", messages),bad);
        }
        
        LOGGER.log(Level.FINER,"Filtre validé. pas bon = {0}",bad);
        return bad;
    }
}
