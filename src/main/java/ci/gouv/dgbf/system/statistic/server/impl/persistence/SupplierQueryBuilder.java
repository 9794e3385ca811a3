/*
 * Builds JPA queries over suppliers for two reports: attendance joins each supplier to its
 * connection records, and membership reads supplier rows filtered by account creation date. Each
 * public builder first assembles a JPQL string from clause fragments, then creates the typed
 * query, binds the optional date parameters and logs the result. Each fragment builder switches on
 * the filter's report and returns an empty string when the filter or report does not match. Blank
 * fragments are dropped before joining, so a clause can be omitted without leaving stray spaces.
 */
package ci.gouv.dgbf.system.statistic.server.impl.persistence;

import ci.gouv.dgbf.extension.core.LogMessageFormatter;
import ci.gouv.dgbf.extension.core.StringHelper;
import ci.gouv.dgbf.extension.server.persistence.PersistenceHelper;
import ci.gouv.dgbf.extension.server.service.api.request.PageDto;
import ci.gouv.dgbf.system.statistic.server.api.Report;
import ci.gouv.dgbf.system.statistic.server.api.SupplierFilterDto;
import ci.gouv.dgbf.system.statistic.server.impl.Configuration;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

@ApplicationScoped
public class SupplierQueryBuilder {
	
	private static final Logger LOGGER = Logger.getLogger(SupplierQueryBuilder.class.getName());
	
	@Inject EntityManager entityManager;
	@Inject StringHelper stringHelper;
	@Inject PersistenceHelper persistenceHelper;
    @Inject LogMessageFormatter logMessageFormatter;
    @Inject Configuration configuration;
    
    /**
     * tupleClass must fit the SELECT shape: attendance selects six columns per supplier, while
     * membership selects the whole supplier entity t. Parameters are bound before pagination is
     * applied to the same query instance.
     */
    public <T> TypedQuery<T> buildReadQuery(Class<T> tupleClass,SupplierFilterDto filter,PageDto page) {
    	var jpql = buildReadQueryString(filter);
    	var query = entityManager.createQuery(jpql, tupleClass);
    	// Binding must mirror the WHERE clause, because JPA rejects a parameter name that the
    	// query does not contain. Both sides skip null dates and use the same parameter-name
    	// constants.
    	setParameters(query, filter);
    	persistenceHelper.paginate(query,page);
        var logMessage = logMessageFormatter.formatDone(String.format("requête de sélection de %s", configuration.supplier().name()), CONSTRUITE
        		, filter.asLogInputs(), null);
		LOGGER.log(Level.FINER, logMessage);
        return query;
    }
    
    /**
     * The result is a single Long for the whole filter, since no GROUP BY is added.
     */
    public TypedQuery<Long> buildCountQuery(SupplierFilterDto filter) {
    	var jpql = buildCountQueryString(filter);
    	var query = entityManager.createQuery(jpql, Long.class);
    	setParameters(query, filter);
        var logMessage = logMessageFormatter.formatDone(String.format("requête de comptage de %s", configuration.supplier().name()), CONSTRUITE
        		, filter.asLogInputs(), null);
		LOGGER.log(Level.FINER, logMessage);
        return query;
    }
    
    /**
     * Each result row is [year, month, count]. In attendance the count is connections per month;
     * in membership it is supplier accounts created per month.
     */
    public TypedQuery<Object[]> buildCountByYearByMonthQuery(SupplierFilterDto filter) {
    	var jpql = buildCountByYearByMonthQueryString(filter);
    	var query = entityManager.createQuery(jpql, Object[].class);
    	setParameters(query, filter);
        var logMessage = logMessageFormatter.formatDone(String.format("requête de comptage de %s par année par mois", configuration.supplier().name()), CONSTRUITE
        		, filter.asLogInputs(), null);
		LOGGER.log(Level.FINER, logMessage);
        return query;
    }
    
	/**
	 * A null filter binds nothing, matching the fragment builders, which emit no predicates for a
	 * null filter.
	 */
	void setParameters(Query query,SupplierFilterDto filter) {
		if(filter == null)
			return;
		setParameterIfNotNull(query, PARAMETER_FROM_DATE, filter.getFromDate());
		setParameterIfNotNull(query, PARAMETER_TO_DATE, filter.getToDate());
	}
	
