/*
 * Maps an hour type to the hourtypedataobject table through ORMLite, with a generated id plus
 * code, name, a numeric content type and icon image bytes. The hour type picker lists these rows,
 * decodes each icon and copies the chosen code into a new allocation.
 */
package com.solretia.fieldmobile.childappworkorder.data_access.model;

import com.solretia.fieldmobile.dataaccess.model.SimpleDataObject;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One hour type: its code, name, content type (1 time, 2 numeric, 3 boolean) and icon bytes.
 * Matched by code.
 */
@DatabaseTable(tableName = "hourtypedataobject")
public class HourTypeDataObject implements SimpleDataObject, Serializable {

    private static final long serialVersionUID = -3180551730961585170L;

    public static class Properties {
        public static final String Id = "id";
        public static final String Code = "code";
        public static final String Name = "name";
        public static final String ContentType = "content_type";
        public static final String Icon = "icon";
    }

    @DatabaseField(columnName = Properties.Id, generatedId = true)
    private int id;

    /**
     * Copied into a new allocation's hour type code when this type is picked.
     */
    @DatabaseField(columnName = Properties.Code)
    private String code;

    @DatabaseField(columnName = Properties.Name)
    private String name;

    /**
     * Stored as a plain int; the hour type picker turns it into an HourTypeContentType through
     * HourTypeContentType.locate.
     */
    @DatabaseField(columnName = Properties.ContentType)
    private int contentType;

    /**
     * Stored as a byte blob; the picker decodes it with BitmapFactory and shows a placeholder when
     * it is null or empty.
     */
    @DatabaseField(columnName = Properties.Icon, dataType = DataType.BYTE_ARRAY)
    private byte[] icon;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public byte[] getIcon() {
        return icon;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }
}
