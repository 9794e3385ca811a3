/*
 * JPA entity for a supplier read from VMA_FOURNISSEUR. It adds the eFournisseur account creation
 * date and an embedded connection summary to the code and name inherited from its base class. Two
 * named queries are built from the FIELD_ and ENTITY_NAME constants, so renaming an attribute
 * means updating its constant too. SupplierPersistence runs these queries and fills the transient
 * string fields for reports.
 */
package ci.gouv.dgbf.system.statistic.server.impl.persistence;

import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiableCodableNamable;

import jakarta.persistence.AttributeOverride;
import jakarta.persistence.AttributeOverrides;
import jakarta.persistence.Column;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Entity(name = Supplier.ENTITY_NAME)
@Table(name = Supplier.TABLE_NAME)
@NamedQueries(value = { 
		@NamedQuery(name = Supplier.QUERY_COUNT_WHERE_EFNS_ACCOUNT_CREATION_DATE_NOT_NULL_IDENTIFIER, query = Supplier.QUERY_COUNT_WHERE_EFNS_ACCOUNT_CREATION_DATE_NOT_NULL_VALUE)
		, @NamedQuery(name = Supplier.QUERY_AGGREGATE_EFNS_FUNCTIONNALITY_EXECUTION_IDENTIFIER, query = Supplier.QUERY_AGGREGATE_EFNS_FUNCTIONNALITY_EXECUTION_VALUE)
})
@Getter
@Setter
@Accessors(chain = true)
public class Supplier extends AbstractIdentifiableCodableNamable {

	@Column(name = Supplier.COLUMN_EFOURNISSEUR_ACCOUNT_CREATION_DATE) public LocalDateTime efournisseurAccountCreationDate;
	// Not persisted; for the membership report getByFilter sets it to the formatted creation date
	// and then nulls the raw date.
	@Transient public String efournisseurAccountCreationDateAsString;
		
	// The overrides move the embeddable's three columns onto connection-specific names, so count
	// maps to NOMBRE_CONNEXION_EFNS instead of NOMBRE.
	@Embedded
	@AttributeOverrides(value= {
			@AttributeOverride(name = FunctionalityExecution.FIELD_COUNT, column = @Column(name = Supplier.COLUMN_CONNEXION_COUNT))
			, @AttributeOverride(name = FunctionalityExecution.FIELD_FIRST_DATE, column = @Column(name = Supplier.COLUMN_CONNEXION_FIRST_DATE))
			, @AttributeOverride(name = FunctionalityExecution.FIELD_LAST_DATE, column = @Column(name = Supplier.COLUMN_CONNEXION_LAST_DATE))
	})
	public FunctionalityExecution efournisseurConnexion;
	
	public static final String FIELD_EFOURNISSEUR_ACCOUNT_CREATION_DATE = "efournisseurAccountCreationDate";
	public static final String FIELD_EFOURNISSEUR_CONNEXION = "efournisseurConnexion";
	
	public static final String ENTITY_NAME = "Supplier";
    public static final String TABLE_NAME = "VMA_FOURNISSEUR";    
    public static final String COLUMN_EFOURNISSEUR_ACCOUNT_CREATION_DATE = "DATE_CREATION_COMPTE_EFNS";
    
    // Each connection column is its embeddable default plus this suffix, for example "DATE_PMR" +
    // "_CONNEXION_EFNS" gives "DATE_PMR_CONNEXION_EFNS".
    public static final String COLUMN_EFOURNISSEUR_CONNEXION_SUFFIX = "_CONNEXION_EFNS";
    public static final String COLUMN_CONNEXION_COUNT = "NOMBRE"+COLUMN_EFOURNISSEUR_CONNEXION_SUFFIX;
    public static final String COLUMN_CONNEXION_FIRST_DATE = "DATE_PMR"+COLUMN_EFOURNISSEUR_CONNEXION_SUFFIX;
    public static final String COLUMN_CONNEXION_LAST_DATE = "DATE_DNR"+COLUMN_EFOURNISSEUR_CONNEXION_SUFFIX;
    
    public static final String QUERY_COUNT_WHERE_EFNS_ACCOUNT_CREATION_DATE_NOT_NULL_IDENTIFIER = ENTITY_NAME + ".countWhereEfnsAccountCreationDateNotNull";
    // Expands to "SELECT COUNT(t) FROM Supplier t WHERE t.efournisseurAccountCreationDate IS NOT
    // NULL", counting suppliers that have an eFournisseur account.
    public static final String QUERY_COUNT_WHERE_EFNS_ACCOUNT_CREATION_DATE_NOT_NULL_VALUE = "SELECT COUNT(t) FROM "+ENTITY_NAME+" t WHERE t."+Supplier.FIELD_EFOURNISSEUR_ACCOUNT_CREATION_DATE+" IS NOT NULL";

    public static final String QUERY_AGGREGATE_EFNS_FUNCTIONNALITY_EXECUTION_IDENTIFIER = ENTITY_NAME + ".aggregateFunctionalityExecutionEfns";
    // Expands to a single SUM of efournisseurConnexion.count across every supplier row; in JPQL a
    // SUM over no rows or only nulls yields null.
    public static final String QUERY_AGGREGATE_EFNS_FUNCTIONNALITY_EXECUTION_VALUE = "SELECT SUM(t."+Supplier.FIELD_EFOURNISSEUR_CONNEXION+"."+FunctionalityExecution.FIELD_COUNT+") FROM "+ENTITY_NAME+" t";
    
}
