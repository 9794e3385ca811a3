/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

@ApplicationScoped
public class TimeHelper {

    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    public String format(LocalDateTime date) {
        return date == null ? null : FORMATTER.format(date);
    }

    /**
     * The period in words; either bound may be null.
     */
    public String formatPeriod(LocalDateTime fromDate, LocalDateTime toDate) {
        if(fromDate == null && toDate == null)
            return "sur toute la période";
        if(toDate == null)
            return "à partir du " + format(fromDate);
        if(fromDate == null)
            return "jusqu'au " + format(toDate);
        return String.format("du %s au %s", format(fromDate), format(toDate));
    }

    public Long getNumberOfMillisecond(LocalDateTime date) {
        return date == null ? null : date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
