/*
 * MapStruct contract for converting between supplier entities and DTOs; INSTANCE loads the
 * SupplierMapperImpl class, while CDI injects the scoped bean.
 */
package ci.gouv.dgbf.system.statistic.server.impl.business;

import ci.gouv.dgbf.system.statistic.server.api.SupplierDto;
import ci.gouv.dgbf.system.statistic.server.impl.persistence.Supplier;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface SupplierMapper {

	SupplierMapper INSTANCE = Mappers.getMapper(SupplierMapper.class);

	SupplierDto mapToDto(Supplier identity);
	
	Supplier mapFromDto(SupplierDto dto);
	
	
}
