package ci.gouv.dgbf.system.statistic.server.api;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class SupplierFilterDto {

    private Report report;
    private LocalDateTime fromDate;
    private LocalDateTime toDate;

    /**
     * Name and value pairs, in that order, for the log message formatter.
     */
    public Object[] asLogInputs() {
        return new Object[]{"rapport", report, "date début", fromDate, "date fin", toDate};
    }
}
