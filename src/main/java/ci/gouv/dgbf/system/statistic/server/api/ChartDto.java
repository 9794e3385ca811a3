package ci.gouv.dgbf.system.statistic.server.api;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * data maps each "year month" key to its count; keys gives those keys in order.
 */
@Data
public class ChartDto {

    private Map<String, Integer> data;
    private List<String> keys;
}
