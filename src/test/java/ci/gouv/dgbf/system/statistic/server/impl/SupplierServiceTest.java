/*
 * Drives the suppliers operations over HTTP against a database that is reseeded before every test.
 * It checks report rows, counts, monthly charts, feature totals, rejected input and audit logging.
 * seed refills the two tables through execute, and post sends one JSON body and returns the
 * response for assertions. Because every test starts from the same three suppliers and five
 * connexions, each expected number can be traced by hand from that data.
 */
package ci.gouv.dgbf.system.statistic.server.impl;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.equalTo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ci.gouv.dgbf.system.logging.server.api.LogClient;

import io.quarkus.test.junit.QuarkusTest;
import io.restassured.response.ValidatableResponse;

import jakarta.inject.Inject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A has 3 connexions, B 1 and C 1, on account creation dates in 2023 and 2024.
 */
@QuarkusTest
class SupplierServiceTest {

    @Inject DataSource dataSource;

    /**
     * Runs before every test, so changes such as the UPDATE in the null-count test never reach
     * another test.
     */
    @BeforeEach
    void seed() throws SQLException {
        // Connexion rows, which point at suppliers through FOURNISSEUR, are deleted before the
        // suppliers. C stores no connexion count.
        execute("DELETE FROM VMA_CONNEXION_EFNS", "DELETE FROM VMA_FOURNISSEUR"
            , "INSERT INTO VMA_FOURNISSEUR (identifier, code, name, DATE_CREATION_COMPTE_EFNS, NOMBRE_CONNEXION_EFNS) VALUES"
                + " ('1','A','Alpha','2024-03-10 10:00',3), ('2','B','Beta','2023-11-05 09:00',5), ('3','C','Gamma','2024-03-20 08:00',null)"
            , "INSERT INTO VMA_CONNEXION_EFNS (identifier, DATE_, FOURNISSEUR) VALUES ('c1','2024-01-02 10:00','1')"
                + ", ('c2','2024-02-03 10:00','1'), ('c3','2024-02-04 10:00','1'), ('c4','2023-12-01 10:00','2'), ('c5','2024-06-01 10:00','3')");
    }

    /**
     * Runs the statements in order on one Statement; the try closes it and the connection even
     * when one of them fails.
     */
    void execute(String... statements) throws SQLException {
        try(var connection = dataSource.getConnection(); var statement = connection.createStatement()) {
            for(String sql : statements)
                statement.execute(sql);
        }
    }

    /**
     * Prefixes the operation with the resource path declared on SupplierService.
     */
    ValidatableResponse post(String operation, String body) {
        return given().contentType("application/json").body(body).post("/suppliers/" + operation).then();
    }

    @Test
    void getByFilter_membership() {
        // fromDate 2024-01-01 keeps A (2024-03-10) and C (2024-03-20) and drops B (2023-11-05).
        // The message joins the report name with the period in words.
        post("get-by-filter", "{\"filter\":{\"report\":\"EFNS_MEMBERSHIP\",\"fromDate\":\"2024-01-01T00:00:00\"},\"auditWho\":\"agent\"}").statusCode(200)
            .body("datas.code", contains("A", "C")).body("datas[0].efournisseurAccountCreationDateAsString", equalTo("10/03/2024 10:00:00"))
            .body("count", equalTo(2)).body("total", equalTo(2)).body("message", equalTo("EFNS_MEMBERSHIP à partir du 01/01/2024 00:00:00"));
        // Without dates all three suppliers match. The page at index 1 of size 1 skips 1 × 1 = 1
        // row and keeps one, expected to be A, so count is 1 and total is 3.
        post("get-by-filter", "{\"filter\":{\"report\":\"EFNS_MEMBERSHIP\"},\"page\":{\"index\":1,\"size\":1},\"auditWho\":\"agent\"}").statusCode(200)
            .body("datas.code", contains("A")).body("count", equalTo(1)).body("total", equalTo(3));
    }

    @Test
    void getByFilter_attendance() {
        // toDate is inclusive: A's c1 and c2, the latter exactly at 10:00, give 2, and the later
        // c3 is left out. B's c4 gives 1, and C's only connexion, in June, drops C.
        post("get-by-filter", "{\"filter\":{\"report\":\"EFNS_ATTENDANCE\",\"toDate\":\"2024-02-03T10:00:00\"},\"auditWho\":\"agent\"}").statusCode(200)
            .body("datas.code", contains("A", "B")).body("datas.efournisseurConnexion.count", contains(2, 1))
            .body("datas[0].efournisseurConnexion.firstDateAsString", equalTo("02/01/2024 10:00:00"))
            .body("datas[0].efournisseurConnexion.lastDateAsString", equalTo("03/02/2024 10:00:00"))
            .body("count", equalTo(2)).body("total", equalTo(2)).body("message", equalTo("EFNS_ATTENDANCE jusqu'au 03/02/2024 10:00:00"));
    }

