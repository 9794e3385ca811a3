/*
 * Serves supplier statistics requests. Each public operation validates its request, queries
 * SupplierPersistence, builds a response DTO, then writes a completion message to the local logger
 * and to the remote LogClient with the caller and session. Validation gathers every problem into
 * one StringList and hands it to throwInputValidationException before any query runs.
 * SupplierMapper turns entities into DTOs and SupplierValidator checks filters. Message formatting
 * uses logMessageFormatter inherited from AbstractBusiness.
 */
package ci.gouv.dgbf.system.statistic.server.impl.business;

import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.core.TimeHelper;
import ci.gouv.dgbf.extension.server.business.AbstractBusiness;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.system.logging.server.api.LogClient;
import ci.gouv.dgbf.system.statistic.server.api.ChartDto;
import ci.gouv.dgbf.system.statistic.server.api.FeatureExecutionAggregateDto;
import ci.gouv.dgbf.system.statistic.server.api.FeaturesExecutionAggregateDto;
import ci.gouv.dgbf.system.statistic.server.api.Report;
import ci.gouv.dgbf.system.statistic.server.api.SupplierDto;
import ci.gouv.dgbf.system.statistic.server.api.SupplierFilterDto;
import ci.gouv.dgbf.system.statistic.server.api.SupplierService;
import ci.gouv.dgbf.system.statistic.server.impl.persistence.Supplier;
import ci.gouv.dgbf.system.statistic.server.impl.persistence.SupplierPersistence;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@ApplicationScoped
public class SupplierBusiness extends AbstractBusiness {
    
    private static final Logger LOGGER = Logger.getLogger(SupplierBusiness.class.getName());
    
    /**
     * Injected collaborators; persistence supplies every query, and its name labels the log
     * messages.
     */
    @Inject private SupplierPersistence persistence;
    @Inject private SupplierMapper mapper;
    @Inject private SupplierValidator validator;
    @Inject private TimeHelper timeHelper;
    @Inject private LogClient logClient;
    
    /**
     * Used both as the criterion label and as the key paired with the filter text in log messages.
     */
    private static final String FILTER = "filtre";
    
    /**
     * Maps a report to the supplier property path holding its date. EFNS_MEMBERSHIP gives
     * efournisseurAccountCreationDate and EFNS_ATTENDANCE gives the nested
     * efournisseurConnexion.lastDate. Since equals is called on the constants, any other report,
     * null included, gives null.
     */
    String getDateFieldName(Report report) {
        if(Report.EFNS_MEMBERSHIP.equals(report))
            return "efournisseurAccountCreationDate";
        if(Report.EFNS_ATTENDANCE.equals(report))
            return "efournisseurConnexion.lastDate";
        return null;
    }
    
    /* GetByFilter */
    
