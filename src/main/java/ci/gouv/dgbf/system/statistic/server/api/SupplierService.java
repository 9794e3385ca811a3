/*
 * Declares the operations of the suppliers resource, each a POST with a JSON body, and the request
 * and response shapes each one takes. Every request carries auditWho and auditSession for the
 * audit entry. The three report operations also carry a SupplierFilterDto, and only getByFilter
 * adds paging.
 */
package ci.gouv.dgbf.system.statistic.server.api;

import ci.gouv.dgbf.extension.server.service.api.request.PageDto;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.List;

import lombok.Data;

@Path("suppliers")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface SupplierService {

    @POST
    @Path("get-by-filter")
    Response getByFilter(GetByFilterRequestDto request);

    @POST
    @Path("count-by-filter")
    Response countByFilter(CountByFilterRequestDto request);

    @POST
    @Path("get-chart-by-filter")
    Response getChartByFilter(GetChartByFilterRequestDto request);

    @POST
    @Path("get-all-features-execution-aggregate")
    Response getAllFeaturesExecutionAggregate(GetAllFeaturesExecutionAggregateRequestDto request);

    @Data
    class GetByFilterRequestDto {
        private SupplierFilterDto filter;
        private PageDto page;
        /**
         * A missing or blank auditWho is rejected with 400, while a blank auditSession is
         * accepted.
         */
        private String auditWho;
        private String auditSession;
    }

    /**
     * count is the number of rows in datas and total the number matching the filter before paging;
     * message states the report and its period.
     */
    @Data
    class GetByFilterResponseDto {
        private List<SupplierDto> datas;
        private int count;
        private long total;
        private String message;
    }

    @Data
    class CountByFilterRequestDto {
        private SupplierFilterDto filter;
        private String auditWho;
        private String auditSession;
    }

    @Data
    class GetChartByFilterRequestDto {
        private SupplierFilterDto filter;
        private String auditWho;
        private String auditSession;
    }

    /**
     * Takes no filter, so the aggregate covers all suppliers.
     */
    @Data
    class GetAllFeaturesExecutionAggregateRequestDto {
        private String auditWho;
        private String auditSession;
    }
}
