package com.solretia.fieldmobile.modulecommon;

import java.util.regex.Pattern;

/**
 * Text helpers for the XML that modules receive from the server.
 */
public final class XmlUtil {

    private static final Pattern XML_DECLARATION = Pattern.compile("^\\s*<\\?xml[^>]*\\?>\\s*");
    private static final Pattern CONTENT_START = Pattern.compile("^\\s*<Content(\\s[^>]*)?>");
    private static final Pattern CONTENT_END = Pattern.compile("</Content>\\s*$");

    // prevents instantiation; only static methods are used
    private XmlUtil() {
    }

    /**
     * Drops a leading "&lt;?xml ...?&gt;" declaration. Null stays null.
     */
    public static String removeXmlVersionTag(String xml) {
        if (xml == null) {
            return null;
        }
        return XML_DECLARATION.matcher(xml).replaceFirst("");
    }

    /**
     * Drops the XML declaration and unwraps a &lt;Content&gt; root element, leaving what it holds,
     * e.g. "&lt;Content&gt;&lt;Alert/&gt;&lt;/Content&gt;" gives "&lt;Alert/&gt;". Text without that wrapper
     * is returned without its declaration only. Null stays null.
     */
    public static String removeContentTag(String xml) {
        String content = removeXmlVersionTag(xml);
        if (content == null) {
            return null;
        }
        if (CONTENT_START.matcher(content).find() && CONTENT_END.matcher(content).find()) {
            content = CONTENT_START.matcher(content).replaceFirst("");
            content = CONTENT_END.matcher(content).replaceFirst("");
        }
        return content.trim();
    }
}
