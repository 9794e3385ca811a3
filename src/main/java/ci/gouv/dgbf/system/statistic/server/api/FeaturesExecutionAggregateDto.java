/*
 * Holds per-feature counts and their total, for example 3 and 8 giving 11.
 */
package ci.gouv.dgbf.system.statistic.server.api;

import java.util.List;

import lombok.Data;

@Data
public class FeaturesExecutionAggregateDto {

    private List<FeatureExecutionAggregateDto> features;
    private FeatureExecutionAggregateDto total;
}