	void setParameterIfNotNull(Query query,String name,Object value) {
		if(value != null) {
			query.setParameter(name, value);
		}
	}
    
    /**
     * Fragment order follows JPQL clause order. Blank entries are filtered out so that, for
     * example, a membership query without dates becomes "SELECT t FROM Supplier t ORDER BY ...".
     */
    String buildReadQueryString(SupplierFilterDto filter) {
    	var jpql = stringHelper.concatenate(List.of(
        		 buildSelectString(filter)
                ,buildFromString(filter)
                ,buildWhereString(filter)
                ,buildGroupByString(filter)
                ,buildOrderByString(filter)
        ).stream().filter(string -> !string.isBlank()).toList(), " ",null);
    	var logMessage = logMessageFormatter.formatDone(String.format("jpql de requête de sélection %s", configuration.supplier().name())
        		, CONSTRUITE, filter.asLogInputs(), "jpql",jpql);
		LOGGER.log(Level.FINEST, logMessage);
    	return jpql;
    }
    
    /**
     * The count reuses the same FROM and WHERE as the read query, so it counts exactly the
     * suppliers the read query would return. Ordering and grouping are left out.
     */
    String buildCountQueryString(SupplierFilterDto filter) {
    	var jpql = stringHelper.concatenate(List.of(
        		 buildCountString(filter)
                ,buildFromString(filter)
                ,buildWhereString(filter)
        ).stream().filter(string -> !string.isBlank()).toList(), " ",null);
    	var logMessage = logMessageFormatter.formatDone(String.format("jpql de requête de comptage %s", configuration.supplier().name())
        		, CONSTRUITE, filter.asLogInputs(), "jpql",jpql);
		LOGGER.log(Level.FINEST, logMessage);
    	return jpql;
    }
    
    /**
     * Grouping and ordering here use year and month of the report's date field instead of supplier
     * columns.
     */
    String buildCountByYearByMonthQueryString(SupplierFilterDto filter) {
    	var jpql = stringHelper.concatenate(List.of(
        		 buildCountByYearByMonthString(filter)
                ,buildFromString(filter)
                ,buildWhereString(filter)
                ,buildGroupByYearByMonthString(filter)
                ,buildOrderByYearByMonthString(filter)
        ).stream().filter(string -> !string.isBlank()).toList(), " ",null);
    	var logMessage = logMessageFormatter.formatDone(String.format("jpql de requête de comptage %s par année par mois", configuration.supplier().name())
        		, CONSTRUITE, filter.asLogInputs(), "jpql",jpql);
		LOGGER.log(Level.FINEST, logMessage);
    	return jpql;
    }
    
    String buildSelectString(SupplierFilterDto filter) {
        var string = new StringBuilder();
        if(filter != null) {
	        // For attendance, COUNT(t) counts joined connection rows per supplier group, and
	        // MIN/MAX give that supplier's first and last connection date.
	        if(Report.EFNS_ATTENDANCE.equals(filter.getReport())) {
	        	string.append(String.format("SELECT t.%1$s,t.%2$s,t.%3$s,COUNT(t),MIN(c.%4$s),MAX(c.%4$s)", "identifier","code","name","date"));
	        }else if(Report.EFNS_MEMBERSHIP.equals(filter.getReport())) {
	        	string.append("SELECT t");
	        }
        }
        var stringValue = string.toString();
        LOGGER.log(Level.FINEST, "SELECT construit. <<{0}>>", stringValue);
        return stringValue;
    }
    
    String buildCountString(SupplierFilterDto filter) {
        var string = new StringBuilder();
        // Unlike the other fragment builders, this one only requires a non-null report. DISTINCT
        // keeps a supplier joined to several connection records from being counted more than once.
        if(filter != null && filter.getReport() != null)
        	string.append("SELECT COUNT(DISTINCT(t))");
        var stringValue = string.toString();
        LOGGER.log(Level.FINEST, "COUNT construit. <<{0}>>", stringValue);
        return stringValue;
    }
    
