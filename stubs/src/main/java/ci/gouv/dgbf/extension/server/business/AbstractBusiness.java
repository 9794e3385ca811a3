/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.LogMessageFormatter;
import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.core.ValidationHelper;

import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

public abstract class AbstractBusiness {

    @Inject protected LogMessageFormatter logMessageFormatter;
    @Inject protected ValidationHelper validationHelper;

    /**
     * True when the request is missing.
     */
    protected boolean validateRequest(Object request, StringList messages) {
        return validationHelper.validateNullByName(this, request, "requête", messages);
    }

    protected boolean validateAuditWho(String auditWho, StringList messages) {
        return validationHelper.addIfBad(auditWho == null || auditWho.isBlank(), "auteur : valeur obligatoire.", messages);
    }

    /**
     * Answers 400 with all the messages when there is any.
     */
    protected void throwInputValidationException(StringList messages) {
        if(!messages.isEmpty())
            throw new BadRequestException(Response.status(Response.Status.BAD_REQUEST).entity(messages).type(MediaType.APPLICATION_JSON).build());
    }
}
