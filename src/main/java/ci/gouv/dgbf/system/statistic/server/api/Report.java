/*
 * Picks the report: EFNS_MEMBERSHIP filters on account creation dates, EFNS_ATTENDANCE on
 * connexion dates.
 */
package ci.gouv.dgbf.system.statistic.server.api;

public enum Report {
    EFNS_MEMBERSHIP, EFNS_ATTENDANCE
}
