/*
 * Copies supplier fields one by one in both directions between the persistence entity and its API
 * DTO, rebuilding the nested connection record through the two protected helpers. At each level a
 * null input gives a null output, so a supplier without a connection record maps to one whose
 * connection is null. Being application scoped, this class is the bean injected wherever
 * SupplierMapper is requested.
 */
package ci.gouv.dgbf.system.statistic.server.impl.business;

import ci.gouv.dgbf.system.statistic.server.api.FunctionalityExecutionDto;
import ci.gouv.dgbf.system.statistic.server.api.SupplierDto;
import ci.gouv.dgbf.system.statistic.server.impl.persistence.FunctionalityExecution;
import ci.gouv.dgbf.system.statistic.server.impl.persistence.Supplier;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class SupplierMapperImpl implements SupplierMapper {

    @Override
    public SupplierDto mapToDto(Supplier identity) {
        // A null entity maps to null rather than to an empty DTO; getByFilter streams entities
        // straight through this method.
        if ( identity == null ) {
            return null;
        }

        SupplierDto supplierDto = new SupplierDto();

        supplierDto.setIdentifier( identity.getIdentifier() );
        supplierDto.setCode( identity.getCode() );
        supplierDto.setName( identity.getName() );
        // The date and its string form are copied separately. The string is not derived from the
        // date here, so both keep the values the entity held.
        supplierDto.setEfournisseurAccountCreationDate( identity.getEfournisseurAccountCreationDate() );
        supplierDto.setEfournisseurAccountCreationDateAsString( identity.getEfournisseurAccountCreationDateAsString() );
        // The nested record becomes a new DTO object rather than reusing the entity instance.
        supplierDto.setEfournisseurConnexion( functionalityExecutionToFunctionalityExecutionDto( identity.getEfournisseurConnexion() ) );

        return supplierDto;
    }

    @Override
    public Supplier mapFromDto(SupplierDto dto) {
        if ( dto == null ) {
            return null;
        }

        Supplier supplier = new Supplier();

        supplier.setIdentifier( dto.getIdentifier() );
        supplier.setCode( dto.getCode() );
        supplier.setName( dto.getName() );
        supplier.setEfournisseurAccountCreationDate( dto.getEfournisseurAccountCreationDate() );
        supplier.setEfournisseurAccountCreationDateAsString( dto.getEfournisseurAccountCreationDateAsString() );
        // The reverse direction builds a fresh FunctionalityExecution in the same way.
        supplier.setEfournisseurConnexion( functionalityExecutionDtoToFunctionalityExecution( dto.getEfournisseurConnexion() ) );

        return supplier;
    }

    /**
     * Copies the count and both the first and last dates, each with its string form.
     */
    protected FunctionalityExecutionDto functionalityExecutionToFunctionalityExecutionDto(FunctionalityExecution functionalityExecution) {
        if ( functionalityExecution == null ) {
            return null;
        }

        FunctionalityExecutionDto functionalityExecutionDto = new FunctionalityExecutionDto();

        functionalityExecutionDto.setCount( functionalityExecution.getCount() );
        functionalityExecutionDto.setFirstDate( functionalityExecution.getFirstDate() );
        functionalityExecutionDto.setFirstDateAsString( functionalityExecution.getFirstDateAsString() );
        functionalityExecutionDto.setLastDate( functionalityExecution.getLastDate() );
        functionalityExecutionDto.setLastDateAsString( functionalityExecution.getLastDateAsString() );

        return functionalityExecutionDto;
    }

    /**
     * Mirror of the helper above; when a field is added to the connection record, both helpers
     * must change together.
     */
    protected FunctionalityExecution functionalityExecutionDtoToFunctionalityExecution(FunctionalityExecutionDto functionalityExecutionDto) {
        if ( functionalityExecutionDto == null ) {
            return null;
        }

        FunctionalityExecution functionalityExecution = new FunctionalityExecution();

        functionalityExecution.setCount( functionalityExecutionDto.getCount() );
        functionalityExecution.setFirstDate( functionalityExecutionDto.getFirstDate() );
        functionalityExecution.setFirstDateAsString( functionalityExecutionDto.getFirstDateAsString() );
        functionalityExecution.setLastDate( functionalityExecutionDto.getLastDate() );
        functionalityExecution.setLastDateAsString( functionalityExecutionDto.getLastDateAsString() );

        return functionalityExecution;
    }
}
