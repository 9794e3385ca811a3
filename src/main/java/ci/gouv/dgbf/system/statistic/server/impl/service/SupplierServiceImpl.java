/*
 * Serves supplier statistics by handing each request to the injected SupplierBusiness and
 * returning its result as a 200 OK Response. Each method computes the result first, logs a
 * completion message through the inherited logMessageFormatter only when FINER is enabled, then
 * builds the response, so an exception from the business layer propagates without any log line.
 */
package ci.gouv.dgbf.system.statistic.server.impl.service;

import ci.gouv.dgbf.extension.server.service.impl.AbstractServiceImpl;
import ci.gouv.dgbf.system.statistic.server.api.SupplierService;
import ci.gouv.dgbf.system.statistic.server.impl.business.SupplierBusiness;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.core.Response;

import java.util.logging.Level;
import java.util.logging.Logger;

@ApplicationScoped
public class SupplierServiceImpl extends AbstractServiceImpl implements SupplierService {

    private static final Logger LOGGER = Logger.getLogger(SupplierServiceImpl.class.getName());

    @Inject
    private SupplierBusiness business;

    @Override
    public Response getByFilter(GetByFilterRequestDto request) {
        var response = business.getByFilter(request);
        // The guard keeps the argument arrays and the filter's asLogInputs call from running
        // unless FINER is on, so at coarser levels getFilter is never read here.
        if(LOGGER.isLoggable(Level.FINER)){
            LOGGER.log(Level.FINER, logMessageFormatter.formatDone(
                "fournisseur", "obtenir par filtre", request.getFilter().asLogInputs()
                , new Object[]{"nombre", response.getCount(), "total", response.getTotal()}));
        }
        return Response.ok(response).build();
    }

    @Override
    public Response countByFilter(CountByFilterRequestDto request) {
        var count = business.countByFilter(request);
        if(LOGGER.isLoggable(Level.FINER)){
            LOGGER.log(Level.FINER, logMessageFormatter.formatDone(
                "fournisseur", "filtre", new Object[]{"fitre", request.getFilter()}, new Object[]{"nombre", count}));
        }
        // The count is returned as the whole response body.
        return Response.ok(count).build();
    }

    @Override
    public Response getChartByFilter(GetChartByFilterRequestDto request) {
        var chart = business.getChartByFilter(request);
        if(LOGGER.isLoggable(Level.FINER)){
            // Only the filter's date range is logged, under the two keys as they stand; the
            // outputs are null, so the chart contents never reach the log.
            LOGGER.log(Level.FINER, logMessageFormatter.formatDone("graphique fournisseur", "obtention", new Object[]{
                "DATE_PMR_CONNEXION_EFNS",request.getFilter().getFromDate(),
                "DATE_DNR_CONNEXION_EFNS",request.getFilter().getToDate()
            }, null));
        }
        return Response.ok(chart).build();
    }

    @Override
    public Response getAllFeaturesExecutionAggregate(GetAllFeaturesExecutionAggregateRequestDto request) {
        var dto = business.getAllFeaturesExecutionAggregate(request);
        if(LOGGER.isLoggable(Level.FINER)){
            // No inputs or outputs are passed, so the message records only that the aggregate was
            // obtained.
            LOGGER.log(Level.FINER, logMessageFormatter.formatDone("tous les aggrégats exécution fonctionnalité fournisseur", "obtention", null, null));
        }
        return Response.ok(dto).build();
    }
}