    void validateGetByFilterInput(SupplierService.GetByFilterRequestDto request) {
        // Filter and caller checks run only when validateRequest returns false. All collected
        // messages go to throwInputValidationException at once, and the FINER log is reached only
        // if that call returns.
        final StringList messages = new StringList();
        final boolean isRequestNotValid = validateRequest(request, messages);
        if(!isRequestNotValid) {
            validator.validateFilter(request.getFilter(), messages);
            validateAuditWho(request.getAuditWho(), messages);
        }
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER,"Entreés validées. {0}", request);
    }
    
    public SupplierService.GetByFilterResponseDto getByFilter(SupplierService.GetByFilterRequestDto request) {
        validateGetByFilterInput(request);
        
        // Only the requested page is loaded. The count is that page's size, while the total
        // recounts the whole filter; for example, 20 on the page out of 134 matches.
        final List<Supplier> suppliers = persistence.getByFilter(request.getFilter(), request.getPage());
        final List<SupplierDto> dtos = suppliers.stream().map(mapper::mapToDto).toList();
        
        final SupplierService.GetByFilterResponseDto response = new SupplierService.GetByFilterResponseDto();
        response.setDatas(dtos);
        response.setCount(dtos.size());
        response.setTotal(persistence.countByFilter(request.getFilter()));
        // The message is the report and its formatted period joined by a space, built by
        // computeDescription.
        response.setMessage(computeDescription(request.getFilter()));            

        // The log message is built from the loaded entities, not the DTOs, and is sent only after
        // the response is filled, so a query that throws logs nothing remotely.
        final String message = logMessageFormatter.formatDoneGetCollectionBy(persistence.getName(),FILTER , 
            new Object[]{FILTER , request.getFilter().toString() , "page" , request.getPage()}
            ,suppliers);
        LOGGER.log(Level.FINE, message);
        // Audit carries the caller and session to the remote log; sessionIsNewIfBlank covers a
        // blank session value.
        final Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        logClient.create(message, audit.who, audit.session);            
        return response;
    }
    
    String computeDescription(SupplierFilterDto filter) {
        // Example: a report printing as EFNS_MEMBERSHIP and a period string P give
        // "EFNS_MEMBERSHIP P". The report goes through %s, so it is rendered by its toString.
        final String description = String.format("%s %s", filter.getReport(),timeHelper.formatPeriod(filter.getFromDate(), filter.getToDate()));
        LOGGER.log(Level.FINEST, "Description calculée. {0}", description);
        return description;
    }
    
    /* CountByFilter */
    
    void validateCountByFilterInput(SupplierService.CountByFilterRequestDto request) {
        // The checks and their order are the same as for getByFilter: request first, then filter
        // and caller.
        final StringList messages = new StringList();
        final boolean isRequestNotValid = validateRequest(request, messages);
        if(!isRequestNotValid) {
            validator.validateFilter(request.getFilter(), messages);
            validateAuditWho(request.getAuditWho(), messages);
        }
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER,"Entreés validées. {0}", request);
    }
            
    public int countByFilter(SupplierService.CountByFilterRequestDto request) {
        /* Validation des entreés */
        validateCountByFilterInput(request);  
        
        final Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        // The long count from persistence is cast to int to fit the return type.
        final int count = (int) persistence.countByFilter(request.getFilter());
        // Logged with the filter as the criterion and the count as the result.
        final String message = logMessageFormatter.formatDone(persistence.getName(),"compte", 
                new Object[]{FILTER,request.getFilter()} , new Object[]{"nombre", count});
        LOGGER.log(Level.FINE, message);
        logClient.create(message, audit.who, audit.session);
        return count;
    }
       
    /* GetChartByFilter */
    
    void validateGetChartByFilterInput(SupplierService.GetChartByFilterRequestDto request) {
        // Same validation sequence as the other filter operations.
        final StringList messages = new StringList();
        final boolean isRequestNotValid = validateRequest(request, messages);
        if(!isRequestNotValid) {
            validator.validateFilter(request.getFilter(), messages);
            validateAuditWho(request.getAuditWho(), messages);
        }
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER,"Entreés validées. {0}", request);
    }
            
    public ChartDto getChartByFilter(SupplierService.GetChartByFilterRequestDto request) {
        /* Validation des entreés */
        validateGetChartByFilterInput(request);  
        
        final ChartDto chart = new ChartDto();
        
        // Counts come keyed by year and month. The keys list copies the map's own iteration order,
        // so chart order follows whichever Map implementation persistence returns.
        final Map<String,Integer> map = persistence.countByYearByMonth(request.getFilter());
        chart.setData(map);
        chart.setKeys(new ArrayList<>(map.keySet()));

        // The log names both period bounds from the filter; either may be null, because the
        // validator accepts a missing date.
        final String message = logMessageFormatter.formatDone("graphique "+persistence.getName(),"obtention"
                    , new Object[]{"DATE_PMR_CONNEXION_EFNS",request.getFilter().getFromDate(),"DATE_DNR_CONNEXION_EFNS",request.getFilter().getToDate()} , null);
        LOGGER.log(Level.FINE, message);
        Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        logClient.create(message, audit.who, audit.session); 
        
        return chart;
    }
      
    /* GetAllFeaturesExecutionAggregate */
    
    void validateGetAllFeaturesExecutionAggregateInput(SupplierService.GetAllFeaturesExecutionAggregateRequestDto request) {
        // Only the request and the caller are checked, since this operation takes no filter.
        final StringList messages = new StringList();
        final boolean isRequestNotValid = validateRequest(request, messages);
        if(!isRequestNotValid) {        
            validateAuditWho(request.getAuditWho(), messages);
        }
        throwInputValidationException(messages);
        LOGGER.log(Level.FINER,"Entreés validées. {0}", request);
    }
            
    public FeaturesExecutionAggregateDto getAllFeaturesExecutionAggregate(SupplierService.GetAllFeaturesExecutionAggregateRequestDto request) {
        /* Validation des entreés */
        validateGetAllFeaturesExecutionAggregateInput(request);  
        
        // Builds two feature entries plus a total; the total is set separately and is not added to
        // the features list.
        final FeaturesExecutionAggregateDto featuresExecutionAggregateDto = new FeaturesExecutionAggregateDto();
        featuresExecutionAggregateDto.setFeatures(new ArrayList<>());            
        Long totalCount = 0l; 
        
        FeatureExecutionAggregateDto feature = new FeatureExecutionAggregateDto();
        feature.setName("Adhésion");
        // Adhésion takes the persistence count of rows with a non-null account creation date.
        feature.setCount(persistence.countWhereEfnsAccountCreationDateNotNull());
        totalCount += feature.getCount();
        featuresExecutionAggregateDto.getFeatures().add(feature);   
        
        feature = new FeatureExecutionAggregateDto();
        feature.setName("Fréquentation");
        // Only index 0 is read: the SUM as a Long, null when the table is empty or every count is
        // null, which counts as 0.
        Object[] aggregates = persistence.getEfnsAggregatesFunctionalityExecution();
        feature.setCount(aggregates[0] == null ? 0L : (Long)aggregates[0]);
        // Fréquentation adds the summed execution count, not a number of suppliers.
        totalCount += feature.getCount(); 
        featuresExecutionAggregateDto.getFeatures().add(feature);   
        
        feature = new FeatureExecutionAggregateDto();
        feature.setName("Sollicitation");
        // Sollicitation is the sum of both entries; for example, 120 plus 45 gives 165.
        feature.setCount(totalCount); 
        featuresExecutionAggregateDto.setTotal(feature);  

        // No criteria or result are passed for this aggregate call, so the message names only the
        // action.
        final String message = logMessageFormatter.formatDone("tous les aggrégats d'exécution de fonctionnalité "+persistence.getName(),"obtention"
                    , null , null);
        LOGGER.log(Level.FINE, message);
        Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
        logClient.create(message, audit.who, audit.session); 
        
        return featuresExecutionAggregateDto;
    }
}
