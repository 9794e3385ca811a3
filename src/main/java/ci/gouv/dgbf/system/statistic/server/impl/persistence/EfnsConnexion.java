/*
 * JPA entity for one row of the VMA_CONNEXION_EFNS table, recording a connection timestamp and the
 * supplier it belongs to. Its identity comes from the AbstractIdentifiable base class. The FIELD_
 * constants name the Java attributes for query building, and the COLUMN_ constants give the table
 * columns used by @Column.
 */
package ci.gouv.dgbf.system.statistic.server.impl.persistence;

import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Entity(name = EfnsConnexion.ENTITY_NAME)
@Table(name = EfnsConnexion.TABLE_NAME)
@Getter
@Setter
@Accessors(chain = true)
public class EfnsConnexion extends AbstractIdentifiable {

	@Column(name = EfnsConnexion.COLUMN_DATE) private LocalDateTime date;
	/**
	 * The supplier is held as a plain string column rather than a mapped relation to Supplier, so
	 * no join is declared here.
	 */
	@Column(name = EfnsConnexion.COLUMN_SUPPLIER_IDENTIFIER) private String supplierIdentifier;
	
	public static final String FIELD_DATE = "date";
	public static final String FIELD_SUPPLIER_IDENTIFIER = "supplierIdentifier";
	
	public static final String ENTITY_NAME = "EfnsConnexion";
	public static final String TABLE_NAME = "VMA_CONNEXION_EFNS";
    public static final String COLUMN_DATE = "DATE_";
    public static final String COLUMN_SUPPLIER_IDENTIFIER = "FOURNISSEUR";
    
}
