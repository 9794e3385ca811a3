/*
 * Application-scoped data access for Supplier that turns report filters into query results.
 * Filtered counts, page reads and per-month counts go through the injected SupplierQueryBuilder.
 * The two global figures use the named queries declared on Supplier. getByFilter chooses how to
 * map rows from the filter's report: attendance rows come back as arrays and are copied into new
 * Supplier objects, membership rows come back as entities. Results are logged at FINER through the
 * inherited formatter, with the name "fournisseur".
 */
package ci.gouv.dgbf.system.statistic.server.impl.persistence;

import ci.gouv.dgbf.extension.core.TimeHelper;
import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiableCodableNamablePersistence;
import ci.gouv.dgbf.extension.server.service.api.request.PageDto;
import ci.gouv.dgbf.system.statistic.server.api.Report;
import ci.gouv.dgbf.system.statistic.server.api.SupplierFilterDto;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.Getter;

@ApplicationScoped
public class SupplierPersistence extends AbstractIdentifiableCodableNamablePersistence<Supplier> {

	private static final Logger LOGGER = Logger.getLogger(SupplierPersistence.class.getName());
	
	@Inject @Getter private EntityManager entityManager;
	@Inject private SupplierQueryBuilder queryBuilder;
	@Inject private TimeHelper timeHelper;
	
	protected Class<Supplier> getIdentifiableClass() {
		return Supplier.class;
	}
	
	@Override
	protected void initialize() {
		super.initialize();		
		// Overwrites the name set by the base initialisation; it is the label used in every log
		// message below.
		name = "fournisseur";
	}
	
	/**
	 * The builder's count query must yield exactly one row; the Long it returns is unboxed into
	 * the return value.
	 */
	public long countByFilter(SupplierFilterDto filter) {
		TypedQuery<Long> typedQuery = queryBuilder.buildCountQuery(filter);
		Long value = typedQuery.getSingleResult();
		if(LOGGER.isLoggable(Level.FINER))
			LOGGER.log(Level.FINER,logMessageFormatter.formatDone(name, "compte", filter.asLogInputs(), "nombre",value));
		return value;
	}
	
	public List<Supplier> getByFilter(SupplierFilterDto filter,PageDto page) {
		List<Supplier> suppliers = null;
		// The report value decides both the query's result type and how rows are mapped; null or
		// any other report goes to the final branch.
		if(Report.EFNS_ATTENDANCE.equals(filter.getReport())) {
			TypedQuery<Object[]> queryTyped = queryBuilder.buildReadQuery(Object[].class,filter,page);
			// Each row holds identifier, code, name, connection count, first and last connection dates
			suppliers = queryTyped.getResultList().stream().map(row -> {
				Supplier supplier = new Supplier();
				supplier.identifier = (String) row[0];
				supplier.code = (String) row[1];
				supplier.name = (String) row[2];
				supplier.efournisseurConnexion = new FunctionalityExecution();
				// COUNT and SUM come back from JPQL as Long, so the value is cast and then
				// narrowed to int.
				supplier.efournisseurConnexion.count = ((Long) row[3]).intValue();
				supplier.efournisseurConnexion.firstDateAsString = timeHelper.format((LocalDateTime) row[4]);
				supplier.efournisseurConnexion.lastDateAsString = timeHelper.format((LocalDateTime) row[5]);
				return supplier;
			}).toList();				
		}else if(Report.EFNS_MEMBERSHIP.equals(filter.getReport())) {
			// Here the query returns entities directly, and each one's creation date is swapped
			// for its formatted string.
			TypedQuery<Supplier> typedQuery = queryBuilder.buildReadQuery(Supplier.class,filter,page);
			suppliers = typedQuery.getResultList();
			suppliers.forEach(s -> {
				s.efournisseurAccountCreationDateAsString = timeHelper.format(s.efournisseurAccountCreationDate);
				s.efournisseurAccountCreationDate = null;
			});
			
		}else {
			// Unsupported reports are not errors: a warning is logged and an empty immutable list
			// is returned.
			LOGGER.log(Level.WARNING,"Rapport non pris en charge. {0}",filter.getReport());
			suppliers = Collections.emptyList();
		}
		
		if(LOGGER.isLoggable(Level.FINER))
			LOGGER.log(Level.FINER,logMessageFormatter.formatDoneGetCollectionBy(name, "filtre", filter.asLogInputs(), suppliers));
		return suppliers;
	}
	
	/**
	 * Each result row is expected as year, month and count, and keys keep the order the query
	 * returns them in.
	 */
	public Map<String, Integer> countByYearByMonth(SupplierFilterDto filter) {
		TypedQuery<Object[]> queryTyped = queryBuilder.buildCountByYearByMonthQuery(filter);
		List<Object[]> arrays = queryTyped.getResultList();
		Map<String, Integer> map = new LinkedHashMap<>();
		// A row {Y, M, 7L} becomes the key "Y M" with value 7; a repeated year and month pair
		// overwrites the earlier entry.
		arrays.forEach(array -> map.put(array[0]+ " " + array[1], ((Long) array[2]).intValue()));
		if(LOGGER.isLoggable(Level.FINER))
			LOGGER.log(Level.FINER,logMessageFormatter.formatDoneGetCollectionBy(name, "filtre", filter.asLogInputs(), arrays));
		return map;
	}
	
	/**
	 * Runs the aggregate named query declared on Supplier and returns its single result row
	 * unchanged.
	 */
	public Object[] getEfnsAggregatesFunctionalityExecution() {
		TypedQuery<Object[]> typedQuery = entityManager.createNamedQuery(Supplier.QUERY_AGGREGATE_EFNS_FUNCTIONNALITY_EXECUTION_IDENTIFIER, Object[].class);
		Object[] aggregates = typedQuery.getSingleResult();
		LOGGER.log(Level.FINER, Arrays.toString(aggregates));
		return aggregates;
	}
	
	/**
	 * Returns the number of suppliers with a non-null eFournisseur account creation date.
	 */
	public Long countWhereEfnsAccountCreationDateNotNull() {
		TypedQuery<Long> typedQuery = entityManager.createNamedQuery(Supplier.QUERY_COUNT_WHERE_EFNS_ACCOUNT_CREATION_DATE_NOT_NULL_IDENTIFIER, Long.class);
		Long number = typedQuery.getSingleResult();
		LOGGER.log(Level.FINER, "Nombre de compte eFournisseur obtenu. {0}", number);
		return number;
	}
	
}