    String buildCountByYearByMonthString(SupplierFilterDto filter) {
        var string = new StringBuilder();
        if(filter != null) {
	        if(Report.EFNS_ATTENDANCE.equals(filter.getReport())) {
	        	string.append(buildCountByYearByMonthString("c", "date"));
	        }else if(Report.EFNS_MEMBERSHIP.equals(filter.getReport())) {
	        	string.append(buildCountByYearByMonthString("t", "efournisseurAccountCreationDate"));
	        }
        }
        var stringValue = string.toString();
        LOGGER.log(Level.FINEST, "COUNT by year by month construit. <<{0}>>", stringValue);
        return stringValue;
    }
    
    /**
     * For ("c", "date") this yields "SELECT MAX(YEAR(c.date)), MAX(MONTH(c.date)), COUNT(t)". MAX
     * only makes the year and month aggregate expressions; within a year/month group it returns
     * that group's single value.
     */
    String buildCountByYearByMonthString(String variable,String dateFieldName) {
    	return String.format("SELECT MAX(YEAR(%1$s.%2$s)), MAX(MONTH(%1$s.%2$s)), COUNT(t)", variable,dateFieldName);
    }
      
    String buildFromString(SupplierFilterDto filter) {
        var string = new StringBuilder();
        if(filter != null) {
	        if(Report.EFNS_ATTENDANCE.equals(filter.getReport())) {
	        	// Produces "FROM Supplier t JOIN EfnsConnexion c ON c.supplierIdentifier =
	        	// t.identifier", so suppliers without any connection record drop out of attendance
	        	// results.
	        	string.append(String.format("FROM %s t JOIN %s c ON c.%s = t.%s", "Supplier","EfnsConnexion","supplierIdentifier","identifier"));
	        }else if(Report.EFNS_MEMBERSHIP.equals(filter.getReport())) {
	        	string.append(String.format("FROM %s t", "Supplier"));
	        }
		}
        var stringValue = string.toString();
        LOGGER.log(Level.FINEST, "FROM construit. <<{0}>>", stringValue);
        return stringValue;
    }
    
    /**
     * Bounds are inclusive, and each bound is added only when its date is set. With both dates
     * under membership, the clause is "WHERE t.efournisseurAccountCreationDate >= :fromDate AND
     * t.efournisseurAccountCreationDate <= :toDate".
     */
    String buildWhereString(SupplierFilterDto filter) {
        var string = new StringBuilder();
        if(filter != null) {
	        var predicate = new ArrayList<String>();
	        if(Report.EFNS_ATTENDANCE.equals(filter.getReport())) {
	        	addPredicate(predicate, buildPredicateOrEmptyIfNull(filter.getFromDate(), "c", "date", ">=", PARAMETER_FROM_DATE));
		        addPredicate(predicate, buildPredicateOrEmptyIfNull(filter.getToDate(), "c", "date", "<=", PARAMETER_TO_DATE));
	        }else if(Report.EFNS_MEMBERSHIP.equals(filter.getReport())) {
	        	addPredicate(predicate, buildPredicateOrEmptyIfNull(filter.getFromDate(), "t", "efournisseurAccountCreationDate", ">=", PARAMETER_FROM_DATE));
		        addPredicate(predicate, buildPredicateOrEmptyIfNull(filter.getToDate(), "t", "efournisseurAccountCreationDate", "<=", PARAMETER_TO_DATE));
	        }
	        // With no dates set the WHERE keyword itself is omitted, which leaves a blank fragment
	        // that the callers drop.
	        if(!predicate.isEmpty())
	        	string.append("WHERE "+stringHelper.concatenate(predicate, " AND ",null));
	    }
        
        var stringValue = string.toString();
        LOGGER.log(Level.FINEST, "WHERE construit. <<{0}>>", stringValue);
        return stringValue;
    }
    
    /**
     * Skips the empty strings that buildPredicateOrEmptyIfNull returns for null values, so AND is
     * never joined onto an empty predicate.
     */
    void addPredicate(List<String> predicate,String value) {
    	if(stringHelper.isNotBlank(value))
    		predicate.add(value);
    }
    
