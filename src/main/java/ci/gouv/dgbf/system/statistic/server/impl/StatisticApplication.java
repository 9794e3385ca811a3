/*
 * Application entry type; it adds nothing to AbstractApplication.
 */
package ci.gouv.dgbf.system.statistic.server.impl;

import ci.gouv.dgbf.extension.server.service.impl.AbstractApplication;

public class StatisticApplication extends AbstractApplication {

}
