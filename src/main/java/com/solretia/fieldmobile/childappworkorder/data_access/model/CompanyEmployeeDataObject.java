/*
 * Maps a company employee to the companyemployeedataobject table through ORMLite, with a
 * database-generated id, an employee number and a full name. Properties holds the column names
 * that queries on those fields use.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One employee of the company, known from employee lists, work order employees, allocations and
 * remote searches. Looked up by number and by full name.
 */
@DatabaseTable(tableName = "companyemployeedataobject")
public class CompanyEmployeeDataObject implements SimpleDataObject, Serializable {

    /**
     * Fixed so that serialized forms of this object stay compatible while the class keeps these
     * fields.
     */
    private static final long serialVersionUID = 2716630951736385019L;

    public static class Properties {
        public static final String Id = "id";
        public static final String Number = "number";
        public static final String FullName = "full_name";
    }

    /**
     * generatedId lets the database assign the id when a row is created, so a new object needs no
     * id before insert.
     */
    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int id;

    @DatabaseField(columnName = Properties.Number)
    private String number;

    @DatabaseField(columnName = Properties.FullName)
    private String fullName;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
