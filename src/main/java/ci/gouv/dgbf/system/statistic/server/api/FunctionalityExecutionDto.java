/*
 * Summarises a supplier's connexions: how many, the earliest and the latest, each date also given
 * as text in dd/MM/yyyy HH:mm:ss form.
 */
package ci.gouv.dgbf.system.statistic.server.api;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class FunctionalityExecutionDto {

    private Integer count;
    private LocalDateTime firstDate;
    private String firstDateAsString;
    private LocalDateTime lastDate;
    private String lastDateAsString;
}
