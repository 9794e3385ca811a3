/*
 * One supplier row of a report: its identity, its account creation date, and a summary of its
 * connexions, with each date also given as formatted text.
 */
package ci.gouv.dgbf.system.statistic.server.api;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class SupplierDto {

    private String identifier;
    private String code;
    private String name;
    private LocalDateTime efournisseurAccountCreationDate;
    private String efournisseurAccountCreationDateAsString;
    /**
     * Filled for EFNS_ATTENDANCE results, where only the connexions inside the filter period are
     * counted.
     */
    private FunctionalityExecutionDto efournisseurConnexion;
}
