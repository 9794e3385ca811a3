/*
 * Pairs a feature's label with how many times it counts in the aggregate.
 */
package ci.gouv.dgbf.system.statistic.server.api;

import lombok.Data;

@Data
public class FeatureExecutionAggregateDto {

    private String name;
    private Long count;
}
