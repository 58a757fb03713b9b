/*
 * Describes the http_requests table. The Columns enum gives each of its ten columns a name and
 * SQLite type, DatabaseDefs builds CREATE_HTTP_REQUESTS_TABLE from them and adds UNIQUE to
 * request_identifier, and allColumns lists the names in declaration order for queries.
 */
package com.solretia.fieldmobile.dataaccess.constants;

public final class HttpRequestTableDefs {

    public static final String TABLE_NAME = "http_requests";

    /**
     * The order matches the enum and the CREATE statement, so a cursor over this projection has id
     * at index 0 and child_app_id at index 9.
     */
    public static final String[] allColumns = new String[] {
            Columns.id.getName(),
            Columns.requestIdentifier.getName(),
            Columns.requestTypeId.getName(),
            Columns.url.getName(),
            Columns.urlParams.getName(),
            Columns.body.getName(),
            Columns.responseContent.getName(),
            Columns.errorMessage.getName(),
            Columns.status.getName(),
            Columns.childAppId.getName()
    };

    private HttpRequestTableDefs() {
    }

    public enum Columns {
        id("id", "INTEGER"),
        requestIdentifier("request_identifier", "TEXT"),
        requestTypeId("request_type_id", "INTEGER"),
        url("url", "TEXT"),
        urlParams("url_params", "TEXT"),
        body("body", "TEXT"),
        responseContent("response_content", "TEXT"),
        errorMessage("error_message", "TEXT"),
        status("status", "INTEGER"),
        childAppId("child_app_id", "TEXT");

        private final String name;
        private final String type;

        Columns(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public final String getName() {
            return name;
        }

        public final String getType() {
            return type;
        }
    }

}