    /**
     * The value is only tested for null here and is never embedded in the text. For example,
     * (date, "c", "date", ">=", "fromDate") gives "c.date >= :fromDate".
     */
    String buildPredicateOrEmptyIfNull(Object value, String variable,String fieldName,String conditionOperator,String parameterName){
    	String string;
    	if(value == null)
    		string = "";
    	else
    		string = String.format("%s.%s %s :%s", variable,fieldName,conditionOperator,parameterName);
    	return string;
    }
    
    /**
     * The attendance SELECT mixes these three columns with aggregates, so they must all appear
     * here. Membership selects plain entities and gets no GROUP BY.
     */
    String buildGroupByString(SupplierFilterDto filter) {
        var string = new StringBuilder();
        if(filter != null && Report.EFNS_ATTENDANCE.equals(filter.getReport())) {
        	string.append(String.format("GROUP BY t.%s,t.%s,t.%s", "identifier","code","name"));
        }
        var stringValue = string.toString();
        LOGGER.log(Level.FINEST, "GROUP BY construit. <<{0}>>", stringValue);
        return stringValue;
    }
    
    /**
     * The group keys match the expressions wrapped by MAX in buildCountByYearByMonthString, giving
     * one row per calendar month.
     */
    String buildGroupByYearByMonthString(SupplierFilterDto filter) {
        var string = new StringBuilder();
        if(filter != null) {
	        if(Report.EFNS_ATTENDANCE.equals(filter.getReport())) {
	        	string.append(buildGroupByYearByMonthString("c", "date"));
	        }else if(Report.EFNS_MEMBERSHIP.equals(filter.getReport())) {
	        	string.append(buildGroupByYearByMonthString("t", "efournisseurAccountCreationDate"));
	        }
        }
        var stringValue = string.toString();
        LOGGER.log(Level.FINEST, "GROUP BY construit. <<{0}>>", stringValue);
        return stringValue;
    }
    
    String buildGroupByYearByMonthString(String variable,String dateFieldName) {
    	return String.format("GROUP BY YEAR(%1$s.%2$s), MONTH(%1$s.%2$s)", variable,dateFieldName);
    }
    
    /**
     * Attendance lists the suppliers with the most connection rows first; membership lists
     * suppliers by account creation date, oldest first.
     */
    String buildOrderByString(SupplierFilterDto filter) {
        var string = new StringBuilder();
        if(filter != null) {
	        if(Report.EFNS_ATTENDANCE.equals(filter.getReport())) {
	        	string.append("ORDER BY COUNT(t) DESC");
	        }else if(Report.EFNS_MEMBERSHIP.equals(filter.getReport())) {
	        	string.append(String.format("ORDER BY t.%s ASC","efournisseurAccountCreationDate"));
	        }
        }
        var stringValue = string.toString();
        LOGGER.log(Level.FINEST, "ORDER BY construit. <<{0}>>", stringValue);
        return stringValue;
    }
    
    /**
     * Sorts chronologically, by year and then month, over the same date field used for grouping.
     */
    String buildOrderByYearByMonthString(SupplierFilterDto filter) {
        var string = new StringBuilder();
        if(filter != null) {
	        if(Report.EFNS_ATTENDANCE.equals(filter.getReport())) {
	        	string.append(buildOrderByYearByMonthString("c", "date"));
	        }else if(Report.EFNS_MEMBERSHIP.equals(filter.getReport())) {
	        	string.append(buildOrderByYearByMonthString("t", "efournisseurAccountCreationDate"));
	        }
        }
        var stringValue = string.toString();
        LOGGER.log(Level.FINEST, "ORDER BY construit. <<{0}>>", stringValue);
        return stringValue;
    }
    
    String buildOrderByYearByMonthString(String variable,String dateFieldName) {
    	return String.format("ORDER BY YEAR(%1$s.%2$s), MONTH(%1$s.%2$s)", variable,dateFieldName);
    }
    
    /**
     * These names appear both as ":name" placeholders in predicates and in setParameter calls, so
     * changing one changes both consistently.
     */
    static final String PARAMETER_FROM_DATE = "fromDate";
   	static final String PARAMETER_TO_DATE = "toDate";
   	
   	/**
   	 * Passed to formatDone as the completion word in every build log message.
   	 */
   	static final String CONSTRUITE = "construite";
}
