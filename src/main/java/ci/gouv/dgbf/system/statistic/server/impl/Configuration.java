/*
 * Binds settings under the dgbf.system.statistic prefix into a typed interface that can be read at
 * static init; supplier.name defaults to fournisseur.
 */
package ci.gouv.dgbf.system.statistic.server.impl;

import io.quarkus.runtime.annotations.StaticInitSafe;
import io.smallrye.config.ConfigMapping;
import io.smallrye.config.WithDefault;

@StaticInitSafe
@ConfigMapping(prefix = "dgbf.system.statistic")
public interface Configuration {
    
    Supplier supplier();
    
    public interface Supplier{
        @WithDefault("fournisseur")
        String name();
    }
}
