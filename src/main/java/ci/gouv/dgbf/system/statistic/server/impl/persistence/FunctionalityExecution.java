/*
 * Embeddable value that holds how many times a feature ran and the dates of its first and last
 * run. The COLUMN_ constants are default column names that Supplier overrides with suffixed names
 * when it embeds this class.
 */
package ci.gouv.dgbf.system.statistic.server.impl.persistence;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.Transient;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Embeddable
@Getter
@Setter
@Accessors(chain = true)
public class FunctionalityExecution {

	@Column(name = FunctionalityExecution.COLUMN_COUNT) public Integer count;
	@Column(name = FunctionalityExecution.COLUMN_FIRST_DATE) public LocalDateTime firstDate;
	/**
	 * The transient string forms are never persisted; SupplierPersistence fills them with
	 * formatted dates when it builds report rows.
	 */
	@Transient public String firstDateAsString;
	@Column(name = FunctionalityExecution.COLUMN_LAST_DATE) public LocalDateTime lastDate;
	@Transient public String lastDateAsString;
	
	/**
	 * These must match the attribute names exactly, because Supplier's attribute overrides and its
	 * aggregate query refer to them.
	 */
	public static final String FIELD_COUNT = "count";
	public static final String FIELD_FIRST_DATE = "firstDate";
	public static final String FIELD_LAST_DATE = "lastDate";
	
	public static final String COLUMN_COUNT = "NOMBRE";
	public static final String COLUMN_FIRST_DATE = "DATE_PMR";
	public static final String COLUMN_LAST_DATE = "DATE_DNR";
}
