/* Stand-in for the shared framework library ci.gouv.dgbf.extension, which cannot be had here: only what this service calls. */
package ci.gouv.dgbf.extension.server.service.impl;

import ci.gouv.dgbf.extension.core.LogMessageFormatter;

import jakarta.inject.Inject;

public abstract class AbstractServiceImpl {

    @Inject protected LogMessageFormatter logMessageFormatter;
}
