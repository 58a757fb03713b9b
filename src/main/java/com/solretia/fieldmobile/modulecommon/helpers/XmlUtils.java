/*
 * Converts model objects to and from XML strings with the Simple XML framework. Both methods set
 * the calling thread's context class loader from the given context. They then build a Persister
 * with a TreeStrategy that uses class and length attributes to record types and array lengths.
 */
package com.solretia.fieldmobile.modulecommon.helpers;

import android.content.Context;

import java.io.StringWriter;
import java.io.Writer;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.strategy.TreeStrategy;

public final class XmlUtils {
    // prevents instantiation; only static methods are used
    private XmlUtils() {
    }

    public static <T> T deserialize(Context context, Class<T> modelClass, String xmlSource) throws Exception {
        Persister serializer;
        // resolve model classes through the given context's class loader
        Thread.currentThread().setContextClassLoader(context.getClassLoader());

        // Both methods must use the same attribute names, so that written XML can be read back
        // into the same types.
        Strategy strategy = new TreeStrategy("class", "length");
        serializer = new Persister(strategy);
        return serializer.read(modelClass, xmlSource);
    }

    public static String serialize(Context context, Object model) throws Exception {
        Serializer serializer;
        // resolve model classes through the given context's class loader
        Thread.currentThread().setContextClassLoader(context.getClassLoader());

        Strategy strategy = new TreeStrategy("class", "length");
        serializer = new Persister(strategy);
        Writer writer = new StringWriter();
        serializer.write(model, writer);
        return writer.toString();
    }
}