    @Test
    void countByFilter() {
        // Only B was created by 2023-12-31, hence 1.
        post("count-by-filter", "{\"filter\":{\"report\":\"EFNS_MEMBERSHIP\",\"toDate\":\"2023-12-31T00:00:00\"},\"auditWho\":\"agent\"}").statusCode(200).body(equalTo("1"));
        // Four connexions fall from 2024-01-01 on, three of A and one of C, yet the answer is 2,
        // because suppliers are counted rather than connexions.
        post("count-by-filter", "{\"filter\":{\"report\":\"EFNS_ATTENDANCE\",\"fromDate\":\"2024-01-01T00:00:00\"},\"auditWho\":\"agent\"}").statusCode(200).body(equalTo("2"));
    }

    @Test
    void getChartByFilter() {
        // Keys are year and month without zero padding, in time order. February 2024 holds c2 and
        // c3, and December 2023 holds only c4.
        post("get-chart-by-filter", "{\"filter\":{\"report\":\"EFNS_ATTENDANCE\"},\"auditWho\":\"agent\"}").statusCode(200)
            .body("keys", contains("2023 12", "2024 1", "2024 2", "2024 6")).body("data.'2024 2'", equalTo(2)).body("data.'2023 12'", equalTo(1));
        // Counts account creations per month: B in November 2023, then A and C together in March
        // 2024.
        post("get-chart-by-filter", "{\"filter\":{\"report\":\"EFNS_MEMBERSHIP\",\"fromDate\":\"2023-01-01T00:00:00\"},\"auditWho\":\"agent\"}").statusCode(200)
            .body("keys", contains("2023 11", "2024 3")).body("data.'2024 3'", equalTo(2));
    }

    @Test
    void getAllFeaturesExecutionAggregate() {
        // Adhésion counts the 3 suppliers. Fréquentation sums the stored NOMBRE_CONNEXION_EFNS
        // values, 3 + 5 with C's null skipped, giving 8 rather than the 5 connexion rows, so the
        // total is 3 + 8 = 11.
        post("get-all-features-execution-aggregate", "{\"auditWho\":\"agent\"}").statusCode(200)
            .body("features.name", contains("Adhésion", "Fréquentation")).body("features.count", contains(3, 8)).body("total.count", equalTo(11));
    }

    @Test
    void getAllFeaturesExecutionAggregate_noCountStored() throws SQLException {
        execute("UPDATE VMA_FOURNISSEUR SET NOMBRE_CONNEXION_EFNS = NULL");
        // With no stored counts the attendance sum is reported as 0, not null, and the total
        // equals the supplier count.
        post("get-all-features-execution-aggregate", "{\"auditWho\":\"agent\"}").statusCode(200)
            .body("features.count", contains(3, 0)).body("total.count", equalTo(3));
    }

    @Test
    void badInput_answers400WithReasons() {
        // An empty body yields only the missing-request reason, with nothing about the filter or
        // the author.
        post("get-by-filter", "").statusCode(400).body("", contains("requête : valeur obligatoire."));
        post("count-by-filter", "{\"auditWho\":\"agent\"}").statusCode(400).body("", contains("filtre : valeur obligatoire."));
        // A blank auditWho counts as missing; the filter reasons come before the author reason.
        post("get-chart-by-filter", "{\"filter\":{},\"auditWho\":\" \"}").statusCode(400)
            .body("", contains("rapport : valeur obligatoire.", "auteur : valeur obligatoire."));
        // Each far-future date fails on its own, and fromDate after toDate adds a third reason;
        // all three come back in a single 400.
        post("get-by-filter", "{\"filter\":{\"report\":\"EFNS_MEMBERSHIP\",\"fromDate\":\"2999-01-02T00:00:00\",\"toDate\":\"2999-01-01T00:00:00\"},\"auditWho\":\"agent\"}")
            .statusCode(400).body("", contains("date début : ne peut être dans le futur.", "date fin : ne peut être dans le futur.", "date début : ne peut être après date fin."));
        post("get-all-features-execution-aggregate", "{}").statusCode(400).body("", contains("auteur : valeur obligatoire."));
    }

    @Test
    void audit_oneEntryPerSuccessfulOperation() {
        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { records.add(record); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        // Loggers are shared by name, so this is the logger LogClient writes each entry to, with
        // the message, author and session as parameters.
        Logger logger = Logger.getLogger(LogClient.class.getName());
        logger.addHandler(handler);
        try {
            post("count-by-filter", "{\"filter\":{\"report\":\"EFNS_MEMBERSHIP\"},\"auditWho\":\"agent\",\"auditSession\":\" \"}").statusCode(200);
            // Fails validation because the report is missing, and must leave no entry.
            post("count-by-filter", "{\"filter\":{},\"auditWho\":\"agent\"}").statusCode(400);
        } finally {
            // Detached in finally so that the shared logger stops feeding this list after the
            // test, even when a post throws.
            logger.removeHandler(handler);
        }
        assertEquals(1, records.size());
        Object[] entry = records.get(0).getParameters();
        // The entry's message starts with the entity label and the action, and parameter 1 is the
        // auditWho sent.
        assertTrue(entry[0].toString().startsWith("fournisseur : compte."), entry[0].toString());
        assertEquals("agent", entry[1]);
        // The session was sent blank, so a non-blank one must have been supplied in its place.
        assertFalse(entry[2].toString().isBlank());
    }
}
